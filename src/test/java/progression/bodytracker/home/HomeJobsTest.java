/*
 * Drives the home screen through its user-facing jobs and checks what the screens show. The jobs
 * are switching pages, choosing a measurement from the title, the entries, statistics and profile
 * pages, the drawer, the companion app, live updates and logged events. Each test stores entries
 * first, since Home loads them when it starts. It then starts Home and acts on views or menu
 * items. It checks either the joined texts of the page or the intent the action started. Helpers
 * from the base class wait on real-thread loaders between steps, so each check sees the settled
 * screen.
 */
package progression.bodytracker.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.ui.home.HomeActivity;
import progression.bodytracker.ui.view.ProtectorLayout;
import progression.bodytracker.utils.pro.ProStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the home screen, from the app's start on entries stored through the app. */
@Config(qualifiers = "w360dp-h1800dp")
public class HomeJobsTest extends HomeTest {

  /**
   * Extra key the day screen reads; every "open the day" check compares its long value with the
   * stored entry's timestamp.
   */
  private static final String DAY_EXTRA = "progression.bodytracker.ui.daydetails.DayDetailsActivity.TIMESTAMP";

  @Test
  public void tabTapOrSwipeSwitchesPageAndTitle() {
    // A fresh Home with no entries opens on the entries page of the default measurement.
    HomeActivity home = startHome();
    assertEquals("Bodyweight", title(home).getText().toString());
    // The end (right) compound drawable on the title marks it as a measurement chooser on
    // measurement pages.
    assertNotNull(title(home).getCompoundDrawables()[2]);
    assertTrue(texts(tab(home, false, 0)).contains("Overview"));
    // Selecting tab 0 shows the profile, whose title names the page and drops the chooser
    // drawable.
    assertEquals("Profile", title(home).getText().toString());
    assertNull(title(home).getCompoundDrawables()[2]);
    ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
    // Setting the pager item stands for a swipe, so the title must follow the page as well as tab
    // taps.
    await(() -> texts(page(home)).startsWith("No statistics yet"));
    assertEquals("Bodyweight", title(home).getText().toString());
  }

  @Test
  public void titleOpensSelectorWhoseChoiceReloadsHome() throws Exception {
    // Measurement 0 gets two entries and measurement 1 one, which the selector shows as counts "2"
    // and "1" after their names.
    storeEntry("w1", 0, NOW - 2 * DAY, 80f);
    storeEntry("w2", 0, NOW - DAY, 79f);
    storeEntry("c1", 1, NOW - DAY, 100f);
    HomeActivity home = startHome();
    title(home).performClick();
    android.app.Activity selector = follow(home);
    RecyclerView list = (RecyclerView) selector.findViewById(android.R.id.list);
    await(() -> selector.findViewById(R.id.panel).getVisibility() == View.VISIBLE);
    // The selector lists names alphabetically under letter headers, with an entry count only for
    // measurements that have entries.
    assertTrue(texts(list).startsWith("A|Arm (right)|B|Body fat|B|Bodyweight|2|C|Calf (left)|C|Calf (right)|C|Chest|1|"));
    row(list, "Chest").performClick();
    await(selector::isFinishing);
    // Choosing a row persists the selection in the config before Home reloads.
    assertEquals(1, AppDependencies.getInstance().getConfig().getSelectedMeasurement());
    // Home refreshes to the chosen measurement's single entry without being restarted.
    await(() -> texts(page(home)).equals("Yesterday|100 cm"));
    assertEquals("Chest", title(home).getText().toString());
  }

  @Test
  public void entriesListShowsChangesAndOpensDayAndEditor() {
    HomeActivity home = startHome();
    // The empty entries page shows one hint row, and tapping it starts no activity.
    assertEquals("No entries yet. Tap to add one.", texts(page(home)));
    page(home).getChildAt(0).performClick();
    assertNull(shadowOf(home).getNextStartedActivity());
    // Entries stored after Home starts must still appear, proving the list observes the store.
    storeEntry("w1", 0, NOW - 3 * DAY, 80f);
    storeEntry("w2", 0, NOW - DAY, 79.5f);
    await(() -> page(home).getChildCount() == 2);
    // Newest first: the newer row shows its change from the older one (79.5 - 80 = -0.5). The
    // oldest row has nothing to compare with, so it shows only its date and value.
    assertTrue(texts(page(home)).matches("Yesterday\\|79.5 kg\\|-0.5 kg\\|[^|]+\\|80 kg"));
    page(home).getChildAt(0).performClick();
    // Tapping a row opens the day of that entry.
    assertEquals(NOW - DAY, next(home).getLongExtra(DAY_EXTRA, 0));
    // A long press opens the editor for that entry, identified by its stored id.
    page(home).getChildAt(1).performLongClick();
    Intent edit = next(home);
    assertTrue(edit.getComponent().getClassName().endsWith(".EditEntryManagerActivity"));
    assertEquals("w1", edit.getStringExtra("progression.bodytracker.ui.entrymanager.activity.EntryManagerActivity.ID"));
  }

  @Test
  public void statsShowRowsAndGraphBehindUpgradeAndOpenTheDay() {
    storeEntry("w1", 0, NOW - 3 * DAY, 81f);
    storeEntry("w2", 0, NOW - DAY, 80f);
    HomeActivity home = startHome();
    RecyclerView list = tab(home, false, 2);
    // Waits for more than 12 rows so the full set of stat rows is laid out before the texts are
    // read.
    await(() -> list.getChildCount() > 12);
    // Average of 81 and 80 is 80.5; two entries counted.
    assertTrue(texts(list).contains("|Average|80.5 kg|Entries|2|"));
    // Without Pro the first row, the graph, is wrapped in a cover layout offering the upgrade.
    assertTrue(list.getChildAt(0) instanceof ProtectorLayout);
    assertTrue(texts(list.getChildAt(0)).endsWith("|Upgrade to Pro to see the graph|Upgrade to Pro"));
    list.getChildAt(0).findViewById(R.id.btn_upgrade).performClick();
    assertTrue(next(home).getComponent().getClassName().endsWith(".UpgradeActivity"));
    // The "First entry" row links to the day of the oldest entry, three days back.
    row(list, "First entry").performClick();
    assertEquals(NOW - 3 * DAY, next(home).getLongExtra(DAY_EXTRA, 0));
  }

  @Test
  public void profileShowsHeaderOverviewDaysAndBmi() {
    storeEntry("w1", 0, NOW - 3 * DAY, 81f);
    storeEntry("w2", 0, NOW - DAY, 80f);
    storeEntry("c1", 1, NOW - DAY, 100f);
    HomeActivity home = startHome();
    // Profile header counts all 3 entries across measurements. Overview then lists each
    // measurement with its latest value and age.
    assertEquals("Your name|3 entries|Overview|Days|BMI|B|Bodyweight|1d ago|80 kg|C|Chest|1d ago|100 cm",
        texts(tab(home, false, 0)));
    // Tapping a measurement in the overview selects it and moves Home to that measurement's
    // entries page.
    row(page(home), "Chest").performClick();
    await(() -> texts(page(home)).equals("Yesterday|100 cm"));
    tab(home, false, 0);
    // The Days strip lists days with entry counts: yesterday has 2 (bodyweight and chest), three
    // days back has 1.
    await(() -> texts(tab(home, true, 1)).matches(".*\\|BMI\\|Yesterday\\|2\\|[^|]+\\|1"));
    row(page(home), "Yesterday").performClick();
    assertEquals(NOW - DAY, next(home).getLongExtra(DAY_EXTRA, 0));

    // Strip tab 2 is the BMI section, which asks for a height through a dialog.
    tab(home, true, 2);
    await(() -> page(home).findViewById(R.id.input_height) != null);
    page(home).findViewById(R.id.input_height).performClick();
    ShadowLooper.idleMainLooper();
    assertNotNull(home.getSupportFragmentManager().findFragmentByTag("progression.bodytracker.dialog_tag"));
    // Height is set through the config rather than the dialog. The page must still pick it up: 80
    // / (1.8 × 1.8) = 24.69.
    AppDependencies.getInstance().getConfig().setHeight(LengthUnit.CENTIMETERS, 180f);
    await(() -> texts(page(home)).contains("|Your BMI is 24.69 at 80 kg|"));
    HomeActivity again = startHome();
    // A newly started Home shows the BMI section on the profile page without the strip being
    // tapped again.
    await(() -> texts(tab(again, false, 0)).contains("|Your BMI is 24.69 at 80 kg|<18.5|Underweight|"));
  }

  @Test
  public void drawerShowsHeaderAndItemsOpensScreensAndClosesOnBack() {
    HomeActivity home = startHome();
    DrawerLayout layout = (DrawerLayout) home.findViewById(R.id.drawer_layout);
    // Without a display name or account, the header shows the app name and the signed-out text.
    assertEquals("Body tracker|Not signed in", texts(drawer(home).getHeaderView(0)));
    assertEquals("Home,Workout app,Upgrade,Sync and backup,Google Fit,Settings", items(home));
    layout.openDrawer(Gravity.START);
    frames(home);
    // Back with the drawer open must only close it; the assertion fails if the drawer stays open
    // or the activity finishes.
    home.onBackPressed();
    frames(home);
    assertFalse(layout.isDrawerOpen(Gravity.START) || home.isFinishing());
    layout.openDrawer(Gravity.START);
    frames(home);
    // "Home" just closes the drawer and starts nothing.
    drawer(home).getMenu().performIdentifierAction(R.id.nav_home, 0);
    frames(home);
    assertFalse(layout.isDrawerOpen(Gravity.START));
    assertNull(shadowOf(home).getNextStartedActivity());
    int[] ids = {R.id.nav_settings, R.id.nav_connect_sync_backup, R.id.nav_connect_google_fit, R.id.nav_upgrade};
    String screens = "";
    // next() consumes each started intent, so every menu action is matched with its own screen.
    for (int id : ids) {
      drawer(home).getMenu().performIdentifierAction(id, 0);
      screens += next(home).getComponent().getShortClassName() + " ";
    }
    assertEquals(".ui.settings.SettingsActivity .ui.sync.firebase.FirebaseSyncSettingsActivity "
        + ".ui.sync.googlefit.GoogleFitSyncSettingsActivity .ui.upgrade.UpgradeActivity ", screens);
  }

  @Test
  public void companionAppIsLaunchedOrOfferedInTheStore() {
    HomeActivity home = startHome();
    // With no companion app installed, the item opens a dialog describing it instead of launching
    // anything.
    drawer(home).getMenu().performIdentifierAction(R.id.nav_fitness, 0);
    ShadowLooper.idleMainLooper();
    AlertDialog dialog = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager()
        .findFragmentByTag("progression.bodytracker.dialog_tag")).getDialog();
    assertTrue(texts(dialog.getWindow().getDecorView()).startsWith("Workout app|"));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The dialog's positive button opens the companion's store page.
    assertEquals("market://details?id=workout.progression.lite", next(home).getDataString());

    // Registering a launcher activity for the companion package makes it resolvable, so the same
    // menu item now launches it directly.
    ResolveInfo app = new ResolveInfo();
    app.activityInfo = new ActivityInfo();
    app.activityInfo.packageName = "workout.progression.lite";
    app.activityInfo.name = "workout.progression.lite.Main";
    shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("workout.progression.lite"), app);
    drawer(home).getMenu().performIdentifierAction(R.id.nav_fitness, 0);
    assertEquals("workout.progression.lite.Main", next(home).getComponent().getClassName());
  }

  @Test
  public void changesReachTheScreensWithoutRestart() throws Exception {
    storeEntry("w1", 0, NOW - DAY, 80f);
    HomeActivity home = startHome();
    RecyclerView stats = tab(home, false, 2);
    // Name and Pro status change while Home is showing; the cover, header and menu must update in
    // place.
    AppDependencies.getInstance().getConfig().setDisplayName("Robin");
    ProStatus.saveStatus(home, 2);
    frames(home);
    assertFalse(texts(stats.getChildAt(0)).contains("Upgrade"));
    await(() -> texts(drawer(home).getHeaderView(0)).equals("Robin|Not signed in"));
    // With status 2 the Upgrade item is hidden.
    assertEquals("Home,Workout app,Sync and backup,Google Fit,Settings", items(home));

    // Signing in shows the account email and photo in the header and drops the sync-and-backup
    // item.
    signIn();
    View photo = drawer(home).getHeaderView(0).findViewById(R.id.nav_profile_picture);
    await(() -> photo.getVisibility() == View.VISIBLE);
    assertEquals("Robin|ann@example.com", texts(drawer(home).getHeaderView(0)));
    assertEquals("Home,Workout app,Google Fit,Settings", items(home));
    await(() -> texts(tab(home, false, 0)).startsWith("Robin|1 entry|"));
    android.widget.ImageView picture = (android.widget.ImageView) page(home).findViewById(R.id.profile_picture);
    // The profile picture is loaded through Picasso, whose drawable class name shows in the string
    // form.
    await(() -> String.valueOf(picture.getDrawable()).contains("PicassoDrawable"));
  }

  @Test
  public void trackedActionsAreLoggedOnce() {
    HomeActivity home = startHome();
    tab(home, false, 2);
    home.findViewById(R.id.fab).performClick();
    next(home);
    // Each action is logged once, in order: the start page, the stats tab, then the add button.
    // Nothing is logged twice from re-layouts.
    assertEquals("[selected_screen entry_list, selected_screen entry_stats, start_create_entry fab]", events(home));
  }
}
