/*
 * Serves the entries table of entry.db through a content provider with one matched path, entries,
 * under code 101. Each call matches the URI with a shared UriMatcher, runs the SQL on the helper's
 * database, and throws UnknownUriException for any other URI. Queries register the requested URI
 * on the returned cursor, and insert, update and delete notify that URI, so cursors from query
 * learn when rows change.
 */
package progression.bodytracker.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

import progression.bodytracker.common.prefs.SingletonHolder;
import progression.bodytracker.utils.misc.SqlQueryBuilder;
import timber.log.Timber;

public final class EntryProvider extends ContentProvider {

  private static final SingletonHolder<UriMatcher> MATCHER_HOLDER = 
      new SingletonHolder<UriMatcher>() {
        @Override
        protected UriMatcher create() {
          return createUriMatcher();
        }
        
        protected UriMatcher createUriMatcher() {
          UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
          matcher.addURI(EntryContract.AUTHORITY, "entries", 101);
          return matcher;
        }
      };

  private EntryDbHelper dbHelper;

  @Override
  public boolean onCreate() {
    dbHelper = new EntryDbHelper(getContext());
    return true;
  }

  @Override
  public String getType(Uri uri) {
    switch (getUriMatcher().match(uri)) {
      case 101: return "entries";
      default:
        throw new UnknownUriException(uri);
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    final int match = getUriMatcher().match(uri);
    final SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor ret = null;
    // NO_MATCH throws and 101 runs the caller's selection, arguments, projection and sort order
    // through SqlQueryBuilder; this matcher yields no other code, so ret is not left null by a
    // match.
    switch (match) {
      case UriMatcher.NO_MATCH:
        throw new UnknownUriException(uri);
      case 101:
        ret = new SqlQueryBuilder()
            .setTable("entries")
            .where(selection, selectionArgs)
            .query(db, projection, sortOrder);
        break;
    }
    // Watching the requested URI is what lets a later notifyChange from a write reach this cursor.
    if (ret != null) {
      watchCursor(ret, uri);
    }
    return ret;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    Timber.d("insert() %s", values);
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    switch (getUriMatcher().match(uri)) {
      case 101:
        // A failed insert, such as a null in a NOT NULL column, throws SQLException. The return
        // value is the table URI, not a URI for the new row.
        db.insertOrThrow("entries", null, values);
        notifyChange(uri);
        return uri;
      default:
        throw new UnknownUriException(uri);
    }
  }

  @Override
  public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    // If any operation throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls back every earlier operation in the batch.
    db.beginTransaction();
    try {
      final int size = operations.size();
      final ContentProviderResult[] results = new ContentProviderResult[size];
      for (int i = 0; i < size; i++) {
        // Passing results and the index lets an operation refer back to the results of earlier
        // operations.
        results[i] = operations.get(i).apply(this, results, i);
      }
      db.setTransactionSuccessful();
      return results;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    Timber.d("update() %s", values);
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    switch (getUriMatcher().match(uri)) {
      case 101:
        // Observers are notified even when no row was changed and ret is 0.
        int ret = db.update("entries", values, selection, selectionArgs);
        notifyChange(uri);
        Timber.d("update: updated (%d) rows.", ret);
        return ret;
      default:
        throw new UnknownUriException(uri);
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    Timber.d("delete() [%s] @ [%s]", selection, Arrays.toString(selectionArgs));
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    switch (getUriMatcher().match(uri)) {
      case 101:
        int ret = db.delete("entries", selection, selectionArgs);
        notifyChange(uri);
        return ret;
      default:
        throw new UnknownUriException(uri);
    }
  }

  /**
   * getContext() can return null, and then nothing is notified.
   */
  private void notifyChange(Uri uri) {
    Context context = getContext();
    if (context != null) {
      context.getContentResolver().notifyChange(uri, null);
    }
  }

  private void watchCursor(Cursor cursor, Uri uri) {
    Context context = getContext();
    if (context != null) {
      cursor.setNotificationUri(context.getContentResolver(), uri);
    }
  }

  private UriMatcher getUriMatcher() {
    return MATCHER_HOLDER.get();
  }

  private static class UnknownUriException extends RuntimeException {
    public UnknownUriException(Uri uri) {
      super("No match for Uri: " + uri);
    }
  }
}
