package progression.bodytracker.sync.firebase.sync.task.database.download;

import com.google.firebase.database.c_2;
import com.google.firebase.database.o;

import progression.bodytracker.sync.firebase.sync.task.BaseTask;

public abstract class DatabaseTask extends BaseTask implements o {

    /**
     * A cancelled read still finishes the task, so the chain moves on to the next one.
     */
    @Override
    public void a(c_2 databaseError) {
        c.a.a_2.e("onCancelled() -> %s", databaseError);
        notifyFinished();
    }
}
