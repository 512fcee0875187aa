/*
 * Looks up the stored timestamp of one entry by id through the entries content provider. The
 * caller's default comes back when there is no cursor or no matching row.
 */
package progression.bodytracker.sync.googlefit.data;

import android.content.Context;
import android.database.Cursor;

import progression.bodytracker.data.provider.EntryContract;

public class TimestampQuery {
    /**
     * Reused by every call, and each call overwrites slot 0 with the id being looked up.
     */
    private final String[] selectionArgs = new String[1];

    public long getLastTimestamp(Context context, String entryId, long def) {
        selectionArgs[0] = entryId;
        Cursor c = context.getContentResolver().query(EntryContract.Entries.CONTENT_URI,
                TimestampColumns.projection, "entry_id=?", selectionArgs, null);

        if (c != null) {
            try {
                // Only the first matching row is read.
                if (c.moveToFirst()) {
                    def = c.getLong(0);
                }
            } finally {
                c.close();
            }
        }
        return def;
    }

    private interface TimestampColumns {
        String[] projection = new String[] {"timestamp"};
    }
}
