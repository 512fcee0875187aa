package progression.bodytracker.sync.firebase.sync.base;

import com.google.firebase.auth.j;

import progression.bodytracker.sync.firebase.sync.task.BaseTask;

/**
 * Base class for firebase sync tasks
 */
public abstract class SyncTask extends BaseTask {
    /**
     * Stores the user given by each concrete task's constructor.
     */
    private final j user;

    protected SyncTask(j user) {
        this.user = user;
    }
}
