/*
 * Scheduled job that downloads Google Fit history from the last successful download up to now. If
 * the download is marked fresh, it reschedules without doing any work. Otherwise a DownloadTask
 * runs with server queries enabled, and its result maps to SUCCESS or RESCHEDULE.
 */
package progression.bodytracker.sync.googlefit.sync.job;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;

import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.sync.download.DownloadTask;
import timber.log.Timber;

public final class IncrementalDownloadJob extends Job {

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        final GoogleFitInstance googleFitInstance = GoogleFitInstance.getInstance(getContext());

        if (googleFitInstance.isDownloadFresh()) {
            Timber.i("Rescheduling GoogleFitIncrementalDownloadJob: Performed recently.");
            return Result.RESCHEDULE;
        }

        long lastDownloadTimeStamp = googleFitInstance.getLastDownloadTimestamp();
        // Clamps the start to at least 1, so a stored 0 becomes 1. This matches the lowest start
        // that the service Builder accepts.
        long start = Math.max(1, lastDownloadTimeStamp);
        long end = System.currentTimeMillis();

        DownloadTask downloadTask = new DownloadTask(getContext(), start, end);
        downloadTask.setEnableServerQueries(true);

        return downloadTask.runSync()
                ? Result.SUCCESS
                : Result.RESCHEDULE;
    }
}
