/*
 * Holds one synced measurement entry as public fields with no explicit constructor, so Firebase's
 * DataSnapshot.getValue can fill it by field name. The measurement is stored as an int code and
 * resolved through MeasurementRegistry on demand.
 */
package progression.bodytracker.sync.firebase.model;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;

public final class FirebaseEntryModel {

    /**
     * Int code of the measurement; getMeasurement turns it into a Measurement.
     */
    public int measurement;
    public long syncedTimestamp;
    public long timestamp;
    public float value;
    public boolean deleted;

    public Measurement getMeasurement() {
        return MeasurementRegistry.get(measurement);
    }

    @Override
    public String toString() {
        return "FirebaseEntryModel{measurement=" + measurement + ", syncedTimestamp=" + syncedTimestamp + ", timestamp="
                + timestamp + ", value=" + value + ", deleted=" + deleted + "}";
    }
}
