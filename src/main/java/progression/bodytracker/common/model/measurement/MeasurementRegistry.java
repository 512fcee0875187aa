/*
 * Static entry point for measurement lookup: get and getFromCursor send ids to the factory held in
 * a SingletonHolder, whose create builds a CachingMeasurementFactory. Measurement's parcel creator
 * writes only the id and rebuilds its object through get.
 */
package progression.bodytracker.common.model.measurement;

import android.database.Cursor;

import progression.bodytracker.common.prefs.SingletonHolder;
import progression.bodytracker.common.model.measurement.factory.CachingMeasurementFactory;
import progression.bodytracker.common.model.measurement.factory.MeasurementFactory;

public final class MeasurementRegistry {
    private static final SingletonHolder<MeasurementFactory> factory = new SingletonHolder<MeasurementFactory>() {
        @Override
        protected MeasurementFactory create() {
            return createFactory();
        }

        protected MeasurementFactory createFactory() {
            return new CachingMeasurementFactory();
        }
    };

    public static MeasurementIdSet createDefault() {
        // Lists ids 0 through 13, the full range that DefaultMeasurementFactory accepts.
        return new MeasurementIdSet(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13);
    }

    /**
     * The cast is unchecked, so asking for a subtype that the id doesn't build fails with
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Measurement> T get(final int id) {
        return (T) factory.get().create(id);
    }

    public static int getDefaultId() {
        return 0;
    }

    public static <T extends Measurement> T getFromCursor(Cursor cursor, int columnIndex) {
        return get(cursor.getInt(columnIndex));
    }
}
