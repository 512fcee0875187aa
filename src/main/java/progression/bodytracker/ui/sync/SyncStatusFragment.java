/*
 * Base fragment for sync screens. It keeps its host as SyncCallbacks while attached, lets
 * subclasses ask the host for a sync, and formats last-sync times for display. The listener is set
 * in onAttach and cleared in onDetach, so notifyListener does nothing while the fragment is
 * detached.
 */
package progression.bodytracker.ui.sync;

import android.content.Context;
import android.text.format.DateUtils;

import progression.bodytracker.R;
import progression.bodytracker.ui.base.dialog.BaseUnbindFragment;
import progression.bodytracker.utils.DateFormats;

/**
 * Fragment whose host activity must implement {@link SyncCallbacks}.
 */
public class SyncStatusFragment extends BaseUnbindFragment {

    public interface SyncCallbacks {

        /**
         * Called when a sync is requested.
         */
        void onSyncRequested();

    }

    private SyncCallbacks listener;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement SyncCallbacks.
        listener = (SyncCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Notify the activity containing this fragment implementation about sync request.
     */
    protected final void notifyListener() {
        if (listener != null) {
            listener.onSyncRequested();
        }
    }

    /**
     * @return "just now", "1 hour ago", etc. or R.string.time_never if epochMillis is -1
     */
    protected final CharSequence formatRelativeTime(final long epochMillis) {
        final CharSequence timeString;
        if (isNever(epochMillis)) {
            timeString = getText(R.string.time_never);
        } else if (isJustNow(epochMillis)) {
            timeString = getText(R.string.time_just_now);
        } else {
            // A minimum resolution of zero lets the relative part go down to seconds. Once more
            // than an hour has passed since epochMillis, normal date formatting is used instead,
            // and FORMAT_NO_YEAR leaves out the year.
            timeString = DateUtils.getRelativeDateTimeString(
                    getContext(),
                    epochMillis,
                    0L,
                    DateUtils.HOUR_IN_MILLIS,
                    DateUtils.FORMAT_NO_YEAR);
        }
        return timeString;
    }

    private static boolean isNever(final long epochMillis) {
        // Only exactly -1 means never; any other negative value is formatted as a time.
        return -1L == epochMillis;
    }

    private static boolean isJustNow(final long epochMillis) {
        return DateFormats.isRecent(epochMillis);
    }
}
