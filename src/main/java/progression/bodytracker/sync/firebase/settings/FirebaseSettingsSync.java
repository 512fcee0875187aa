/*
 * Pushes local setting changes to the Firebase settings node. When a ConfigEvent is delivered
 * while signed in, the current local value for the event's key is read through
 * ConfigSettingsAdapter. That value is written under the same key, and the sync time is recorded.
 */
package progression.bodytracker.sync.firebase.settings;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import progression.bodytracker.common.mvp.config.ConfigEvent;
import progression.bodytracker.sync.firebase.FirebaseUtils;
import progression.bodytracker.sync.firebase.base.BaseFirebaseSync;
import progression.bodytracker.sync.firebase.base.SettingWriter;
import progression.bodytracker.sync.firebase.settings.bridge.ConfigSettingsAdapter;
import progression.bodytracker.sync.firebase.model.helper.FirebaseSettings;

public final class FirebaseSettingsSync extends BaseFirebaseSync implements SettingWriter {

    public FirebaseSettingsSync(Context context) {
        super(context);
    }

    @Override
    protected DatabaseReference createReference() {
        return FirebaseSettings.getReference();
    }

    @Override
    public void write(String key, Object value) {
        getReference().child(key).setValue(value);
        markSynced();
    }

    /**
     * Delivery follows ThreadMode.BACKGROUND, so this runs off the main thread whatever the method
     * name says.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(ConfigEvent event) {
        // Nothing is written while signed out.
        if (FirebaseUtils.isSignedIn()) {
            ConfigSettingsAdapter adapter = new ConfigSettingsAdapter();
            final String key = event.getKey();
            final Object value = adapter.getSetting(key);
            // The value is null for keys the adapter does not know, so those keys are never
            // written.
            if (value != null) {
                write(key, value);
            }
        }
    }
}
