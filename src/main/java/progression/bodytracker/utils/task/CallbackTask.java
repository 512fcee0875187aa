package progression.bodytracker.utils.task;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class CallbackTask<Result> extends AsyncTask<Void, Void, Result> {

    private Reference<Callback<Result>> callback;

    /**
     * Held weakly, so a pending task does not keep the callback's owner alive. If the owner is
     * collected, the result is dropped.
     */
    public final void executeWithCallback(Callback<Result> callback) {
        this.callback = new WeakReference<>(callback);
        // Runs on the parallel executor, so tasks do not queue behind one another.
        AsyncTaskCompat.executeParallel(this);
    }

    @Override
    protected final void onPostExecute(Result result) {
        // A null result is never delivered.
        if (result == null || callback == null) return;
        Callback<Result> c = callback.get();
        if (c != null) {
            c.onResult(result);
        }
    }

    public interface Callback<Result> {

        void onResult(Result result);
    }
}
