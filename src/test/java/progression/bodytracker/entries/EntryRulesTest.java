/*
 * Checks the editor's and the day screen's rules on activities built straight from intents rather
 * than reached from Home. Each test instance gets its own editor for measurement 0. accepted turns
 * a series of inputs into a y/n string taken from the save button's enabled state. day opens
 * DayDetailsActivity for one day, with a second day to compare against, and waits for its list to
 * fill.
 */
package progression.bodytracker.entries;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import progression.bodytracker.AppTest;
import progression.bodytracker.R;
import progression.bodytracker.ui.daydetails.DayDetailsActivity;
import progression.bodytracker.ui.entrymanager.activity.CreateEntryManagerActivity;
import progression.bodytracker.utils.format.date.DateOnlyFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static progression.bodytracker.entries.EntryTestSupport.*;

/** The rules the entry jobs rest on: value range, unit on save, time headers, day comparison. */
public class EntryRulesTest extends AppTest {

  /**
   * This is built per test, because JUnit creates a new instance of the class for each test
   * method.
   */
  private final Activity editor = Robolectric.buildActivity(CreateEntryManagerActivity.class,
      new Intent(RuntimeEnvironment.getApplication(), CreateEntryManagerActivity.class).putExtra(
          "progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT", 0))
      .setup().get();
  private final EditText input = editor.findViewById(R.id.input_value);

  private String accepted(String... values) {
    StringBuilder out = new StringBuilder();
    for (String value : values) {
      input.setText(value);
      out.append(editor.findViewById(R.id.positive).isEnabled() ? 'y' : 'n');
    }
    return out.toString();
  }

  @Test
  public void valueIsAcceptedAboveZeroAndBelow1000OrBelow100ForBodyFat() throws Exception {
    // Traced: empty, 0 and -1 are refused, 0.1 and 999.9 are accepted, and 1000 is refused.
    assertEquals("nnnyyn", accepted("", "0", "-1", "0.1", "999.9", "1000"));
    input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    // With the refused 1000 still in the field, the keyboard's done action starts no save.
    assertNull(runEntryService());

    ((Spinner) editor.findViewById(R.id.measurements_spinner)).setSelection(13);
    settle();
    // Position 13 selects a measurement whose upper limit is 100: 99.9 passes and 100 does not.
    assertEquals("yn", accepted("99.9", "100"));
  }

  @Test
  public void valueIsSavedInTheBaseUnitAndTheChosenUnitIsStored() throws Exception {
    ((Spinner) editor.findViewById(R.id.unit_spinner)).setSelection(1);
    settle();
    assertEquals("lb", ((Spinner) editor.findViewById(R.id.unit_spinner)).getSelectedItem());
    input.setText("176.37");
    editor.findViewById(R.id.positive).performClick();
    Intent saved = runEntryService();
    // 176.37 lb is saved as 80 kg, to within 0.01.
    assertEquals(80f, saved.getFloatExtra(
        "progression.bodytracker.data.entry.service.EntryInteractorService.VALUE", 0), 0.01f);

    Activity again = Robolectric.buildActivity(CreateEntryManagerActivity.class, editor.getIntent()).setup().get();
    // A new editor built from the same intent opens with lb again, so the unit choice was stored.
    assertEquals("lb", ((Spinner) again.findViewById(R.id.unit_spinner)).getSelectedItem());
  }

  private RecyclerView day(long timestamp, long compareTimestamp) throws Exception {
    Intent intent = DayDetailsActivity.createIntent(timestamp).putExtra(
        "progression.bodytracker.ui.daydetails.DayDetailsActivity.COMPARE_TIMESTAMP", compareTimestamp);
    Activity day = Robolectric.buildActivity(DayDetailsActivity.class, intent).setup().get();
    RecyclerView list = day.findViewById(android.R.id.list);
    until(() -> list.getChildCount() > 0);
    return list;
  }

  @Test
  public void aTimeHeaderStartsEachGroupMoreThanAnHourAfterTheGroupsFirstEntry() throws Exception {
    storeEntry("a", 3, at(1, 8, 0), 90f);
    storeEntry("b", 0, at(1, 8, 50), 80f);
    storeEntry("c", 0, at(1, 9, 10), 79f);
    storeEntry("d", 3, at(1, 10, 10), 91f);
    DateOnlyFormatter time = new DateOnlyFormatter();
    // Traced: 8:00 opens a group and 8:50 joins it; 9:10 is 70 minutes after 8:00 and opens a new
    // group; 10:10 is exactly 60 minutes after 9:10, not more, so it joins that group. Within a
    // group the rows are not in time order: the 8:00 waist follows the 8:50 bodyweight.
    assertEquals(Arrays.asList(time.formatTime(at(1, 8, 0)), "B Bodyweight 80 kg", "W Waist 90 cm",
        time.formatTime(at(1, 9, 10)), "B Bodyweight 79 kg", "W Waist 91 cm"),
        rows(day(at(1, 8, 0), 0)));
  }

  @Test
  public void eachEntryShowsItsChangeAgainstTheSameMeasurementOnTheComparedDay() throws Exception {
    storeEntry("a", 0, at(1, 8, 0), 80f);
    storeEntry("b", 3, at(1, 8, 0), 90f);
    storeEntry("c", 1, at(1, 8, 0), 100f);
    storeEntry("d", 0, at(3, 8, 0), 81.5f);
    storeEntry("e", 3, at(3, 8, 0), 88.25f);
    // All day-1 entries sit under one 08:00 header. Bodyweight 80 against 81.5 gives -1.5 kg and
    // waist 90 against 88.25 gives +1.75 cm, while chest has no entry on day 3 and so shows no
    // change.
    assertEquals(Arrays.asList("08:00", "B Bodyweight 80 kg -1.5 kg", "C Chest 100 cm",
        "W Waist 90 cm +1.75 cm"), rows(day(at(1, 8, 0), at(3, 8, 0))));
  }
}
