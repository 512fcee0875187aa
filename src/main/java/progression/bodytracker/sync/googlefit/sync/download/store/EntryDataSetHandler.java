/*
 * Stores downloaded Google Fit data sets as app entries and as the user's height. Each weight or
 * body fat point is matched to an existing entry id by measurement and timestamp through the
 * content resolver. The point is then recorded in EntryChangeLog and handed to the two entry
 * writers from EntryDataSource, and flush asks each writer to sync everything. Height sets update
 * the configured height instead of creating entries, and other data types are ignored. Either
 * writer may be null, in which case it is skipped.
 */
package progression.bodytracker.sync.googlefit.sync.download.store;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.List;
import java.util.concurrent.TimeUnit;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.data.log.EntryChangeLog;
import progression.bodytracker.data.entry.source.EntryDataSource;
import progression.bodytracker.data.entry.writer.EntryWriter;
import progression.bodytracker.data.provider.EntryContract;
import timber.log.Timber;

public final class EntryDataSetHandler implements DataSetHandler {

    private final Context context;
    private final EntryWriter localStore;
    private final EntryWriter firebaseStore;
    /**
     * Shared buffer for the two query arguments. It is overwritten at the start of every
     * findEntryId call.
     */
    private final String[] selectionArgs = new String[2];

    public EntryDataSetHandler(@NonNull Context context) {
        this.context = context;
        final EntryDataSource source = new EntryDataSource(context);

        // Either writer is allowed to be null here, because saveEntry and flushStore skip a null
        // one.
        localStore = source.getWriter("local");
        firebaseStore = source.getWriter("firebase");
    }

    @Override
    public void addDataSet(@NonNull DataSet dataSet) {
        DataType dataType = dataSet.getDataType();

        // Weight and body fat take the entry path and height takes the config path. Any other type
        // falls through both branches and is dropped.
        if (isSupportedType(dataType)) {
            writeDataPoints(dataSet);
        } else if(isHeightType(dataType)) {
            writeHeight(dataSet);
        }
    }

    @Override
    public void flush() {
        flushStore(localStore);
        flushStore(firebaseStore);
    }

    private void writeDataPoints(DataSet dataSet) {
        List<DataPoint> dataPoints = dataSet.getDataPoints();
        if (dataPoints == null || dataPoints.isEmpty()) {
            return;
        }

        final int count = dataPoints.size();
        Timber.d("Adding entries. Got %d datapoints.", count);

        // Each point's own type is checked rather than assuming it matches the type of its set.
        for (int i = 0; i < count; ++i) {
            DataPoint dataPoint = dataPoints.get(i);
            DataType type = dataPoint.getDataType();

            int measurementId;
            float amount;

            // Weight is stored under measurement id 0 and body fat under 13. UploadTask queries
            // these same two ids when it uploads.
            if (isWeightType(type)) {
                measurementId = 0;
                amount = dataPoint.getValue(Field.FIELD_WEIGHT).asFloat();
            } else if (isBodyFatType(type)) {
                measurementId = 13;
                amount = dataPoint.getValue(Field.FIELD_PERCENTAGE).asFloat();
            } else {
                // Through addDataSet this branch is reached only if a point's type differs from
                // the type of its set.
                throw new RuntimeException("Invalid dataType: " + type);
            }

            final Measurement measurement = MeasurementRegistry.get(measurementId);
            final long timestamp = dataPoint.getTimestamp(TimeUnit.MILLISECONDS);
            // Reusing an existing id means a point downloaded again at the same instant updates
            // that entry instead of adding a second one.
            final String entryId = findEntryId(measurement, timestamp);

            // The change is logged before either writer receives it.
            EntryChangeLog.record(entryId, measurement, timestamp, amount);

            saveEntry(localStore, entryId, measurement, timestamp, amount);
            saveEntry(firebaseStore, entryId, measurement, timestamp, amount);
        }
    }

    private void writeHeight(DataSet dataSet) {
        List<DataPoint> dataPoints = dataSet.getDataPoints();

        // Points are scanned in list order, and only the first height above zero is kept.
        for (int i = 0, count = dataPoints.size(); i < count; i++) {
            DataPoint point = dataPoints.get(i);
            float height = point.getValue(Field.FIELD_HEIGHT).asFloat();

            // Heights of 0 are invalid
            if (height > 0f) {
                // Google Fit uses meters
                Timber.d("Added height: %f m", height);

                // UploadTask reads this same setting back, asking for it in centimeters.
                AppDependencies.getInstance()
                        .getConfig()
                        .setHeight(LengthUnit.METERS, height);

                // We are done!
                break;
            }
        }
    }

    private void saveEntry(@Nullable EntryWriter store, @NonNull String entryId, @NonNull Measurement measurement, long timestamp, float amount) {
        if (store != null) {
            store.onEntryAdded(context, entryId, measurement, timestamp, amount);
        }
    }

    private void flushStore(@Nullable EntryWriter store) {
        if (store != null) {
            store.syncAll(context);
        }
    }

    /**
     * Returns the id of a stored entry with the same measurement and exact millisecond timestamp.
     * Otherwise it returns the timestamp and the measurement id, e.g. 1500000000000 and 13 give
     * "1500000000000_13", so that points of different measurements at one instant keep apart.
     */
    private String findEntryId(@NonNull Measurement measurement, long timestamp) {
        selectionArgs[0] = Integer.toString(measurement.getId());
        selectionArgs[1] = Long.toString(timestamp);

        Cursor cursor = context.getContentResolver().query(
                EntryContract.Entries.CONTENT_URI,
                EntryProjection.projection,
                "measurement=? AND timestamp=?",
                selectionArgs,
                null
        );

        // A null cursor is treated the same as no match, so a new id is built from the timestamp
        // and measurement.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Column 0 is entry_id, the only column in EntryProjection.
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }

        return timestamp + "_" + measurement.getId();
    }

    private static boolean isSupportedType(DataType type) {
        return isWeightType(type) || isBodyFatType(type);
    }

    private static boolean isHeightType(DataType type) {
        return DataType.TYPE_HEIGHT.equals(type);
    }

    private static boolean isWeightType(DataType type) {
        return DataType.TYPE_WEIGHT.equals(type);
    }

    private static boolean isBodyFatType(DataType type) {
        return DataType.TYPE_BODY_FAT_PERCENTAGE.equals(type);
    }

    private interface EntryProjection {
        String[] projection = {"entry_id"};
    }
}
