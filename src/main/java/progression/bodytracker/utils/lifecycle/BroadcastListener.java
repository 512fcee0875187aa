/*
 * Adapts a local broadcast receiver to the register/unregister lifecycle. register attaches one
 * fixed receiver for the given filter, and unregister detaches that same receiver. Each matching
 * intent is forwarded to the subclass's handleIntent.
 */
package progression.bodytracker.utils.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class BroadcastListener extends ContextLifecycle {

    private final IntentFilter filter;
    /**
     * There is a single receiver instance per listener, so unregister removes exactly the receiver
     * that register added.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(context, intent);
        }
    };

    public BroadcastListener(IntentFilter filter) {
        this.filter = filter;
    }

    @Override
    public void register(Context context) {
        LocalBroadcastManager
                .getInstance(context)
                .registerReceiver(receiver, filter);
    }

    @Override
    public void unregister(Context context) {
        LocalBroadcastManager
                .getInstance(context)
                .unregisterReceiver(receiver);
    }

    protected abstract void handleIntent(Context context, Intent intent);
}
