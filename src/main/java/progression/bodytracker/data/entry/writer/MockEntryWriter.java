/*
 * Turns each entry change into a ContentProviderOperation on the entries table and keeps them in
 * call order. syncAll submits the whole list through the ContentResolver and empties it whether or
 * not the batch succeeded.
 */
package progression.bodytracker.data.entry.writer;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.data.provider.EntryContract;
import timber.log.Timber;

/**
 * The "local" writer: queues entry changes for the content provider and applies them in one batch
 * on syncAll.
 */
public class MockEntryWriter implements EntryWriter {

    /**
     * Grows with each on* call and is emptied only by syncAll.
     */
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    @Override
    public void onEntryAdded(Context context, String id, Measurement measurement, long timestamp, float value) {
        // An existing entry_id is replaced by the table's ON CONFLICT REPLACE rule.
        operations.add(ContentProviderOperation.newInsert(EntryContract.Entries.CONTENT_URI)
                .withValues(toValues(id, measurement, timestamp, value))
                .build());
    }

    @Override
    public void onEntryUpdated(Context context, String id, Measurement measurement, long timestamp, float value) {
        // Matches rows by entry_id and rewrites all four columns, so a moved entry gets its new
        // timestamp; if no row matches, nothing changes.
        operations.add(ContentProviderOperation.newUpdate(EntryContract.Entries.CONTENT_URI)
                .withSelection("entry_id=?", new String[]{id})
                .withValues(toValues(id, measurement, timestamp, value))
                .build());
    }

    @Override
    public void onEntryDeleted(Context context, String id, Measurement measurement, long timestamp) {
        operations.add(ContentProviderOperation.newDelete(EntryContract.Entries.CONTENT_URI)
                .withSelection("entry_id=?", new String[]{id})
                .build());
    }

    @Override
    public boolean syncAll(Context context) {
        // An empty queue counts as success without touching the provider.
        if (operations.isEmpty()) {
            return true;
        }
        try {
            // applyBatch runs the operations in queue order, so an add followed by a delete of the
            // same id ends with no row.
            context.getContentResolver().applyBatch(EntryContract.AUTHORITY, operations);
            return true;
        } catch (RemoteException | OperationApplicationException e) {
            Timber.e(e, "Could not store %d entry changes", operations.size());
            return false;
        } finally {
            // Runs on success and on failure alike, so a failed batch is dropped rather than
            // resubmitted on the next syncAll.
            operations.clear();
        }
    }

    private static ContentValues toValues(String id, Measurement measurement, long timestamp, float value) {
        // The initial capacity of 4 matches the four columns; the measurement is stored as its int
        // id.
        final ContentValues values = new ContentValues(4);
        values.put("entry_id", id);
        values.put("measurement", measurement.getId());
        values.put("timestamp", timestamp);
        values.put("value", value);
        return values;
    }
}
