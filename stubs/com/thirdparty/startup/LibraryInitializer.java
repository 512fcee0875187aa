// Stand-in for the startup library behind com.thirdparty.startup, not a real library: there is
// nothing to start on this machine, so it logs that it was called, locally.
package com.thirdparty.startup;

import android.app.Application;
import android.util.Log;

public final class LibraryInitializer {

    private LibraryInitializer() {
    }

    public static void init(Application application) {
        Log.i("LibraryInitializer", "init " + application.getPackageName());
    }
}
