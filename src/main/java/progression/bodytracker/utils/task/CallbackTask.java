package progression.bodytracker.utils.task;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

public abstract class CallbackTask<Result> extends AsyncTask<Void, Void, Result> {

    private Callback<Result> callback;

    /**
     * Held until the task ends, since the callback is often an anonymous object that nothing else
     * references. A callback whose owner has gone checks for that itself.
     */
    public final void executeWithCallback(Callback<Result> callback) {
        this.callback = callback;
        // Runs on the parallel executor, so tasks do not queue behind one another.
        AsyncTaskCompat.executeParallel(this);
    }

    @Override
    protected final void onPostExecute(Result result) {
        // A null result is never delivered.
        if (result == null || callback == null) return;
        callback.onResult(result);
    }

    public interface Callback<Result> {

        void onResult(Result result);
    }
}
