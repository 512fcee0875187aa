/*
 * Exercises the entries provider through the app's ContentResolver: insert, query, update and
 * delete, replacement on a repeated entry_id, and refusal of a URI the provider does not match.
 * read lists rows as id:value in timestamp order, so the expected strings do not depend on
 * insertion order.
 */
package progression.bodytracker.data.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import progression.bodytracker.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class EntryProviderTest extends AppTest {

  private static final Uri ENTRIES = EntryContract.Entries.CONTENT_URI;
  private ContentResolver resolver;

  @Before
  public void setUp() {
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
  }

  @Test
  public void storesReadsUpdatesAndDeletesEntries() {
    resolver.insert(ENTRIES, entry("b", 200L, 81f));
    resolver.insert(ENTRIES, entry("a", 100L, 80f));
    // "a" has the earlier timestamp, 100 against 200, so it is listed first even though it was
    // inserted second.
    assertEquals("a:80.0 b:81.0", read());

    ContentValues value = new ContentValues();
    value.put("value", 79.5f);
    // update and delete return the number of rows matched, here one each.
    assertEquals(1, resolver.update(ENTRIES, value, "entry_id = ?", new String[] {"a"}));
    assertEquals("a:79.5 b:81.0", read());

    assertEquals(1, resolver.delete(ENTRIES, "entry_id = ?", new String[] {"b"}));
    assertEquals("a:79.5", read());
  }

  @Test
  public void entryWithExistingIdReplacesTheOldRow() {
    resolver.insert(ENTRIES, entry("a", 100L, 80f));
    resolver.insert(ENTRIES, entry("a", 300L, 82f));
    // The second insert replaces the first row instead of adding another or failing, so only its
    // value 82 remains.
    assertEquals("a:82.0", read());
  }

  @Test
  public void unknownUriIsRefused() {
    Uri unknown = Uri.withAppendedPath(EntryContract.AUTHORITY_URI, "other");
    // The path "other" under the authority matches no table, so both insert and query throw.
    assertThrows(RuntimeException.class, () -> resolver.insert(unknown, entry("a", 1L, 1f)));
    assertThrows(RuntimeException.class, () -> resolver.query(unknown, null, null, null, null));
  }

  private static ContentValues entry(String id, long timestamp, float value) {
    ContentValues values = new ContentValues();
    values.put("entry_id", id);
    values.put("measurement", 1);
    values.put("timestamp", timestamp);
    values.put("value", value);
    return values;
  }

  private String read() {
    StringBuilder text = new StringBuilder();
    try (Cursor cursor = resolver.query(ENTRIES, new String[] {"entry_id", "value"}, null, null, "timestamp ASC")) {
      while (cursor.moveToNext()) {
        // A space separates rows but never precedes the first one.
        text.append(text.length() == 0 ? "" : " ").append(cursor.getString(0)).append(':').append(cursor.getFloat(1));
      }
    }
    return text.toString();
  }
}
