/*
 * Android service that runs one sync pass against Firebase, then stops itself. onCreate flags the
 * shared sync state as syncing. The first onStartCommand with a signed-in user builds a TaskRunner
 * holding two downloads followed by two uploads and starts it. The runner's listener calls
 * stopSelf when the last task reports finished. onDestroy cancels any unfinished chain and clears
 * the syncing flag, so the flag tracks the service's lifetime and not the outcome of the tasks.
 */
package progression.bodytracker.sync.firebase.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import progression.bodytracker.sync.firebase.FirebaseSyncManager;
import progression.bodytracker.sync.firebase.FirebaseSyncState;
import progression.bodytracker.sync.firebase.sync.task.runner.TaskRunner;
import progression.bodytracker.sync.firebase.sync.task.database.download.jobs.EntryDownloadJob;
import progression.bodytracker.sync.firebase.sync.task.database.download.jobs.SettingsDownloadJob;
import progression.bodytracker.sync.firebase.sync.base.upload.ConfigUploadTask;
import progression.bodytracker.sync.firebase.sync.base.upload.EntryUploadTask;
import timber.log.Timber;

public final class FirebaseSyncService extends Service {

    private FirebaseSyncState syncState;
    private TaskRunner taskRunner;

    public static void start(Context context) {
        final Intent intent = new Intent(context, FirebaseSyncService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        final Intent intent = new Intent(context, FirebaseSyncService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        Timber.d("create()");
        super.onCreate();
        // The sync manager singleton serves as the shared state that others read to see whether a
        // sync is running.
        syncState = FirebaseSyncManager.getInstance(this);
        syncState.setSyncing(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a user every task would throw from getReference, so the service stops at once;
        // START_NOT_STICKY keeps the system from restarting it.
        if (user == null) {
            Timber.e("Cant upload to Firebase: Not signed in.");
            stopSelf();
            return START_NOT_STICKY;
        }
        // A second start while a chain is running finds the runner already built and enqueues
        // nothing, so repeated start calls never run tasks twice.
        if (taskRunner == null) {
            taskRunner = new TaskRunner();
            taskRunner.setListener(new TaskRunner.Listener() {
                @Override
                public void onFinished() {
                    stopSelf();
                }
            });
            enqueueTasks(user);
        }
        return START_STICKY;
    }

    /**
     * The runner runs tasks strictly in the order added. Both downloads therefore complete before
     * either upload begins.
     */
    private void enqueueTasks(FirebaseUser user) {
        taskRunner.addTask(new EntryDownloadJob(this));
        taskRunner.addTask(new SettingsDownloadJob());

        taskRunner.addTask(new EntryUploadTask(this, user));
        taskRunner.addTask(new ConfigUploadTask(this, user));

        // Start task chain
        taskRunner.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A chain still running when the service is stopped ends after its current task.
        if (taskRunner != null) {
            taskRunner.cancel();
        }
        // Runs even when the service stopped itself for lack of a user, undoing the flag onCreate
        // set.
        syncState.setSyncing(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
