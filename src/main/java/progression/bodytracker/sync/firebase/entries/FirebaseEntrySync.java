/*
 * Mirrors local entry changes to the Firebase entries node. Each add or update first records the
 * change in the local change log, then writes the measurement id, timestamp, value and current
 * sync time under the entry id. A deletion is written the same way as a flagged node. Each write
 * also saves that sync time in the timestamp store under the same id. The entry listener then
 * skips the echo of this device's own write, because its syncedTimestamp is not newer than the
 * stored one.
 */
package progression.bodytracker.sync.firebase.entries;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.data.log.EntryChangeLog;
import progression.bodytracker.data.entry.writer.EntryWriter;
import progression.bodytracker.sync.firebase.base.BaseFirebaseSync;
import progression.bodytracker.sync.firebase.timestamps.SharedPrefsTimestampStore;
import progression.bodytracker.sync.firebase.timestamps.TimestampStore;
import progression.bodytracker.sync.firebase.model.helper.FirebaseEntry;

public final class FirebaseEntrySync extends BaseFirebaseSync implements EntryWriter {

    private final TimestampStore timestampStore;

    public FirebaseEntrySync(final Context context) {
        super(context);
        timestampStore = new SharedPrefsTimestampStore(context);
    }

    @Override
    protected DatabaseReference createReference() {
        return FirebaseEntry.getReference();
    }

    @Override
    public void onEntryAdded(Context context, String id, Measurement measurement, long timeStampMillis, float value) {
        onEntryUpdated(context, id, measurement, timeStampMillis, value);
    }

    @Override
    public void onEntryUpdated(Context context, String id, Measurement measurement, long timeStampMillis, float value) {
        // Save the change to the local change log
        EntryChangeLog.logChange(id, measurement, timeStampMillis, value);

        // Insert the update to firebase
        final long now = System.currentTimeMillis();
        FirebaseEntry.Map map = new FirebaseEntry.Map();
        map.put("measurement", measurement.getId());
        map.put("timestamp", timeStampMillis);
        // Widened to double, which is exact; for example, 72.5f is stored as 72.5.
        map.put("value", (double) value);
        map.put("syncedTimestamp", now);

        // Saved ahead of the write, so the stored time already equals the node's syncedTimestamp
        // when the change comes back through the listener.
        timestampStore.saveTimestamp(id, now);
        getReference().child(id).setValue(map);
    }

    @Override
    public void onEntryDeleted(Context context, String id, Measurement measurement, long timeStampMillis) {
        EntryChangeLog.logDeletion(id, measurement, timeStampMillis);

        final long now = System.currentTimeMillis();
        FirebaseEntry.Map map = new FirebaseEntry.Map();
        // A deletion is stored as a flagged node rather than removed, so it still arrives as a
        // change carrying a syncedTimestamp, with the measurement and timestamp it deletes.
        map.put("deleted", true);
        map.put("measurement", measurement.getId());
        map.put("timestamp", timeStampMillis);
        map.put("syncedTimestamp", now);

        timestampStore.saveTimestamp(id, now);
        getReference().child(id).setValue(map);
    }

    @Override
    public boolean syncAll(Context context) {
        markSynced();
        return true;
    }
}
