/*
 * Wraps a RelativeDateFormatter and runs each format call under a lock.
 */
package progression.bodytracker.utils.format.date;

import android.content.Context;

/**
 * A RelativeDateFormatter whose calls never overlap, for use from a loader thread.
 */
public class SynchronizedDateFormatter implements DateFormatter {

    /**
     * The lock is static, so calls from every instance wait for each other, not just calls on one
     * instance.
     */
    private static final Object lock = new Object();

    private final RelativeDateFormatter formatter;

    public SynchronizedDateFormatter(Context context) {
        formatter = new RelativeDateFormatter(context);
    }

    @Override
    public String format(long millis) {
        synchronized (lock) {
            return formatter.format(millis);
        }
    }
}
