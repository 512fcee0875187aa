package progression.bodytracker.sync.firebase.sync.task.database.download.jobs;

import android.content.Context;

import com.google.firebase.database.b_2;

import java.util.List;

import progression.bodytracker.sync.firebase.model.helper.FirebaseEntry;
import progression.bodytracker.sync.firebase.sync.task.database.download.DatabaseTask;

public final class EntryDownloadJob extends DatabaseTask {

    private final Context context;

    public EntryDownloadJob(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        // Registers this job as the listener; the result arrives in the callback below.
        FirebaseEntry.getReference().a(this);
    }

    @Override
    public void a(b_2 dataSnapshot) {
        // When there is nothing to download, finish at once; otherwise the background task's
        // onPostExecute finishes the job.
        if (!dataSnapshot.a()) {
            c.a.a_2.b("Nothing to download.");
            notifyFinished();
        } else {
            runInBackground(new EntryDownloadTask(context, dataSnapshot));
        }
    }

    /**
     * Event carrying every entry id handled in one download.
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
