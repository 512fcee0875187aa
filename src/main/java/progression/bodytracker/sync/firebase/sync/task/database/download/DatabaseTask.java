/*
 * Base for tasks that read Firebase once. A cancelled read counts as finished, so it does not
 * stall the chain.
 */
package progression.bodytracker.sync.firebase.sync.task.database.download;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import progression.bodytracker.sync.firebase.sync.task.BaseTask;
import timber.log.Timber;

public abstract class DatabaseTask extends BaseTask implements ValueEventListener {

    /**
     * Logs the error and ends the task, and the runner moves on to the next task.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
        Timber.e("onCancelled() -> %s", databaseError);
        notifyFinished();
    }
}
