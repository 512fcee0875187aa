package progression.bodytracker.sync.firebase.timestamps;

/**
 * Stores and retrieves last sync timestamps so they can be compared with the firebase data.
 */
public interface TimestampStore {

    /**
     * True when the stored timestamp for key is smaller than the given one.
     */
    boolean isOlderThan(String key, long timestamp);
    void saveTimestamp(final String key, final long timestamp);

}
