/*
 * Drives the debug menu's list actions by position on a plain activity and checks their effect on
 * stored entries and the pro status. choose reopens the menu for each action, clicks the row and
 * idles the main looper so the click's work runs.
 */
package progression.bodytracker.debug;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import progression.bodytracker.AppTest;

import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.utils.pro.ProStatus;

import static org.junit.Assert.assertEquals;

public class DebugMenuTest extends AppTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test
  public void actionsClearEntriesSetAndClearProAndWriteMockEntries() throws Exception {
    // One stored entry gives the clearing action something to remove.
    storeEntry("a", 0, 1L, 80f);

    choose(1); // Clear app data
    assertEquals(0, countEntries());

    choose(2); // Set pro
    assertEquals(3, ProStatus.getStatus(activity));
    choose(3); // Clear pro
    assertEquals(1, ProStatus.getStatus(activity));

    choose(0); // Create mock persona + data: 25 weight entries and one waist entry, in one batch
    // The mock data arrive in the background; this polls for up to 100 × 50 ms = 5 s and stops at
    // the first nonzero count, which suffices only because all 26 rows appear together.
    for (int i = 0; i < 100 && countEntries() == 0; i++) {
      Thread.sleep(50);
    }
    assertEquals(26, countEntries());
  }

  private void choose(int item) {
    DebugMenu.showDebugMenu(activity);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getListView().performItemClick(null, item, item);
    ShadowLooper.idleMainLooper();
  }

  private int countEntries() {
    try (Cursor cursor = activity.getContentResolver()
        .query(EntryContract.Entries.CONTENT_URI, new String[] {"entry_id"}, null, null, null)) {
      return cursor.getCount();
    }
  }
}
