/*
 * Keeps the last sync time for each entry id in a private SharedPreferences file. The entry sync
 * and the entry listener share it to decide whether a remote change is newer than anything this
 * device has written or applied.
 */
package progression.bodytracker.sync.firebase.timestamps;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsTimestampStore implements TimestampStore {

    private static final String SYNC_TIMESTAMPS_PREFS =
            "progression.bodytracker.sync.firebase.interactor.state.SYNC_TIMESTAMPS_PREFERENCES";

    /**
     * This value is returned for ids never saved. At -1 it lies below any real millisecond time,
     * so the first change seen for an id counts as newer.
     */
    private static final long TIMESTAMP_NULL = -1;

    private final SharedPreferences prefs;

    public SharedPrefsTimestampStore(Context context) {
        this.prefs = context.getSharedPreferences(SYNC_TIMESTAMPS_PREFS, Context.MODE_PRIVATE);
    }

    public long getTimestamp(final String key) {
        return this.prefs.getLong(key, TIMESTAMP_NULL);
    }

    @Override
    public void saveTimestamp(final String key, final long timestamp) {
        // apply() persists asynchronously but updates the in-memory values at once, so a following
        // isOlderThan sees the new time.
        this.prefs.edit().putLong(key, timestamp).apply();
    }

    @Override
    public boolean isOlderThan(String key, long timestamp) {
        return getTimestamp(key) < timestamp;
    }

    public void clear() {
        this.prefs.edit().clear().apply();
    }
}
