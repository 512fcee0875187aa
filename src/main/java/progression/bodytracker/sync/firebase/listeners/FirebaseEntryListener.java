package progression.bodytracker.sync.firebase.listeners;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.database.DataSnapshot;

import progression.bodytracker.data.entry.service.EntryAction;
import progression.bodytracker.data.entry.service.EntryInteractorService;
import progression.bodytracker.sync.firebase.FirebaseEntryLookup;
import progression.bodytracker.sync.firebase.timestamps.SharedPrefsTimestampStore;
import progression.bodytracker.sync.firebase.timestamps.TimestampStore;
import progression.bodytracker.sync.firebase.listener.ValueListenerAdapter;
import progression.bodytracker.sync.firebase.model.FirebaseEntryModel;
import progression.bodytracker.sync.firebase.model.helper.FirebaseEntry;
import progression.bodytracker.utils.lifecycle.ContextLifecycle;

/**
 * Applies remote entry changes to the local database while registered.
 */
public final class FirebaseEntryListener extends ContextLifecycle {

    private final ValueListenerAdapter listener;

    final Context context;

    public FirebaseEntryListener(Context context) {
        this.context = context;
        listener = new ValueListenerAdapter() {
            // Created on the first event and reused for the ones that follow.
            private TimestampStore timestampStore;

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                if (timestampStore == null) {
                    timestampStore = new SharedPrefsTimestampStore(FirebaseEntryListener.this.context);
                }
                // Each change gets its own task; the tasks run one after another, in the order the
                // changes arrived, so each one checks and saves its timestamp alone.
                EntryWriteTask task = new EntryWriteTask(FirebaseEntryListener.this.context,
                        timestampStore, snapshot);
                task.execute();
            }

            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // An entry new to the database is applied like a change to one.
                onChildChanged(snapshot, previousChildName);
            }
        };
    }

    @Override
    public void register(Context context) {
        // Added and changed children are acted on; removed ones are not, since a deletion arrives
        // as a changed node flagged deleted.
        FirebaseEntry.getReference().addChildEventListener(listener);
    }

    @Override
    public void unregister(Context context) {
        FirebaseEntry.getReference().removeEventListener(listener);
    }

    private static class EntryWriteTask
            extends AsyncTask<Void, Void, EntryAction> {

        private final Context context;
        private final TimestampStore timestampStore;
        private final DataSnapshot snapshot;

        EntryWriteTask(final Context context,
                       final TimestampStore timestampStore,
                       final DataSnapshot snapshot) {

            this.context = context;
            this.timestampStore = timestampStore;
            this.snapshot = snapshot;
        }

        @Override
        protected EntryAction doInBackground(Void... voids) {
            final String fbId = snapshot.getKey();
            final FirebaseEntryModel entry = snapshot.getValue(FirebaseEntryModel.class);

            // Only apply remote changes that are newer than the last known sync
            if (timestampStore.isOlderThan(fbId, entry.syncedTimestamp)) {
                // Saved before applying, so a repeat of the same snapshot, including our own
                // upload, is skipped.
                timestampStore.saveTimestamp(fbId, entry.syncedTimestamp);

                // Prefer the id of a local entry with the same timestamp
                String id = FirebaseEntryLookup.findEntryId(context, entry.timestamp);
                // Falls back to the remote key when no local entry has the same timestamp.
                if (id == null) {
                    id = fbId;
                }

                // The action is built in the background and started later in onPostExecute.
                return EntryInteractorService.builder(context)
                        .setId(id)
                        .setMeasurement(entry.getMeasurement())
                        .setTimestamp(entry.timestamp)
                        .setValue(entry.value)
                        .setTargets("local", "google_fit")
                        .build(entry.deleted ? "progression.bodytracker.data.entry.service.EntryInteractorService.DELETE" :
                                "progression.bodytracker.data.entry.service.EntryInteractorService.ADD");
            }
            // Null marks a stale or already seen change; onPostExecute then does nothing.
            return null;
        }

        @Override
        protected void onPostExecute(EntryAction action) {
            if (action != null) {
                action.start();
            }
        }
    }
}
