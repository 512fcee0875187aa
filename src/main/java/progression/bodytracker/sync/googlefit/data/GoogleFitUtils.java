/*
 * Helpers shared by the Google Fit code. They map measurement ids to Fit data types, log call
 * status, add a single float point to a data set, and test whether a measurement is supported.
 * isSupported and dataTypeFor accept the same two ids, 0 and 13. Checking isSupported first, as
 * GoogleFitRecorder does, keeps dataTypeFor from throwing InvalidIntEnumException. The time unit
 * constant sets the units of client connection timeouts.
 */
package progression.bodytracker.sync.googlefit.data;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.common.model.measurement.Measurement;
import timber.log.Timber;

public class GoogleFitUtils {
    /**
     * Unit for timeout values such as the 60 passed to blockingConnect.
     */
    public static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

    public static DataType dataTypeFor(Measurement measurement) {
        final int measurementId = measurement.getId();
        final DataType type;

        // Id 0 maps to weight and id 13 to body fat percentage. Any other id throws.
        switch (measurementId) {
            case 0:
                type = DataType.TYPE_WEIGHT;
                break;
            case 13:
                type = DataType.TYPE_BODY_FAT_PERCENTAGE;
                break;
            default:
                throw new InvalidIntEnumException(measurementId);
        }

        return type;
    }

    public static void logStatus(Status status, String op) {
        if (status.isSuccess()) {
            Timber.d("Performed %s! Status: %s", op, status);
        } else {
            Timber.e("Failed to perform %s! Status: %s", op, status);
        }
    }

    /**
     * Insert a new point into an existing DataSet
     *
     * @param set       the data set to insert the point into
     * @param timeStamp timestamp
     * @param reading   reading
     */
    public static void insertPoint(DataSet set, long timeStamp, float reading) {
        DataPoint point = set.createDataPoint();
        // The timestamp is read as milliseconds.
        point.setTimestamp(timeStamp, TimeUnit.MILLISECONDS);
        // Each point holds exactly one float value.
        point.setFloatValues(new float[]{reading});
        set.add(point);
    }

    public static boolean isSupported(Measurement measurement) {
        int id = measurement.getId();
        return id == 0 || id == 13;
    }
}
