/*
 * Uploads every local entry that has not just arrived from a Firebase entry download, then records
 * the sync time. attach registers the task on the event bus, and EntryDownloadJob.EntryKeys events
 * add ids to entryIds. execute runs uploadTask in the background. That task excludes those ids
 * with a NOT IN selection, hands each remaining row to FirebaseEntrySync.onEntryAdded and then
 * calls syncAll. cancel unregisters the task. Ids received after the query has been built are not
 * excluded.
 */
package progression.bodytracker.sync.firebase.sync.base.upload;

import android.content.Context;
import android.database.Cursor;

import com.google.firebase.auth.FirebaseUser;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.sync.firebase.FirebaseSyncManager;
import progression.bodytracker.sync.firebase.entries.FirebaseEntrySync;
import progression.bodytracker.sync.firebase.sync.task.TaskCallback;
import progression.bodytracker.sync.firebase.sync.task.database.download.jobs.EntryDownloadJob;
import progression.bodytracker.sync.firebase.sync.base.SyncTask;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.utils.misc.SqlQueryBuilder;
import timber.log.Timber;

public class EntryUploadTask extends SyncTask {
    final Context context;
    /**
     * Ids of entries already downloaded from Firebase, kept in the order they arrived. The query
     * binds them as selection arguments so that those rows are not uploaded again.
     */
    final List<String> entryIds = new ArrayList<>();
    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            final long start = System.currentTimeMillis();
            // One placeholder is made per collected id, and args below fills them in the same
            // order. For example, two downloaded ids give two placeholders bound to those two
            // strings.
            String query = "entry_id NOT IN " + SqlQueryBuilder.placeholders(entryIds.size());
            String[] args = entryIds.toArray(new String[entryIds.size()]);
            final Cursor cursor = context.getContentResolver().query(EntryContract.Entries.CONTENT_URI,
                    EntryColumns.projection, query, args, null);

            Timber.d("Uploading all local entries to Firebase. Ignoring %d entries (Already downloaded)", args.length);

            if (cursor != null) {
                try {
                    FirebaseEntrySync entrySync = new FirebaseEntrySync(context);
                    while (cursor.moveToNext()) {
                        // The column indexes 0 to 3 follow the order of EntryColumns.projection
                        // (entry_id, measurement, timestamp, value). Reordering the projection
                        // breaks these reads.
                        final String entryId = cursor.getString(0);
                        final Measurement measurement = MeasurementRegistry.getFromCursor(cursor, 1);
                        final long timestamp = cursor.getLong(2);
                        final float reading = cursor.getFloat(3);
                        entrySync.onEntryAdded(context, entryId, measurement, timestamp, reading);
                    }
                    // syncAll is only reached once every row has been handed over. The cursor is
                    // closed either way.
                    entrySync.syncAll(context);
                } finally {
                    cursor.close();
                }
            }

            // The last-sync time is written even when the query returns no cursor and nothing was
            // uploaded.
            FirebaseSyncManager.getInstance(context).setLastSyncTimestamp(System.currentTimeMillis());
            AndroidVersion.logEvent(start, "Uploaded entries to Firebase");
        }
    };

    public EntryUploadTask(Context context, FirebaseUser user) {
        super(user);
        this.context = context;
    }

    @Override
    public void attach(TaskCallback callback) {
        super.attach(callback);
        EventBusUtils.register(this);
    }

    @Override
    public void cancel() {
        super.cancel();
        EventBusUtils.unregister(this);
    }

    @Override
    public void execute() {
        runInBackground(uploadTask);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(EntryDownloadJob.EntryKeys entryKeys) {
        entryIds.addAll(entryKeys.getKeys());
    }

    /**
     * The order of the projection is part of the contract with the index-based cursor reads in
     * uploadTask.
     */
    private interface EntryColumns {
        String[] projection = {"entry_id",
                "measurement",
                "timestamp",
                "value"
        };
    }
}
