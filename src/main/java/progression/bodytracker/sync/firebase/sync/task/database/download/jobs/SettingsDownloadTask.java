/*
 * Applies every child of a settings snapshot through ConfigSettingsAdapter, keyed by the child's
 * key. It collects those keys, posts them as SettingsKeys, and logs the elapsed time.
 */
package progression.bodytracker.sync.firebase.sync.task.database.download.jobs;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.List;

import progression.bodytracker.sync.firebase.settings.bridge.ConfigSettingsAdapter;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.EventBusUtils;

class SettingsDownloadTask implements Runnable {

    private final DataSnapshot snapshot;

    SettingsDownloadTask(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();

        final long count = snapshot.getChildrenCount();
        // Capacity is the long child count cast to int.
        final List<String> keys = new ArrayList<>((int) count);

        final ConfigSettingsAdapter adapter = new ConfigSettingsAdapter();

        for (DataSnapshot child : snapshot.getChildren()) {
            final String key = child.getKey();
            // Each child is applied by key, in the snapshot's child order.
            adapter.apply(key, child);
            keys.add(key);
        }
        // Posted only after every child has been applied.
        EventBusUtils.post(new SettingsDownloadJob.SettingsKeys(keys));

        AndroidVersion.logEvent(time, "Downloaded settings from Firebase");
    }
}
