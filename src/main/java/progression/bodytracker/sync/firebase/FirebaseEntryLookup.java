/*
 * Queries the entries provider for a row with the given timestamp and returns its entry_id, or
 * null when no row matches or the query returns no cursor.
 */
package progression.bodytracker.sync.firebase;

import android.content.Context;
import android.database.Cursor;

import progression.bodytracker.data.provider.EntryContract;

/** Lookup the entry id of an existing entry by its timestamp */
public class FirebaseEntryLookup {

  private interface Projection {
    String[] PROJECTION = new String[] { "entry_id" };
  }

  public static String findEntryId(Context context, long timestamp) {
    String id = null;
    Cursor c = context.getContentResolver().query(
        EntryContract.Entries.CONTENT_URI,
        Projection.PROJECTION,
        "timestamp=?",
        new String[] { Long.toString(timestamp) }, 
        null);
    if (c != null) {
      try {
        // If several rows share the timestamp, the first row the cursor returns is used.
        if (c.moveToFirst()) {
          id = c.getString(0);
        }
      } finally {
        c.close();
      }
    }
    return id;
  }
}
