/*
 * Tells the platform that an activity has finished drawing, with the implementation picked by API
 * level. API 21 and later use a plain call, 19 and 20 use a call that swallows SecurityException,
 * and earlier releases do nothing. A null activity is skipped and any exception from reporting is
 * dropped, so callers never see a failure.
 */
package progression.bodytracker.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import progression.bodytracker.common.prefs.SingletonHolder;

public final class ActivityFullyDrawnReporter {

    private final static SingletonHolder<Reporter> reporterHolder = new SingletonHolder<Reporter>() {
        @Override
        protected Reporter create() {
            return createReporter();
        }

        protected Reporter createReporter() {
            // Activity.reportFullyDrawn exists only from API 19, so older releases get the no-op
            // reporter.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    new Api21Reporter() :
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                            new Api19Reporter() :
                            new NoOpReporter();
        }
    };

    public static void reportFullyDrawn(Activity activity) {
        if (activity != null) {
            try {
                // The holder supplies the reporter through create(), which chooses by the running
                // SDK.
                getReporter().report(activity);
            } catch(Exception ignore) {
                // ignore
            }
        }
    }

    private static Reporter getReporter() {
        return reporterHolder.get();
    }

    private interface Reporter {

        void report(Activity activity);
    }

    private static final class Api21Reporter implements Reporter {
        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void report(Activity activity) {
            activity.reportFullyDrawn();
        }
    }

    private static final class Api19Reporter implements Reporter {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void report(Activity activity) {
            try {
                activity.reportFullyDrawn();
            } catch (SecurityException e) {
            }
        }
    }

    private static final class NoOpReporter implements Reporter {
        @Override
        public void report(Activity activity) {
            // Nothing to do
        }
    }
}
