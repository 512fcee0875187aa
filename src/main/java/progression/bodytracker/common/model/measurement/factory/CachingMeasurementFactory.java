/*
 * Memoizes the default factory per id, so repeated requests for one id get the same Measurement,
 * including its lazily filled name and color.
 */
package progression.bodytracker.common.model.measurement.factory;

import android.util.SparseArray;

import progression.bodytracker.common.model.measurement.Measurement;

public class CachingMeasurementFactory extends DefaultMeasurementFactory {
    private final SparseArray<Measurement> cache = new SparseArray<>();

    @Override
    public Measurement create(int measurementId) {
        Measurement measurement = cache.get(measurementId);
        // An invalid id throws inside super.create before put, so nothing is cached for it.
        if (measurement == null) {
            measurement = super.create(measurementId);
            cache.put(measurementId, measurement);
        }
        return measurement;
    }
}
