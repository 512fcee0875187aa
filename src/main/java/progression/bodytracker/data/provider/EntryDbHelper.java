/*
 * Opens entry.db at schema version 2 and creates the one entries table that EntryProvider reads
 * and writes.
 */
package progression.bodytracker.data.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

public class EntryDbHelper extends SQLiteOpenHelper {

  public EntryDbHelper(Context context) {
    super(context, "entry.db", null, 2);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The unique entry_id with ON CONFLICT REPLACE means inserting a row whose id already exists
    // replaces the old row rather than failing.
    db.execSQL("CREATE TABLE entries ("
        + "entry_id TEXT NOT NULL,"
        + "measurement INTEGER NOT NULL,"
        + "timestamp INTEGER NOT NULL,"
        + "value REAL NOT NULL,"
        + "UNIQUE (entry_id) ON CONFLICT REPLACE)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // An upgrade only logs; the existing table is left as it is.
    Timber.d("onUpgrade() from %d to %d", oldVersion, newVersion);
  }
}
