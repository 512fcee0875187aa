/*
 * Bridges config-change events to a Loader. Between register and unregister it listens on the
 * event bus, and for a watched key it marks the loader's content as changed on the main thread,
 * which reloads a started loader or flags a stopped one.
 */
package progression.bodytracker.data.loader.observer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

import progression.bodytracker.common.mvp.config.ConfigEvent;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.utils.lifecycle.ContextLifecycle;

/**
 * While registered, reloads its loader when one of the given config keys changes.
 */
public class DataSubscriber extends ContextLifecycle {

    private final List<String> configKeys;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Config changes may be posted from a sync thread; the loader is told on the main thread.
     */
    private final Runnable reload;

    public DataSubscriber(final Loader<?> loader, String... configKeys) {
        this.configKeys = Arrays.asList(configKeys);
        this.reload = new Runnable() {
            @Override
            public void run() {
                loader.onContentChanged();
            }
        };
    }

    @Override
    public void register(Context context) {
        EventBusUtils.register(this);
    }

    @Override
    public void unregister(Context context) {
        EventBusUtils.unregister(this);
        // Drops reloads that are still queued, so the loader is not touched after unregister.
        handler.removeCallbacks(reload);
    }

    @Subscribe
    public void onEventMainThread(ConfigEvent event) {
        if (configKeys.contains(event.getKey())) {
            handler.post(reload);
        }
    }
}
