/*
 * Rejects a sync start timestamp of zero or below by throwing a RuntimeException.
 */
package progression.bodytracker.sync.googlefit.state;

public final class TimestampChecks {

    public static void checkStartTimestamp(final long start) {
        if (start < 1) {
            throw new RuntimeException("Invalid start timestamp: " + start);
        }
    }

}
