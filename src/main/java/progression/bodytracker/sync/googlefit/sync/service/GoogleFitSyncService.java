/*
 * IntentService that runs a download, an upload or both on its worker thread, driven by boolean
 * and long extras on the intent. Callers build the intent with Builder and start it.
 * onHandleIntent reads the flags and sets the syncing state on the GoogleFitInstance. When both
 * flags are set it runs the download before the upload, then clears the syncing state. Results are
 * only logged and are not returned to the caller.
 */
package progression.bodytracker.sync.googlefit.sync.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.state.TimestampChecks;
import progression.bodytracker.sync.googlefit.sync.download.DownloadTask;
import progression.bodytracker.sync.googlefit.sync.upload.UploadTask;
import timber.log.Timber;

public class GoogleFitSyncService extends IntentService {

    private static final String PREFIX = "progression.bodytracker.sync.googlefit.sync.service.GoogleFitSyncService.";

    private static final String TAG_DOWNLOAD = PREFIX + "DOWNLOAD";
    private static final String TAG_UPLOAD = PREFIX + "UPLOAD";

    private static final String TAG_START_MILLIS = PREFIX + "START_MILLIS";
    private static final String TAG_END_MILLIS = PREFIX + "END_MILLIS";
    private static final String TAG_ENABLE_SERVER_QUERIES = PREFIX + "ENABLE_SERVER_QUERIES";

    public GoogleFitSyncService() {
        super("GoogleFitSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Timber.e("Intent was null");
            return;
        }

        boolean download = intent.getBooleanExtra(TAG_DOWNLOAD, false);
        boolean upload = intent.getBooleanExtra(TAG_UPLOAD, false);

        // An intent with neither flag set throws instead of silently doing nothing.
        if (!download && !upload) {
            throw new RuntimeException("No flag given. Must flag for download and/or upload");
        }

        GoogleFitInstance googleFitInstance = GoogleFitInstance.getInstance(this);
        googleFitInstance.setSyncing(true);

        // Download runs first, so when both flags are set the upload starts only after the
        // download task has finished.
        if (download) {
            handleDownload(intent);
        }

        if (upload) {
            handleUpload();
        }

        googleFitInstance.setSyncing(false);

    }

    private void handleDownload(Intent intent) {
        // Missing extras fall back to a start of 0 and an end of the current time. The start is
        // then passed to TimestampChecks before any download runs.
        long startMillis = intent.getLongExtra(TAG_START_MILLIS, 0L);
        long endMillis = intent.getLongExtra(TAG_END_MILLIS, System.currentTimeMillis());
        boolean enableServerQueries = intent.getBooleanExtra(TAG_ENABLE_SERVER_QUERIES, false);

        TimestampChecks.checkStartTimestamp(startMillis);

        DownloadTask downloadTask = new DownloadTask(this, startMillis, endMillis);
        downloadTask.setEnableServerQueries(enableServerQueries);

        boolean success = downloadTask.runSync();

        Timber.d("Download -> %s", success ? "Success" : "Failure");
    }

    private void handleUpload() {
        UploadTask uploadTask = new UploadTask(this);

        boolean success = uploadTask.runSync();
        Timber.d("Upload -> %s", success ? "Success" : "Failure");
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private final Intent intent;

        Builder(final Context context) {
            this.context = context;
            this.intent = new Intent(context, GoogleFitSyncService.class);
        }

        /**
         * A start below 1 is rejected here, before the service is started, so 0 throws at once.
         * The end is not checked.
         */
        public Builder downloadBetween(long startMillis, long endMillis) {

            if (startMillis < 1) {
                throw new RuntimeException("Invalid startMillis: " + startMillis);
            }

            intent.putExtra(TAG_DOWNLOAD, true);
            intent.putExtra(TAG_START_MILLIS, startMillis);
            intent.putExtra(TAG_END_MILLIS, endMillis);

            return this;
        }

        /**
         * Without this call the service reads false for server queries.
         */
        public Builder setServerQueries(boolean enable){
            intent.putExtra(TAG_ENABLE_SERVER_QUERIES, enable);
            return this;
        }

        public Builder enableServerQueries(){
            setServerQueries(true);
            return this;
        }

        public Builder upload() {
            intent.putExtra(TAG_UPLOAD, true);
            return this;
        }

        /**
         * If neither download nor upload was flagged, the service throws when it handles this
         * intent.
         */
        public void start() {
            context.startService(intent);
        }
    }
}
