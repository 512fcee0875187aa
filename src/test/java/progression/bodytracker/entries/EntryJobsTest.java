/*
 * Drives the entry screens from a running Home activity and reaches each further screen through
 * follow, which builds whatever activity the last started intent resolves to. Data is seeded
 * straight into the provider with storeEntry and checked with value, or with rows, which gives the
 * visible texts of each list row. Saves go through runEntryService, because the editor only starts
 * the entry service. Lists load off the main thread, so every check after a change waits with
 * until or settle before reading.
 */
package progression.bodytracker.entries;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import progression.bodytracker.AppTest;
import progression.bodytracker.R;
import progression.bodytracker.ui.daydetails.DayDetailsActivity;
import progression.bodytracker.ui.entrymanager.activity.CreateEntryManagerActivity;
import progression.bodytracker.ui.entrymanager.activity.EditEntryManagerActivity;
import progression.bodytracker.ui.home.HomeActivity;
import progression.bodytracker.utils.format.date.DateOnlyFormatter;
import progression.bodytracker.utils.format.date.RelativeDateFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static progression.bodytracker.entries.EntryTestSupport.*;

/** Jobs 14-17: add, edit and delete an entry, day details, comparing days; each from Home. */
public class EntryJobsTest extends AppTest {

  /**
   * Kept so a test can pause and resume Home around the editor, as Android would while Home is
   * covered.
   */
  private ActivityController<HomeActivity> homeController;
  private Activity home;

  private RecyclerView startHome() throws Exception {
    homeController = Robolectric.buildActivity(HomeActivity.class).setup();
    home = homeController.get();
    // Home's list fills asynchronously, so this waits until it shows at least one row.
    until(() -> homeList().getChildCount() > 0);
    return homeList();
  }

  private RecyclerView homeList() {
    // Only a RecyclerView that is actually shown counts, so hidden lists in the window are passed
    // over.
    return shown(home.getWindow().getDecorView(), RecyclerView.class);
  }

  @Test
  public void addButtonOpensTheLatestValueTodayAndSavesTheEntry() throws Exception {
    // One entry from yesterday gives the editor a latest value to prefill.
    storeEntry("old", 0, at(1, 8, 0), 80f);
    startHome();
    home.findViewById(R.id.fab).performClick();
    Activity editor = follow(home);
    homeController.pause();
    EditText input = editor.findViewById(R.id.input_value);
    assertTrue(editor instanceof CreateEntryManagerActivity);
    ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the card may move from now on
    View card = editor.findViewById(R.id.card);
    // This is the layout top before any keyboard appears, and the card must be back at it once the
    // keyboard is gone.
    int top = card.getTop();
    keyboard(editor, 100); // shown: the window shrinks and the centred card rises by 50
    assertEquals(50f, card.getTranslationY(), 0f); // it starts from where it was
    keyboard(editor, 160); // a taller keyboard
    // The translation equals the change of the card's layout top: a 160 px keyboard centres the
    // card 80 px higher, which is 30 beyond the earlier 50.
    assertEquals(30f, card.getTranslationY(), 0f);
    keyboard(editor, 0); // hidden
    // Hiding the keyboard drops the card the whole 80 px back, so it starts 80 above its new place
    // and then animates to zero.
    assertEquals(-80f, card.getTranslationY(), 0f);
    assertEquals(top, card.getTop());
    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    assertEquals(0f, card.getTranslationY(), 0f);
    // The editor is prefilled with the latest stored value, 80, and dated today rather than on
    // that entry's own day.
    assertEquals("80", input.getText().toString());
    assertEquals(new DateOnlyFormatter().format(System.currentTimeMillis()),
        ((TextView) editor.findViewById(R.id.timestamp)).getText().toString());

    input.setText("80.5");
    editor.findViewById(R.id.positive).performClick();
    // The test does not choose the new entry's id, so the id is read from the service intent's
    // extra before the stored value is looked up.
    String id = runEntryService().getStringExtra(
        "progression.bodytracker.data.entry.service.EntryInteractorService.ID");
    assertEquals(80.5f, value(id), 0f);
    assertTrue(editor.isFinishing());
    // Once Home resumes, its list is awaited until the new value heads it, with yesterday's 80 kg
    // below.
    homeController.resume();
    until(() -> rows(homeList()).get(0).contains("80.5 kg"));
    assertTrue(rows(homeList()).get(0).contains("80.5 kg"));
    assertTrue(rows(homeList()).get(1).contains("80 kg"));
  }

  /** Lays the editor out again as a keyboard of this height, or none, leaves it. */
  private static void keyboard(Activity editor, int height) {
    View root = ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
    int width = root.getWidth();
    // The parent keeps its full height, so re-measuring the content to the full height minus the
    // keyboard imitates a resized window, and a height of 0 restores it.
    int full = ((View) root.getParent()).getHeight();
    root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(full - height, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, width, full - height);
  }

  @Test
  public void longTapInTheListEditsAndThenDeletesTheEntry() throws Exception {
    storeEntry("a", 0, at(2, 8, 0), 81f);
    storeEntry("b", 0, at(1, 8, 0), 80f);
    RecyclerView list = startHome();
    // "b" is the newer entry, so row 0 is b and the editor opens on its value, 80.
    list.getChildAt(0).performLongClick();
    Activity editor = follow(home);
    assertTrue(editor instanceof EditEntryManagerActivity);
    EditText input = editor.findViewById(R.id.input_value);
    assertEquals("80", input.getText().toString());
    input.setText("79.5");
    editor.findViewById(R.id.positive).performClick();
    runEntryService();
    assertEquals(79.5f, value("b"), 0f);
    until(() -> rows(list).get(0).contains("79.5 kg"));
    assertTrue(rows(list).toString(), rows(list).get(0).contains("79.5 kg"));

    // Row 0 is still b after the edit, so this long-tap opens b again, this time to delete it.
    list.getChildAt(0).performLongClick();
    editor = follow(home);
    editor.findViewById(R.id.delete).performClick();
    runEntryService();
    // Only b is gone, and a keeps its 81.
    assertNull(value("b"));
    assertEquals(81f, value("a"), 0f);
  }

  @Test
  public void dayDetailsListTheDayAddsEmptyRowsAndAddsTheFirstMissingMeasurement() throws Exception {
    storeEntry("a", 0, at(1, 8, 0), 80f);
    // These are entries for measurements 0 and 3 on the same day, shown as Bodyweight and Waist.
    storeEntry("b", 3, at(1, 8, 30), 90f);
    startHome().getChildAt(0).performClick();
    Activity day = follow(home);
    assertTrue(day instanceof DayDetailsActivity);
    assertEquals(new RelativeDateFormatter(day).format(at(1, 8, 0)), day.getTitle().toString());
    RecyclerView list = day.findViewById(android.R.id.list);
    // The first row is the time header of the day's only group.
    assertEquals("08:00", rows(list).get(0));
    assertTrue(rows(list).contains("W Waist 90 cm"));

    day.findViewById(R.id.fab).performClick();
    Activity add = follow(day);
    assertTrue(add instanceof CreateEntryManagerActivity);
    // Measurements 0 and 3 have entries that day, so the first missing one is 1.
    assertEquals(1, add.getIntent().getIntExtra(
        "progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT", -1));
    assertFalse(add.findViewById(R.id.timestamp).isEnabled()); // the day is fixed
    // Home's own add button, by contrast, leaves the date free.
    home.findViewById(R.id.fab).performClick();
    assertTrue(follow(home).findViewById(R.id.timestamp).isEnabled());

    day.findViewById(R.id.show_empty_toggle).performClick();
    settle();
    // The toggle brings in rows for measurements with no entry that day, marked N/A.
    assertTrue(rows(list).toString(), rows(list).contains("A Arm (left) N/A"));
    list.getChildAt(rows(list).indexOf("A Arm (left) N/A")).performClick();
    add = follow(day);
    assertTrue(add instanceof CreateEntryManagerActivity);
    // Opening a missing measurement starts the creator with no prefilled value.
    assertEquals("", ((EditText) add.findViewById(R.id.input_value)).getText().toString());
  }

  @Test
  public void compareShowsEachChangeAgainstThePickedDayUntilCleared() throws Exception {
    storeEntry("a", 0, at(1, 8, 0), 80f);
    storeEntry("d", 3, at(1, 11, 15), 90f); // the popup's row for this day is its latest entry
    storeEntry("b", 0, at(2, 8, 0), 81.5f);
    startHome().getChildAt(0).performClick();
    Activity day = follow(home);
    day.findViewById(R.id.compare_text).performClick();
    System.gc(); // only the task holds the screen's callback while the days load
    settle();
    ListView days = shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
    // There are two rows, one for each day holding entries; the first is disabled, so only the
    // second can be picked.
    assertEquals(2, days.getAdapter().getCount());
    assertFalse(days.getChildAt(0).isEnabled());
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    days.getChildAt(1).performClick();
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    settle();
    RecyclerView list = day.findViewById(android.R.id.list);
    // Row 0 is the time header; bodyweight 80 on this day against 81.5 on the picked day gives
    // -1.5 kg.
    assertEquals("B Bodyweight 80 kg -1.5 kg", rows(list).get(1));
    assertTrue(day.findViewById(R.id.compare_clear).isShown());

    day.findViewById(R.id.compare_clear).performClick();
    settle();
    // Clearing the comparison drops the difference and hides the clear control.
    assertEquals("B Bodyweight 80 kg", rows(list).get(1));
    assertFalse(day.findViewById(R.id.compare_clear).isShown());
  }
}
