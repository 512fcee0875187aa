/*
 * Reads the most recent stored value for one measurement type and converts it to that
 * measurement's base unit. Only the newest row is fetched, and 0 is returned when no entry exists.
 */
package progression.bodytracker.utils.summary;

import android.content.Context;
import android.database.Cursor;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.data.provider.EntryContract;

public class LatestValueLoader {

    private final int measurementType;

    public LatestValueLoader(int measurementType) {
        this.measurementType = measurementType;
    }

    /**
     * The float result is boxed, so this never returns null; a missing entry reads as 0.
     */
    public Float loadLatestValue(Context context) {
        return queryLatestValue(context);
    }

    private float queryLatestValue(Context context) {
        // The type is passed as a bound argument, and LIMIT 1 is appended to the sort-order string
        // so only the newest row is requested.
        final Cursor cursor = context.getContentResolver().query(
                EntryContract.Entries.CONTENT_URI,
                ValueProjection.columns,
                "measurement=?",
                new String[] { Integer.toString(measurementType) },
                "timestamp DESC LIMIT 1"
        );

        if(cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    final Measurement measurement = MeasurementRegistry.get(measurementType);
                    // The raw stored value goes through toBase of the unit the repository holds
                    // for this measurement.
                    final float value = cursor.getFloat(0);
                    return AppDependencies
                            .getInstance()
                            .getUnitRepository()
                            .getUnit(measurement)
                            .toBase(value);
                }
            } finally {
                cursor.close();
            }
        }

        return 0.0f;
    }

    private static interface ValueProjection {

        String[] columns = new String[] {
                "value"
        };
    }

}
