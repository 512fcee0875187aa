/*
 * Reports whether the package named here is installed and launchable, by asking PackageManager for
 * its launch intent.
 */
package progression.bodytracker.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class LiteAppChecker {

    public static boolean isLiteInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage("workout.progression.lite") != null;
    }
}
