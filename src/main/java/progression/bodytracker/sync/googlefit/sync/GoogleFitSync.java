/*
 * Runs one sync against Google Fit. It connects a fresh API client, hands the client to the
 * subclass's doSync, and disconnects afterwards. While the sync runs, the shared GoogleFitInstance
 * is flagged as syncing. A failed connection makes runSync return false. For some error codes it
 * also shows the platform's error notification, at most once per day, tracked by a timestamp kept
 * in shared preferences.
 */
package progression.bodytracker.sync.googlefit.sync;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.TimeUnit;

import progression.bodytracker.common.prefs.PreferenceUtils;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import timber.log.Timber;

public abstract class GoogleFitSync {

    /**
     * The minimum gap between two shown error notifications, which is 86,400,000 ms.
     */
    private static final long ERROR_INTERVAL_MILLIS =
            TimeUnit.DAYS.toMillis(1);

    private final Context mContext;

    protected GoogleFitSync(final Context context) {
        mContext = context;
    }

    /**
     * Executes the sync.
     *
     * @return <code>true</code> if the sync was successful, <code>false</code> otherwise.
     */
    public final boolean runSync() {
        final GoogleFitInstance instance = GoogleFitInstance.getInstance(mContext);
        final GoogleApiClient client = instance.buildApiClient();
        try {
            // This is set inside the try, so the finally block clears the flag and disconnects the
            // client even when connecting or doSync throws.
            instance.setSyncing(true);
            // Blocks the calling thread for up to 60 seconds, until the client connects or fails.
            final ConnectionResult result =
                    client.blockingConnect(60L, TimeUnit.SECONDS);

            if (!result.isSuccess()) {
                handleConnectionError(instance, result);
                return false;
            }
            return doSync(instance, client);
        } finally {
            client.disconnect();
            instance.setSyncing(false);
        }
    }

    /**
     * Called only after a successful connection. Its return value becomes the result of runSync.
     */
    protected abstract boolean doSync(final GoogleFitInstance instance, final GoogleApiClient client);

    protected final Context getContext() {
        return mContext;
    }

    private void handleConnectionError(final GoogleFitInstance instance,
                                       final ConnectionResult result) {
        Timber.e("Download failed: Couldnt connect to Google Api Client: %s", result);

        // Codes not listed are only logged. SIGN_IN_REQUIRED clears the signed-in state instead of
        // notifying.
        switch (result.getErrorCode()) {
            case 1:
            case 2:
            case 3:
            case 8:
            case 10:
            case 16:
            case 18:
            case 19:
                // the error notification is shown at most once per interval
                if (shouldShowError()) {
                    GoogleApiAvailability.getInstance().showErrorNotification(mContext, result);
                    // The timestamp is stored only after a notification is actually shown, so
                    // suppressed errors do not push the next allowed notification further out.
                    saveErrorTimestamp();
                }
                break;
            case ConnectionResult.SIGN_IN_REQUIRED:
                instance.setSignedIn(false);
                break;
        }
    }

    private long getLastErrorTimestamp() {
        return PreferenceUtils.getPreferences(mContext)
                .getLong("progression.bodytracker.sync.googlefit.sync.LAST_SHOWN_ERROR_TIMESTAMP", 0);
    }

    private void saveErrorTimestamp() {
        PreferenceUtils.getEditor(mContext)
                .putLong("progression.bodytracker.sync.googlefit.sync.LAST_SHOWN_ERROR_TIMESTAMP",
                System.currentTimeMillis()).apply();
    }

    private boolean shouldShowError() {
        final long lastTimestamp = getLastErrorTimestamp();
        // 0 is the preference default and means no notification was ever shown. Otherwise more
        // than a day must have passed: if the last one was shown at 10:00, the next can appear
        // only after 10:00 the following day.
        return lastTimestamp == 0 ||
                System.currentTimeMillis() - lastTimestamp > ERROR_INTERVAL_MILLIS;
    }

}
