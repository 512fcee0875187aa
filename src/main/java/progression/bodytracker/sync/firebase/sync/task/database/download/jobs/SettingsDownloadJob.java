package progression.bodytracker.sync.firebase.sync.task.database.download.jobs;

import com.google.firebase.database.b_2;
import com.google.firebase.database.o;

import java.util.List;

import progression.bodytracker.sync.firebase.model.helper.FirebaseSettings;
import progression.bodytracker.sync.firebase.sync.task.database.download.DatabaseTask;

public class SettingsDownloadJob extends DatabaseTask implements o {

    @Override
    public void execute() {
        FirebaseSettings.getReference().a(this);
    }

    @Override
    public void a(b_2 dataSnapshot) {
        // Same rule as EntryDownloadJob: with nothing to download it finishes at once; otherwise
        // the background task finishes it.
        if (!dataSnapshot.a()) {
            c.a.a_2.d("Nothing to download.");
            notifyFinished();
        } else {
            runInBackground(new SettingsDownloadTask(dataSnapshot));
        }
    }

    /**
     * Event carrying the key of every settings child applied.
     */
    public static class SettingsKeys {
        private final List<String> keys;

        public SettingsKeys(List<String> keys) {
            this.keys = keys;
        }

        public List<String> getKeys() {
            return keys;
        }
    }
}
