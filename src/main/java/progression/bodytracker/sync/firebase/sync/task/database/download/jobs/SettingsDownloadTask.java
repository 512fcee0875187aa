package progression.bodytracker.sync.firebase.sync.task.database.download.jobs;

import com.google.firebase.database.b_2;

import java.util.ArrayList;
import java.util.List;

import progression.bodytracker.sync.firebase.settings.bridge.ConfigSettingsAdapter;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.EventBusUtils;

/**
 * Applies each settings child through ConfigSettingsAdapter under its own key, then posts all the
 * keys.
 */
class SettingsDownloadTask implements Runnable {

    private final b_2 reference;

    SettingsDownloadTask(b_2 reference) {
        this.reference = reference;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();

        final long count = reference.c();
        final List<String> keys = new ArrayList<>((int) count);

        final ConfigSettingsAdapter adapter = new ConfigSettingsAdapter();

        for (b_2 child : reference.f()) {
            final String key = child.e();
            adapter.apply(key, child);
            keys.add(key);
        }
        // Posted only after every child has been applied.
        EventBusUtils.post(new SettingsDownloadJob.SettingsKeys(keys));

        AndroidVersion.logEvent(time, "Downloaded settings from Firebase");
    }
}
