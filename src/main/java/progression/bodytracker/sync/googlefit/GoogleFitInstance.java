/*
 * Process-wide singleton that keeps Google Fit sync state in shared preferences: the signed-in
 * flag, the last download and upload timestamps, and a full-upload marker. create must run once
 * before getInstance. When the user is already signed in, create starts the sync service for a
 * missing full upload or a stale download. Signing in schedules a periodic download job, starts a
 * full download and upload, and reports to analytics. Signing out cancels the job, clears the
 * preferences and drops the sync tracker. State changes post a GoogleFitEvent carrying one of the
 * EVENT_ constants.
 */
package progression.bodytracker.sync.googlefit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;

import java.util.concurrent.TimeUnit;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.common.prefs.PreferenceUtils;
import progression.bodytracker.sync.SyncActivityTracker;
import progression.bodytracker.sync.googlefit.event.GoogleFitEvent;
import progression.bodytracker.sync.googlefit.sync.service.GoogleFitSyncService;
import progression.bodytracker.utils.EventBusUtils;

public class GoogleFitInstance implements GoogleFitSyncer {

    /**
     * The download data counts as fresh for 300,000 ms after the last download.
     */
    private static final long CHECK_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5);

    /**
     * Only the application context is stored (see create), and it lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static GoogleFitInstance instance;
    private final SharedPreferences prefs;
    private final Context context;
    private SyncActivityTracker activityTracker;

    /**
     * A second call throws. The application context is used, so an Activity passed in is not
     * retained.
     */
    public static void create(Context context) {
        if (instance != null) {
            throw new RuntimeException("Already created singleton!");
        }

        instance = new GoogleFitInstance(context.getApplicationContext());
        if (instance.isSignedIn()) {
            scheduleMissingWork(context);
        }
    }

    /**
     * Called on creation when signed in. Runs the sync service to perform these tasks:
     *
     * <li>Full data upload of all entries to Google Fit, if it has not been performed yet.</li>
     * <li>Download of data from Google Fit. This only happens if the download data is not fresh</li>
     */
    private static void scheduleMissingWork(Context context) {
        // Example: the upload is done and the last download was 10 minutes ago. The download is
        // not fresh, so the service is built with downloadBetween(last, now) only and no upload.
        boolean uploadDone = instance.hasPerformedFullUpload();
        boolean downloadFresh = instance.isDownloadFresh();

        if (!uploadDone || !downloadFresh) {
            GoogleFitSyncService.Builder builder = GoogleFitSyncService.builder(context);
            if (!uploadDone) builder.upload();
            if (!downloadFresh) {
                final long lastDownloadTimestamp = instance.getLastDownloadTimestamp();
                // the timestamp is -1 if nothing was downloaded yet, so start from 1 at the earliest
                final long lastTimestamp = Math.max(lastDownloadTimestamp, 1);
                final long now = System.currentTimeMillis();
                builder.downloadBetween(lastTimestamp, now);
            }
            builder.start();
        }
    }

    /**
     * The context argument is not used. The instance must already exist, or a NullPointerException
     * is thrown.
     */
    public static GoogleFitInstance getInstance(Context context) {
        if (instance == null) {
            throw new NullPointerException("Must call create before using!");
        }

        return instance;
    }

    private GoogleFitInstance(Context context) {
        this.context = context;
        this.prefs = PreferenceUtils.getPreferences(context);
    }

    /**
     * Returns a client that is not yet connected, with the History API and body read/write scope.
     * Callers connect it themselves (GoogleFitRecorder blocks for up to 60 seconds).
     */
    public GoogleApiClient buildApiClient() {
        return new GoogleApiClient.Builder(context)
                .addApi(Fitness.HISTORY_API)
                .addScope(Fitness.SCOPE_BODY_READ_WRITE)
                .build();
    }

    public boolean isSignedIn() {
        return prefs.getBoolean(Keys.SIGNED_IN, false);
    }

    /**
     * The flag is written before the sign-in or sign-out work runs. On sign-out, clearPreferences
     * then removes the key again, so it reads as the default false.
     */
    public void setSignedIn(boolean signedIn) {
        prefs.edit().putBoolean(Keys.SIGNED_IN, signedIn).apply();

        if (signedIn) {
            onSignedIn();
        } else {
            onSignedOut();
        }

        postEvent(EVENT_SIGNED_IN_STATE_CHANGED);
    }

    public void setLastDownloadTimestamp(long time) {
        prefs.edit().putLong(Keys.LAST_DOWNLOAD_TIMESTAMP, time).apply();
        postEvent(EVENT_LAST_DOWNLOAD_TIMESTAMP_CHANGED);
    }

    /**
     * Returns -1 when nothing has been downloaded yet or after sign-out has cleared the key.
     */
    public long getLastDownloadTimestamp() {
        return prefs.getLong(Keys.LAST_DOWNLOAD_TIMESTAMP, -1);
    }

    public void setLastUploadTimestamp(long time) {
        prefs.edit().putLong(Keys.LAST_UPLOAD_TIMESTAMP, time).apply();
        postEvent(EVENT_LAST_UPLOAD_TIMESTAMP_CHANGED);
    }

    public long getLastUploadTimestamp() {
        return prefs.getLong(Keys.LAST_UPLOAD_TIMESTAMP, -1);
    }

    /**
     * The tracker is created on first use. Its SyncStateListener posts EVENT_SYNC_STATE_CHANGED
     * whenever the tracker reports a change.
     */
    @Override
    public void setSyncing(boolean syncing) {
        if (activityTracker == null) {
            activityTracker = new SyncActivityTracker(new SyncStateListener());
        }

        activityTracker.setSyncing(syncing);
    }

    @Override
    public boolean isSyncing() {
        if (activityTracker != null) {
            synchronized (GoogleFitInstance.class) {
                // intentionally empty
            }
        }
        // Returns false while no tracker exists, for example before the first setSyncing call or
        // after stopSyncing has dropped it.
        return activityTracker != null && activityTracker.isSyncing();
    }

    public boolean hasPerformedFullUpload() {
        return prefs.getBoolean(Keys.PERFORMED_FULL_UPLOAD, false);
    }

    /**
     * Mark the full upload as performed so that it is not started again
     */
    public void markFullUploadPerformed() {
        prefs.edit().putBoolean(Keys.PERFORMED_FULL_UPLOAD, true).apply();
    }

    /**
     * Is the Google Fit download data considered fresh (not needing an immediate download)
     */
    public boolean isDownloadFresh() {
        // Example: if nothing was ever downloaded, now minus -1 is far above the interval, so the
        // data is not fresh. If the last download was 3 minutes ago, 180,000 is below 300,000, so
        // the data is fresh.
        final long lastDownloadTimestamp = getLastDownloadTimestamp();
        return (System.currentTimeMillis() - lastDownloadTimestamp) < CHECK_INTERVAL_MILLIS;
    }

    private void onSignedIn() {
        // (1) schedule a job to periodically download incremental updates from Google Fit
        scheduleIncrementalDownloadJob();

        // (2) download all of the user's Google Fit data and upload the local entries
        startSyncService();

        // (3) tell analytics that we signed in
        AppDependencies.getInstance().getAnalyticsTracker().trackGoogleFitLogin();
    }

    /**
     * Start the Google Fit sync service: download all data posted after the epoch
     * with server queries enabled, and upload the local entries
     */
    private void startSyncService() {
        GoogleFitSyncService.builder(context)
                .downloadBetween(1, System.currentTimeMillis())
                .enableServerQueries()
                .upload()
                .start();
    }

    /**
     * Sign-out work runs in order: the periodic job is cancelled, the stored state is cleared, the
     * tracker is dropped, and then analytics is told.
     */
    private void onSignedOut() {
        cancelIncrementalDownloadJob();
        clearPreferences();
        stopSyncing();
        AppDependencies.getInstance().getAnalyticsTracker().trackGoogleFitLogout();
    }

    /**
     * Schedule a job to periodically download incremental updates from Google Fit data.
     */
    private void scheduleIncrementalDownloadJob() {
        // Twelve hours is 43,200,000 ms between runs of the periodic download job.
        long twelveHoursMillis = TimeUnit.HOURS.toMillis(12);
        // setUpdateCurrent replaces any job with this tag instead of adding another one on each
        // sign-in. The tag must match the one cancelled in cancelIncrementalDownloadJob.
        JobManager.instance().schedule(new JobRequest.Builder("GoogleFitIncrementalDownloadJob")
                .setUpdateCurrent(true)
                .setPersisted(true)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setPeriodic(twelveHoursMillis)
                .build());
    }

    private void cancelIncrementalDownloadJob() {
        JobManager.instance().cancelAllForTag("GoogleFitIncrementalDownloadJob");
    }

    /**
     * Every stored key is removed, so a later sign-in starts with no recorded download, upload or
     * full upload.
     */
    private void clearPreferences() {
        prefs.edit()
                .remove(Keys.SIGNED_IN)
                .remove(Keys.LAST_DOWNLOAD_TIMESTAMP)
                .remove(Keys.LAST_UPLOAD_TIMESTAMP)
                .remove(Keys.PERFORMED_FULL_UPLOAD)
                .apply();
    }

    /**
     * Dropping the tracker makes isSyncing return false. The event is posted only if a sync was
     * active.
     */
    private void stopSyncing() {
        if (isSyncing()) {
            activityTracker = null;
            postEvent(EVENT_SYNC_STATE_CHANGED);
        }
    }

    static void postEvent(int event) {
        EventBusUtils.post(new GoogleFitEvent(event));
    }

    /**
     * describeEvent maps these values, and GoogleFitEvent carries them. Any other value makes
     * describeEvent throw InvalidIntEnumException.
     */
    public static final int EVENT_SIGNED_IN_STATE_CHANGED = 1;
    public static final int EVENT_LAST_DOWNLOAD_TIMESTAMP_CHANGED = 2;
    public static final int EVENT_LAST_UPLOAD_TIMESTAMP_CHANGED = 3;
    public static final int EVENT_SYNC_STATE_CHANGED = 4;

    public static String describeEvent(int event) {
        switch (event) {
            case EVENT_SIGNED_IN_STATE_CHANGED:
                return "Signed in state changed";
            case EVENT_LAST_DOWNLOAD_TIMESTAMP_CHANGED:
                return "Last download timestamp changed";
            case EVENT_LAST_UPLOAD_TIMESTAMP_CHANGED:
                return "Last upload timestamp changed";
            case EVENT_SYNC_STATE_CHANGED:
                return "Sync state changed";
            default:
                throw new InvalidIntEnumException(event);
        }
    }

    /**
     * Preference keys for the stored state. Changing a string loses whatever was stored under the
     * old key.
     */
    private interface Keys {
        String SIGNED_IN = "progression.bodytracker.sync.googlefit.GoogleFitInstance.KEY.SIGNED_IN";
        String LAST_DOWNLOAD_TIMESTAMP = "progression.bodytracker.sync.googlefit.GoogleFitInstance.KEY.LAST_DOWNLOAD_TIMESTAMP";
        String LAST_UPLOAD_TIMESTAMP = "progression.bodytracker.sync.googlefit.GoogleFitInstance.KEY.LAST_UPLOAD_TIMESTAMP";
        String PERFORMED_FULL_UPLOAD = "progression.bodytracker.sync.googlefit.PERFORMED_FULL_UPLOAD";
    }

    /**
     * Static, so it holds no reference to the instance. It posts through the static postEvent.
     */
    private static final class SyncStateListener implements SyncActivityTracker.ActivityListener {

        SyncStateListener() {}

        @Override
        public void onChanged(SyncActivityTracker tracker) {
            // Sync state changed
            postEvent(EVENT_SYNC_STATE_CHANGED);
        }
    }
}
