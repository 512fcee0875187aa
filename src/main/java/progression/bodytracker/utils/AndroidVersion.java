/*
 * Compares the running API level with given thresholds and builds a version label from the package
 * info.
 */
package progression.bodytracker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AndroidVersion {

    public static boolean isApiLevelAtLeast(int apiLevel) {
        // The comparison is inclusive: on SDK 21, isApiLevelAtLeast(21) is true and
        // isApiLevelAtLeast(22) is false.
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isKitKatOrLater() {
        return isApiLevelAtLeast(Build.VERSION_CODES.KITKAT);
    }

    public static boolean isLollipopOrLater() {
        return isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isNougatOrLater() {
        return isApiLevelAtLeast(Build.VERSION_CODES.N);
    }

    public static void logEvent(long startMillis, String label) {
    }

    public static CharSequence getVersionLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // Example: versionName 2.3 with versionCode 41 gives v2.3.41.
            return "v" + info.versionName + "." + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package manager cannot find this package; the caller then gets an
        // empty label.
        return "";
    }
}
