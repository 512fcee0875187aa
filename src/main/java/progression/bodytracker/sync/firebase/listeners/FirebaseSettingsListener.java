/*
 * Applies remote setting changes to the local config. register attaches one child listener to the
 * settings node. Each changed child is then handed, with its key, to a ConfigSettingsAdapter that
 * is created on the first change. Only onChildChanged is overridden here.
 */
package progression.bodytracker.sync.firebase.listeners;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;

import progression.bodytracker.sync.firebase.settings.bridge.ConfigSettingsAdapter;
import progression.bodytracker.sync.firebase.settings.bridge.SettingApplier;
import progression.bodytracker.sync.firebase.listener.ValueListenerAdapter;
import progression.bodytracker.sync.firebase.model.helper.FirebaseSettings;
import progression.bodytracker.utils.lifecycle.ContextLifecycle;

/**
 * Listens for setting changes in the firebase database and applies them to the local config.
 */
public final class FirebaseSettingsListener extends ContextLifecycle {

    private ValueListenerAdapter listener;

    @Override
    public void register(Context context) {
        // The guard keeps repeated register calls from attaching a second listener. unregister
        // clears the field, so a later register attaches a fresh handler.
        if (listener == null) {
            listener = new SettingsEventHandler();
            FirebaseSettings.getReference().addChildEventListener(listener);
        }
    }

    @Override
    public void unregister(Context context) {
        if (listener != null) {
            FirebaseSettings.getReference().removeEventListener(listener);
            listener = null;
        }
    }

    private static class SettingsEventHandler extends ValueListenerAdapter {

        private SettingApplier applier;

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            // The adapter is created on the first change and reused for every later change this
            // handler receives.
            if (applier == null) {
                applier = new ConfigSettingsAdapter();
            }
            final String key = snapshot.getKey();
            applier.apply(key, snapshot);
        }
    }
}
