/*
 * Runs app startup in a fixed order. On the calling thread it installs AppComponent as the
 * dependency factory, applies the configured night-mode theme, creates the Google Fit instance and
 * registers the job creator. It then moves Firebase sync, a third-party library and the pro-status
 * check onto a background task. The factory must be set first because the theme step already reads
 * config through AppDependencies.
 */
package progression.bodytracker;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatDelegate;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.thirdparty.startup.LibraryInitializer;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.sync.firebase.FirebaseSyncManager;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.sync.job.IncrementalDownloadJob;
import progression.bodytracker.utils.ThemeMode;
import progression.bodytracker.utils.misc.ProUpgradeChecker;
import progression.bodytracker.utils.pro.ProStatus;
import timber.log.Timber;

/**
 * Initializes the needed services, components, etc. of the app
 *
 */
final class AppInitializer {

    static void initializeApp(Application app) {
        AppDependencies.setFactory(new AppComponent(app));
		AppCompatDelegate.setDefaultNightMode(ThemeMode.parseTheme(AppDependencies.getInstance().getConfig().getTheme()));
        GoogleFitInstance.create(app);
        scheduleJobs(app);
        // AsyncTask.execute returns at once, so these services may still be starting after
        // initializeApp returns; callers must not assume they are ready.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initializeServices(app);
            }
        });
    }

    static void initializeServices(Application app) {
        FirebaseSyncManager.initialize(app);
        LibraryInitializer.init(app);
        checkProStatusIfNeeded(app);
    }

    private static void scheduleJobs(Context context)
    {
        JobManager.create(context).addJobCreator(new AppJobCreator());
    }

    // Status 0 means the pro status has not been determined yet
    private static void checkProStatusIfNeeded(Context context) {
        if (ProStatus.getStatus(context) == 0) {
            new ProUpgradeChecker(context).checkProStatus();
        }
    }

    /**
     * Maps job tags to Job instances for JobManager; the Google Fit incremental download tag is
     * the only one it knows.
     */
    private static class AppJobCreator implements JobCreator
    {
        AppJobCreator()
        {
        }

        @Override
        public Job create(String tag)
        {
            Job job;
            switch (tag)
            {
                case "GoogleFitIncrementalDownloadJob":
                    job = new IncrementalDownloadJob();
                    break;
                // An unrecognised tag is logged and yields null rather than throwing.
                default:
                    Timber.e("No job for tag: %s", tag);
                    job = null;
                    break;
            }
            return job;
        }
    }
}
