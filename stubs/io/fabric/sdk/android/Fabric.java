// Stand-in for Fabric (io.fabric.sdk.android), not the real library: records that it was set
// up and logs the kits it was given, locally.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static volatile Fabric singleton;

    private Fabric() {
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = new Fabric();
                // The kits are only logged here, not started as the real Fabric starts them.
                for (Kit kit : kits) {
                    Log.i("Fabric", "Initializing " + kit);
                }
            }
        }
        return singleton;
    }
}
