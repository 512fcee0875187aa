/*
 * Caches the last loaded value, replays it on each start, and reloads when a registered content
 * URI reports a change. Subclasses call observeUri before the first start, implement loadData, and
 * may hook in extra change sources through startObserving and stopObserving. Every load is timed
 * and reported to analytics.
 */
package progression.bodytracker.data.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

import progression.bodytracker.common.AppDependencies;

/**
 * Loads its data in the background, keeps the last result and loads again when one of the
 * observed URIs changes. Subclasses add other observers in startObserving / stopObserving.
 */
public abstract class ContentLoader<T> extends AsyncTaskLoader<T> {

    /**
     * The observer is registered once, on the first start after creation or reset, so URIs added
     * later take effect only after a reset.
     */
    private final List<Uri> uris = new ArrayList<>(1);
    private ForceLoadContentObserver contentObserver;
    /**
     * A null result is treated as not yet loaded, so a loadData that returns null runs again on
     * every start.
     */
    private T result;

    public ContentLoader(Context context) {
        super(context);
    }

    /**
     * Changes to the URI, or to any URI below it, reload the loader while it is not reset.
     */
    protected final void observeUri(Uri uri) {
        uris.add(uri);
    }

    /** Called each time the loader starts. */
    protected void startObserving() {}

    /** Called when the loader is reset. */
    protected void stopObserving() {}

    /** Name reported with the loading time. */
    protected abstract String getName();

    /** Runs on a background thread. */
    protected abstract T loadData();

    @Override
    public T loadInBackground() {
        final long start = SystemClock.elapsedRealtime();
        final T data = loadData();
        // The reported time covers only loadData and is measured with elapsedRealtime, so
        // wall-clock changes do not skew it.
        AppDependencies.getInstance().getAnalyticsTracker().trackLoadingDuration(getName(), SystemClock.elapsedRealtime() - start);
        return data;
    }

    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            return;
        }
        result = data;
        // A stopped loader keeps the value in result and hands it over on its next start.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    /**
     * A load that a newer one replaced has still moved the diff baseline its subclass keeps, so its
     * result is delivered as well, before the newer load starts.
     */
    @Override
    public void onCanceled(T data) {
        if (data != null) {
            deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (contentObserver == null) {
            contentObserver = new ForceLoadContentObserver();
            final ContentResolver resolver = getContext().getContentResolver();
            for (Uri uri : uris) {
                resolver.registerContentObserver(uri, true, contentObserver);
            }
        }
        startObserving();
        // takeContentChanged also clears the pending-change flag, so one change seen while stopped
        // triggers exactly one reload.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        stopObserving();
        if (contentObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
        result = null;
    }
}
