/*
 * Abstract base for Firebase sync tasks: extends BaseTask and keeps the FirebaseUser each subclass
 * passes to its constructor.
 */
package progression.bodytracker.sync.firebase.sync.base;

import com.google.firebase.auth.FirebaseUser;

import progression.bodytracker.sync.firebase.sync.task.BaseTask;

/**
 * Base class for firebase sync tasks
 */
public abstract class SyncTask extends BaseTask {
    private final FirebaseUser user;

    protected SyncTask(FirebaseUser user) {
        this.user = user;
    }
}
