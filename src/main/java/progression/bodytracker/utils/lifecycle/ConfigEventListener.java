/*
 * Turns configuration-change events from the app event bus into key callbacks. The bus wiring is
 * final, so subclasses only implement onConfigKeyChanged.
 */
package progression.bodytracker.utils.lifecycle;

import android.content.Context;

import org.greenrobot.eventbus.Subscribe;

import progression.bodytracker.common.mvp.config.ConfigEvent;
import progression.bodytracker.utils.EventBusUtils;

public abstract class ConfigEventListener extends ContextLifecycle {

    /**
     * The context is ignored here; the registration is tied to this object on the event bus.
     */
    @Override
    public final void register(Context context) {
        EventBusUtils.register(this);
    }

    @Override
    public final void unregister(Context context) {
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public final void onEventMainThread(ConfigEvent event) {
        onConfigKeyChanged(event.getKey());
    }

    protected abstract void onConfigKeyChanged(String key);
}
