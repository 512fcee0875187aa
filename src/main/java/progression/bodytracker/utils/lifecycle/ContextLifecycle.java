/*
 * Contract for helpers that are attached and detached through paired register and unregister
 * calls.
 */
package progression.bodytracker.utils.lifecycle;

import android.content.Context;

public abstract class ContextLifecycle {

    public abstract void register(Context context);
    public abstract void unregister(Context context);
}
