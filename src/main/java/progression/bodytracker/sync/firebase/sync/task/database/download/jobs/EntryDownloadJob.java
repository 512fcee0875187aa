/*
 * Reads the signed-in user's whole entries node once. It either finishes immediately when the node
 * is empty or hands the snapshot to EntryDownloadTask on a background thread. EntryKeys is the
 * event that carries the ids of the downloaded entries.
 */
package progression.bodytracker.sync.firebase.sync.task.database.download.jobs;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;

import java.util.List;

import progression.bodytracker.sync.firebase.model.helper.FirebaseEntry;
import progression.bodytracker.sync.firebase.sync.task.database.download.DatabaseTask;
import timber.log.Timber;

public final class EntryDownloadJob extends DatabaseTask {

    private final Context context;

    public EntryDownloadJob(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        // A single-value listener fires onDataChange or onCancelled once, then detaches.
        FirebaseEntry.getReference().addListenerForSingleValueEvent(this);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Empty node: nothing is written and no EntryKeys event is posted.
        if (!dataSnapshot.exists()) {
            Timber.d("Nothing to download.");
            notifyFinished();
        } else {
            runInBackground(new EntryDownloadTask(context, dataSnapshot));
        }
    }

    /**
     * Posted through the event bus once every entry has been passed to the writers.
     */
    public static class EntryKeys {
        private final List<String> keys;

        public EntryKeys(List<String> keys) {
            this.keys = keys;
        }

        public List<String> getKeys() {
            return keys;
        }
    }
}
