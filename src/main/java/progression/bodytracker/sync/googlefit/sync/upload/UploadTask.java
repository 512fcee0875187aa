/*
 * Pushes all stored weight and body fat entries, plus the configured height, to Google Fit. doSync
 * first gives the GoogleFitRecorder every matching entry from the content resolver and the height.
 * It then asks the recorder to sync with the client, and marks a full upload on the
 * GoogleFitInstance only when that succeeds. Every run reads all matching entries, not only new
 * ones. A null cursor is logged and the run goes on with the height alone.
 */
package progression.bodytracker.sync.googlefit.sync.upload;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.data.GoogleFitRecorder;
import progression.bodytracker.sync.googlefit.sync.GoogleFitSync;
import progression.bodytracker.utils.misc.SqlQueryBuilder;
import timber.log.Timber;

public class UploadTask extends GoogleFitSync {

    public UploadTask(Context context) {
        super(context);
    }

    @Override
    protected boolean doSync(@NonNull GoogleFitInstance googleFitInstance, @NonNull GoogleApiClient client) {
        final GoogleFitRecorder recorder = new GoogleFitRecorder(getContext());

        writeEntries(recorder);
        writeHeight(recorder);

        // Only the result of this call decides whether the task succeeds and whether the full
        // upload is marked.
        boolean success = recorder.syncWithClient(getContext(), client);
        if (success) {
            googleFitInstance.markFullUploadPerformed();
        }
        return success;
    }

    private void writeEntries(GoogleFitRecorder recorder) {
        String[] selectionArgs = measurementTypes();

        // Builds an IN clause with one placeholder per id, here two, since measurementTypes
        // returns two values.
        final String selection = "measurement IN " + SqlQueryBuilder.placeholders(selectionArgs.length);

        Context context = getContext();

        Cursor cursor = context.getContentResolver().query(
                EntryContract.Entries.CONTENT_URI,
                UploadProjection.projection,
                selection,
                selectionArgs,
                null
        );

        if (cursor == null) {
            Timber.e("Query cursor returned was null.");
        } else {
            try {
                // moveToNext starts before the first row, so it visits every row, and an empty
                // result adds nothing.
                while (cursor.moveToNext()) {
                    recorder.onEntryAdded(
                            context,
                            cursor.getString(UploadProjection.COLUMN_NAME_ENTRY_ID),
                            MeasurementRegistry.getFromCursor(cursor, UploadProjection.COLUMN_NAME_MEASUREMENT),
                            cursor.getLong(UploadProjection.COLUMN_NAME_TIMESTAMP),
                            cursor.getFloat(UploadProjection.COLUMN_NAME_VALUE)
                    );
                }
            } finally {
                cursor.close();
            }
        }
    }

    private void writeHeight(GoogleFitRecorder recorder) {
        // Height is read in centimeters and passed on together with that unit.
        LengthUnit unit = LengthUnit.CENTIMETERS;
        float height = AppDependencies.getInstance()
                .getConfig()
                .getHeight(unit);

        // A height of zero or less is not uploaded.
        if (height > 0f) {
            recorder.saveHeight(getContext(), unit, height);
        }
    }

    @NonNull
    private static String[] measurementTypes() {
        // These are the ids that EntryDataSetHandler assigns to weight (0) and body fat (13),
        // written as strings for the selection arguments.
        return new String[]{
                Integer.toString(0),
                Integer.toString(13)
        };
    }

    private interface UploadProjection {
        String[] projection = {
                "entry_id",     // 0
                "measurement",  // 1
                "timestamp",    // 2
                "value"         // 3
        };

        /**
         * Each index must match its column's position in the projection above. Reordering one
         * without the other reads the wrong column.
         */
        int COLUMN_NAME_ENTRY_ID = 0;
        int COLUMN_NAME_MEASUREMENT = 1;
        int COLUMN_NAME_TIMESTAMP = 2;
        int COLUMN_NAME_VALUE = 3;
    }
}
