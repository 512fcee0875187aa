/*
 * Checks the rules behind Home's pages: how stats are computed from entries over time windows, BMI
 * band edges, and change and time display on shared days. It also covers what Pro status, sync
 * sign-in and measurement settings switch on or off, and that disabled analytics logs nothing.
 * Like the jobs tests, it stores entries or changes config, starts Home and compares the joined
 * texts or started intents.
 */
package progression.bodytracker.home;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.config.MeasurementState;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.ui.home.HomeActivity;
import progression.bodytracker.ui.view.ProtectorLayout;
import progression.bodytracker.utils.pro.ProStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the home screen's jobs rest on, as the screens show them. */
@Config(qualifiers = "w360dp-h1800dp")
public class HomeRulesTest extends HomeTest {

  @Test
  public void statsAreComputedFromTheEntriesInTheirWindows() {
    // Four bodyweight entries at 40, 20, 5 and 1 days back, so the 7-day and 30-day windows each
    // hold a different oldest entry.
    storeEntry("a", 0, NOW - 40 * DAY, 90f);
    storeEntry("b", 0, NOW - 20 * DAY, 86f);
    storeEntry("c", 0, NOW - 5 * DAY, 84f);
    storeEntry("d", 0, NOW - DAY, 82f);
    HomeActivity home = startHome();
    RecyclerView list = tab(home, false, 2);
    await(() -> list.getChildCount() > 12);
    // Total change is 82 - 90 = -8 and the average is (90+86+84+82)/4 = 85.5. The 7-day change
    // runs from 84 to 82 (-2), and the 30-day change from 86 to 82 (-4).
    assertTrue(texts(list).matches(".*\\|Rate\\|-0.14 kg per week \\(-71 kcal per day\\)\\|Trend\\|83 kg"
        + "\\|Change in 7 days\\|-2 kg\\|Change in 30 days\\|-4 kg\\|Total change\\|-8 kg\\|Average\\|85.5 kg"
        + "\\|Entries\\|4\\|Date range\\|[^|]+\\|First entry\\|90 kg on [^|]+\\|Most recent entry\\|82 kg on [^|]+"
        + "\\|Lowest entry\\|82 kg on [^|]+\\|Highest entry\\|90 kg on [^|]+"));
    // A falling series shows the downward trend icon.
    ImageView trend = (ImageView) row(list, "Trend").findViewById(R.id.stat_icon);
    assertEquals(R.drawable.ic_trending_down_black_24dp, shadowOf(trend.getDrawable()).getCreatedFromResId());
    // The rate row opens nothing, unlike the date rows.
    row(list, "Rate").performClick();
    ShadowLooper.idleMainLooper();
    assertNull(shadowOf(home).getNextStartedActivity());
  }

  @Test
  public void bmiBandsIncludeTheirLowerBoundOnly() {
    HomeActivity home = startHome();
    tab(home, false, 0);
    // With no bodyweight and no height, the BMI section shows two prompts instead of a value.
    await(() -> texts(tab(home, true, 2)).endsWith("|BMI|Enter your bodyweight|Enter your height"));
    page(home).findViewById(R.id.input_bodyweight).performClick();
    // The bodyweight prompt opens the entry manager preset to measurement 0.
    assertEquals(0, next(home).getIntExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT", -1));

    // At 200 cm the divisor is 4 m², so each weight below lands on a band edge: 73.9/4 = 18.475
    // (shown 18.48), then 74 → 18.5, 100 → 25 and 120 → 30.
    AppDependencies.getInstance().getConfig().setHeight(LengthUnit.CENTIMETERS, 200f);
    String[] shown = {"18.48 at 73.9", "18.5 at 74", "25 at 100", "30 at 120"};
    String[] bands = {"Underweight", "Normal weight", "Overweight", "Obese"};
    for (int i = 0; i < shown.length; i++) {
      // Each timestamp is one millisecond later, so every new entry becomes the latest and drives
      // the BMI shown.
      storeEntry("w" + i, 0, NOW - DAY + i, Float.parseFloat(shown[i].split(" at ")[1]));
      String bmi = "Your BMI is " + shown[i] + " kg|";
      await(() -> texts(page(home)).contains(bmi));
      String active = "";
      // Only the band row for the current BMI is activated. Joining their labels checks that
      // exactly one band, the expected one, is active.
      for (int row = 0; row < page(home).getChildCount(); row++) {
        if (page(home).getChildAt(row).isActivated()) {
          active += texts(page(home).getChildAt(row).findViewById(R.id.bmi_category));
        }
      }
      // 18.5, 25 and 30 fall in the higher band, so each band includes its lower bound only.
      assertEquals(bands[i], active);
    }
    assertTrue(texts(page(home)).endsWith("|<18.5|Underweight|Under 74 kg|18.5 - 24.9|Normal weight|74 to 100 kg"
        + "|25 - 29.9|Overweight|100 to 120 kg|30+|Obese|Over 120 kg"));
  }

  @Test
  public void entriesShowChangeToTheOlderEntryAndTimesOnSharedDays() {
    // Two entries share yesterday, at 08 and 20 in the current minute, so the minutes are matched
    // as any digits.
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_YEAR, -1);
    day.set(Calendar.HOUR_OF_DAY, 8);
    storeEntry("old", 0, NOW - 5 * DAY, 80f);
    storeEntry("same", 0, day.getTimeInMillis(), 80f);
    day.set(Calendar.HOUR_OF_DAY, 20);
    storeEntry("new", 0, day.getTimeInMillis(), 81.5f);
    HomeActivity home = startHome();
    await(() -> page(home).getChildCount() == 3);
    // Rows that share a day show their time. The 20:xx entry shows +1.5 against the 08:xx one. The
    // 08:xx entry equals the older 80 kg and shows no change text. The lone older entry shows its
    // date without a time.
    assertTrue(texts(page(home)).matches("Yesterday\\|20:\\d\\d\\|81.5 kg\\|\\+1.5 kg"
        + "\\|Yesterday\\|08:\\d\\d\\|80 kg\\|[^|]+\\|80 kg"));
  }

  @Test
  public void graphStaysBehindUpgradeUnlessPro() {
    storeEntry("a", 0, NOW - DAY, 80f);
    HomeActivity home = startHome();
    RecyclerView stats = tab(home, false, 2);
    // Status 1 keeps the graph cover and status 3 removes it, both in the running screen and in a
    // newly started one.
    ProStatus.saveStatus(home, 1);
    frames(home);
    assertTrue(texts(stats.getChildAt(0)).contains("Upgrade to Pro"));
    ProStatus.saveStatus(home, 3);
    frames(home);
    assertFalse(texts(stats.getChildAt(0)).contains("Upgrade to Pro"));
    assertFalse(tab(startHome(), false, 2).getChildAt(0) instanceof ProtectorLayout);
  }

  @Test
  public void drawerItemsFollowProAndSyncState() {
    HomeActivity home = startHome();
    ProStatus.saveStatus(home, 2);
    await(() -> items(home).equals("Home,Workout app,Sync and backup,Google Fit,Settings"));
    ProStatus.saveStatus(home, 1);
    await(() -> items(home).equals("Home,Workout app,Upgrade,Sync and backup,Google Fit,Settings"));
    // Signing in to Google Fit hides its drawer item while the other items stay.
    GoogleFitInstance.getInstance(home).setSignedIn(true);
    await(() -> items(home).equals("Home,Workout app,Upgrade,Sync and backup,Settings"));
  }

  @Test
  public void titleOffersChoiceOnlyWithSeveralMeasurements() {
    HomeActivity home = startHome();
    assertTrue(title(home).isClickable());
    List<MeasurementState> states = new ArrayList<>();
    // Marks ids 1 to 13 as not shown; the title must then stop offering a choice.
    for (int id = 1; id < 14; id++) {
      states.add(new MeasurementState(id, false));
    }
    AppDependencies.getInstance().getConfig().setMeasurementStates(states);
    // The config change reaches the title through the main looper, so it is run before checking.
    ShadowLooper.idleMainLooper();
    assertNull(title(home).getCompoundDrawables()[2]);
    assertFalse(title(home).isClickable());
  }

  @Test
  public void nothingIsLoggedWhileAnalyticsIsDisabled() {
    // Analytics is turned off before Home starts, so even the start page selection is not logged.
    AppDependencies.getInstance().getConfig().setAnalyticsEnabled(false);
    HomeActivity home = startHome();
    tab(home, false, 2);
    home.findViewById(R.id.fab).performClick();
    next(home);
    assertEquals("[]", events(home));
  }
}
