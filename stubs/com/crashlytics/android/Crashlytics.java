// Stand-in for Crashlytics (com.crashlytics.android), not the real library: non-fatal
// exceptions are logged locally instead of being sent.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        if (!Fabric.isInitialized()) {
            Log.w("Crashlytics", "Crashlytics must be initialized by calling Fabric.with(Context) prior to logging exceptions.");
            return;
        }
        Log.e("Crashlytics", "Non-fatal exception", throwable);
    }
}
