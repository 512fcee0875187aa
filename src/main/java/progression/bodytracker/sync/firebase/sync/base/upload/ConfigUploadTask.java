/*
 * Copies the app's config values to Firebase settings on a background thread. Skipped are null
 * values and any key that a settings download has already reported. attach registers the task on
 * the event bus, so SettingsDownloadJob.SettingsKeys events fill excludedKeys through
 * onEventMainThread. execute then runs uploadTask through runInBackground, and cancel unregisters
 * the task. Only keys that arrive before uploadTask reads them are skipped, so attach has to come
 * before execute for exclusions to apply.
 */
package progression.bodytracker.sync.firebase.sync.base.upload;

import android.content.Context;

import com.google.firebase.auth.FirebaseUser;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.common.mvp.config.MeasurementState;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.sync.firebase.base.SettingWriter;
import progression.bodytracker.sync.firebase.settings.FirebaseSettingsSync;
import progression.bodytracker.sync.firebase.sync.task.TaskCallback;
import progression.bodytracker.sync.firebase.sync.task.database.download.jobs.SettingsDownloadJob;
import progression.bodytracker.sync.firebase.sync.base.SyncTask;
import progression.bodytracker.utils.EventBusUtils;

public class ConfigUploadTask extends SyncTask {
    final Context context;
    /**
     * Holds the setting keys reported by SettingsDownloadJob. A key in this set is not written, so
     * the value the download supplied is left as it is.
     */
    private final Set<String> excludedKeys = new HashSet<>();
    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            final Config config = AppDependencies.getInstance().getConfig();
            final String displayName = config.getDisplayName();
            // Height is always read in centimeters, so the stored value does not depend on the
            // unit the user has selected.
            final float height = config.getHeight(LengthUnit.CENTIMETERS);
            final String weightUnit = config.getSelectedUnit(1);
            final String sizeUnit = config.getSelectedUnit(2);
            final List<MeasurementState> measurementStates = config.getMeasurementStates();
            final String theme = config.getTheme();

            // Each value below goes through putIfNotExcluded, and a write happens only when the
            // value is non-null and its key has not been reported by a download.
            final FirebaseSettingsSync settings = new FirebaseSettingsSync(context);
            putIfNotExcluded(settings, "user_display_name", displayName);
            putIfNotExcluded(settings, "user_height", height);
            putIfNotExcluded(settings, "weight_unit", weightUnit);
            putIfNotExcluded(settings, "size_unit", sizeUnit);
            putIfNotExcluded(settings, "measurement_states", measurementStates);
            putIfNotExcluded(settings, "app_theme", theme);
        }
    };

    public ConfigUploadTask(Context context, FirebaseUser user) {
        super(user);
        this.context = context;
    }

    @Override
    public void attach(TaskCallback callback) {
        super.attach(callback);
        EventBusUtils.register(this);
    }

    @Override
    public void execute() {
        runInBackground(uploadTask);
    }

    @Override
    public void cancel() {
        super.cancel();
        EventBusUtils.unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(SettingsDownloadJob.SettingsKeys keys) {
        // Runs on the main thread while uploadTask may already be reading the set in the
        // background. Keys added after a key's check in uploadTask do not stop that key's write.
        this.excludedKeys.addAll(keys.getKeys());
    }

    /**
     * The key has to match the name used by the settings download, or the exclusion never matches
     * and the local value is written anyway.
     */
    void putIfNotExcluded(SettingWriter settings, String key, Object value) {
        if (value != null && !excludedKeys.contains(key)) {
            settings.write(key, value);
        }
    }
}
