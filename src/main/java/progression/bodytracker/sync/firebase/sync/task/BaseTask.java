/*
 * Base for chain tasks: it holds the runner's callback and reports completion through it.
 * runInBackground runs work on AsyncTask's parallel executor, then reports finish from
 * onPostExecute on the main thread. The runner therefore advances to the next task on the main
 * thread.
 */
package progression.bodytracker.sync.firebase.sync.task;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

public abstract class BaseTask implements Task {

    private TaskCallback callback;

    @Override
    public void attach(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void cancel() {
        // After cancel the callback is null, so a task that finishes later reports to no one.
        this.callback = null;
    }

    /**
     * Does nothing after cancel or before attach, so late or repeated completions are ignored.
     */
    protected final void notifyFinished() {
        if (callback != null) {
            callback.onTaskFinished(this);
        }
    }


    /**
     * The runnable runs off the main thread; the finish notice comes only after it returns.
     */
    protected final void runInBackground(final Runnable runnable) {
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                runnable.run();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                notifyFinished();
            }
        }, new Void[0]);
    }
}
