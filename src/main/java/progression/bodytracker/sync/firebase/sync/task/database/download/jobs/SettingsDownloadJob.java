/*
 * Reads the signed-in user's settings node once. An empty node finishes at once; otherwise
 * SettingsDownloadTask applies each child in the background. SettingsKeys carries the keys that
 * were applied.
 */
package progression.bodytracker.sync.firebase.sync.task.database.download.jobs;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

import progression.bodytracker.sync.firebase.model.helper.FirebaseSettings;
import progression.bodytracker.sync.firebase.sync.task.database.download.DatabaseTask;
import timber.log.Timber;

public class SettingsDownloadJob extends DatabaseTask implements ValueEventListener {

    @Override
    public void execute() {
        // Fires once, then detaches the listener.
        FirebaseSettings.getReference().addListenerForSingleValueEvent(this);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Empty node: no settings are applied and no SettingsKeys event is posted.
        if (!dataSnapshot.exists()) {
            Timber.w("Nothing to download.");
            notifyFinished();
        } else {
            runInBackground(new SettingsDownloadTask(dataSnapshot));
        }
    }

    /**
     * Event listing the setting keys present in the downloaded node.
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
