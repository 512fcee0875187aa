/*
 * Exercises the Settings screen opened from the home drawer: row summaries, the name, height,
 * unit, measurement and theme dialogs, the About screen and the sync rows. A test finds a row by
 * its key in SettingsItems, lays out the list so that row is bound, clicks it, and works the
 * latest AlertDialog. It then reads the stored Config or the refreshed summary. Launched screens
 * are not run; next() returns the intent an activity recorded. The controller lets tests pause,
 * resume or stop Settings to make it or home refresh.
 */
package progression.bodytracker.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import progression.bodytracker.AppTest;
import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.common.mvp.config.MeasurementState;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.event.GoogleFitEvent;
import progression.bodytracker.ui.AboutFitnessAppDialog;
import progression.bodytracker.ui.about.AboutActivity;
import progression.bodytracker.ui.about.app.DonateActivity;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.home.HomeActivity;
import progression.bodytracker.ui.settings.SettingsActivity;
import progression.bodytracker.ui.settings.adapter.model.BaseSettingsItem;
import progression.bodytracker.ui.settings.list.SettingsItems;
import progression.bodytracker.ui.upgrade.UpgradeActivity;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.common.prefs.PreferenceUtils;
import progression.bodytracker.utils.pro.ProStatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-28 and 30: drawer, Settings, then the row. */
public class SettingsJobsTest extends AppTest {

  /**
   * Home stays alive behind Settings; drawer-header and home-page checks read from it.
   */
  private HomeActivity home;
  /**
   * Kept to drive the Settings lifecycle. Pause and resume make it re-read state such as the theme
   * and installed apps.
   */
  private ActivityController<SettingsActivity> controller;
  private SettingsActivity settings;

  @Before
  public void openSettingsFromDrawer() {
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu()
        .performIdentifierAction(R.id.nav_settings, 0);
    // The drawer's Settings action recorded a launch on home, and Settings is built from that
    // exact intent.
    controller = Robolectric.buildActivity(SettingsActivity.class, next(home)).setup();
    settings = controller.get();
  }

  @Test
  public void rowsShowValuesAndRefreshOnChangesAndGoogleFitEvent() {
    // Fresh state: no display name, and all 14 measurements shown.
    assertEquals("Not set", summary("user_display_name"));
    assertEquals("14 of 14 shown", summary("measurement_states"));
    assertEquals("v1.0.1", summary("about"));
    // A Config change made outside the dialog must reach the row once the looper idles.
    config().setHeight(LengthUnit.CENTIMETERS, 180f);
    idle();
    assertEquals("180 cm", summary("user_height"));
    // Marks Google Fit as signed in, then posts the signed-in-state event. The summary must read
    // Connected only after both.
    PreferenceUtils.getEditor(settings).putBoolean(
        "progression.bodytracker.sync.googlefit.GoogleFitInstance.KEY.SIGNED_IN", true).commit();
    EventBusUtils.post(new GoogleFitEvent(GoogleFitInstance.EVENT_SIGNED_IN_STATE_CHANGED));
    idle();
    assertEquals("Connected", summary("google_fit"));
  }

  @Test
  public void displayNameIsTrimmedAndShownInDrawerAndProfile() throws InterruptedException {
    AlertDialog dialog = click("user_display_name");
    ((EditText) dialog.findViewById(R.id.input_field)).setText("  Ann Lee ");
    press(dialog, DialogInterface.BUTTON_POSITIVE);
    assertEquals("Ann Lee", config().getDisplayName());
    assertEquals("Ann Lee", summary("user_display_name"));
    ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(0);
    assertShows(home, "[Ann Lee][0 entries]");
    assertShows(home, "[Ann Lee][Not signed in]"); // drawer header
  }

  @Test
  public void blankNameStoresNothing() {
    // Whitespace alone still closes the dialog but stores nothing, so the name stays null.
    AlertDialog dialog = click("user_display_name");
    ((EditText) dialog.findViewById(R.id.input_field)).setText("   ");
    press(dialog, DialogInterface.BUTTON_POSITIVE);
    assertFalse(dialog.isShowing());
    assertNull(config().getDisplayName());
  }

  @Test
  public void heightInCmAndInFeetAndInchesAfterSwitch() {
    // The first entry is in centimetres. The neutral button then switches the dialog to feet and
    // inches: the inches field turns visible and unit 2 is named inches.
    AlertDialog dialog = click("user_height");
    ((EditText) dialog.findViewById(R.id.input_height)).setText("180");
    press(dialog, DialogInterface.BUTTON_POSITIVE);
    assertEquals(180f, config().getHeight(LengthUnit.CENTIMETERS), 0.01f);

    dialog = click("user_height");
    press(dialog, DialogInterface.BUTTON_NEUTRAL);
    assertEquals("inches", AppDependencies.getInstance().getUnitRepository().getUnitName(2));
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.inches).getVisibility());
    ((EditText) dialog.findViewById(R.id.input_feet)).setText("5");
    ((EditText) dialog.findViewById(R.id.input_inches)).setText("10");
    press(dialog, DialogInterface.BUTTON_POSITIVE);
    // 5 ft 10 in is 70 in, and 70 × 2.54 = 177.8 cm is stored. The summary is shown in the
    // switched unit.
    assertEquals(177.8f, config().getHeight(LengthUnit.CENTIMETERS), 0.01f);
    assertEquals("5 ft 10 inches", summary("user_height"));
  }

  @Test
  public void heightOutsideZeroTo250CmIsIgnored() {
    // Inputs pair with stored values by index. 0 and 250.5 are rejected, leaving 0 stored, and 250
    // is accepted; the dialog closes in every case.
    String[] inputs = {"0", "250.5", "250"};
    float[] stored = {0f, 0f, 250f};
    for (int i = 0; i < inputs.length; i++) {
      AlertDialog dialog = click("user_height");
      ((EditText) dialog.findViewById(R.id.input_height)).setText(inputs[i]);
      press(dialog, DialogInterface.BUTTON_POSITIVE);
      assertFalse(dialog.isShowing());
      assertEquals(stored[i], config().getHeight(LengthUnit.CENTIMETERS), 0.01f);
    }
  }

  @Test
  public void weightUnitChosenAmongCategoryUnitsIsStoredAndShown() throws InterruptedException {
    // One entry of measurement 0 with value 80 gives home a value to convert.
    ContentValues values = new ContentValues();
    values.put("entry_id", "a");
    values.put("measurement", 0);
    values.put("timestamp", System.currentTimeMillis());
    values.put("value", 80f);
    home.getContentResolver().insert(EntryContract.Entries.CONTENT_URI, values);
    AlertDialog dialog = click("weight_unit");
    // The list offers only the 2 units of the weight category, and position 1 is lb.
    assertEquals(2, dialog.getListView().getCount());
    dialog.getListView().performItemClick(null, 1, 1);
    idle();
    assertEquals("lb", AppDependencies.getInstance().getUnitRepository().getUnitName(1));
    assertEquals("Shown in lb", summary("weight_unit"));
    // Stopping Settings lets home reload. The stored 80 must then show as 176.37 lb, since 80 ×
    // 2.20462 ≈ 176.37.
    controller.pause().stop();
    assertShows(home, "[176.37 lb]");
  }

  @Test
  public void allMeasurementsOffReenablesBodyweightWithToast() {
    AlertDialog dialog = click("measurement_states");
    press(dialog, DialogInterface.BUTTON_NEUTRAL); // toggle all: all 14 on, so all off
    press(dialog, DialogInterface.BUTTON_POSITIVE);
    // After saving with every state off, exactly one state must be on again, ordinal 0, and a
    // toast naming Bodyweight must announce it.
    int enabled = 0;
    for (MeasurementState state : config().getMeasurementStates()) {
      if (state.enabled) {
        enabled++;
        assertEquals(0, state.ordinal);
      }
    }
    assertEquals(1, enabled);
    assertTrue(ShadowToast.getTextOfLatestToast().contains("Bodyweight"));
    assertEquals("1 of 14 shown", summary("measurement_states"));
  }

  @Test
  public void freeUserCannotPickDarkOrAutoAndIsOfferedTheUpgrade() {
    AlertDialog dialog = click("app_theme");
    // Walks positions 2, 1, 0. Only position 0 enables the positive button, and the neutral
    // upgrade button shows for every other theme.
    for (int theme = 2; theme >= 0; theme--) {
      dialog.getListView().performItemClick(null, theme, theme);
      assertEquals(theme == 0, dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
      assertEquals(theme == 0 ? View.GONE : View.VISIBLE,
          dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }
    dialog.getListView().performItemClick(null, 1, 1);
    press(dialog, DialogInterface.BUTTON_NEUTRAL);
    // The getter defaults to true, so a missing drawer-indicator extra would fail this check as
    // well as a true one.
    Intent upgrade = next(settings);
    assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
    assertFalse(upgrade.getBooleanExtra(
        "progression.bodytracker.ui.upgrade.UpgradeActivity.SHOW_DRAWER_INDICATOR", true));
  }

  @Test
  public void proUserPicksDarkThemeAppliedAsNightMode() {
    // Status 2 allows Dark: the upgrade button is hidden, and saving stores "dark".
    ProStatus.saveStatus(settings, 2);
    AlertDialog dialog = click("app_theme");
    dialog.getListView().performItemClick(null, 1, 1);
    assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    press(dialog, DialogInterface.BUTTON_POSITIVE);
    assertEquals("dark", config().getTheme());
    assertEquals("Dark", summary("app_theme"));
    // The running Settings keeps day mode right after saving; night mode must appear only after
    // pause and resume.
    assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMode(settings));
    controller.pause().resume();
    idle();
    assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMode(settings));
  }

  @Test
  public void aboutScreenAndItsItems() {
    // Each About list position launches its own intent, and next() consumes them in click order.
    // Position 1 rates with no history, 2 sends mail through a chooser, 3 donates and 4 opens the
    // licences dialog.
    Activity about = openAbout();
    assertEquals("v1.0.1", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    about.findViewById(R.id.created_by).performClick();
    assertEquals("https://profile.example/developer", next(about).getDataString());
    aboutItem(about, 0).performClick();
    assertEquals("https://community.example/group", next(about).getDataString());
    aboutItem(about, 1).performClick();
    Intent rate = next(about);
    assertEquals("market://details?id=progression.bodytracker", rate.getDataString());
    assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    aboutItem(about, 2).performClick();
    // The chooser's wrapped intent must carry the type message/rfc822.
    assertEquals("message/rfc822", next(about).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    aboutItem(about, 3).performClick();
    assertEquals(DonateActivity.class.getName(), next(about).getComponent().getClassName());
    aboutItem(about, 4).performClick();
    idle();
    AlertDialog licences = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(about.getResources().getStringArray(R.array.licenses_titles).length,
        licences.getListView().getCount());
    // Row 1 of the licences dialog must open the site at index 1 of the websites array, so the two
    // arrays stay aligned.
    licences.getListView().performItemClick(null, 1, 1);
    String[] sites = about.getResources().getStringArray(R.array.licenses_websites);
    assertEquals(sites[1], next(about).getDataString());
  }

  @Test
  public void rateFallsBackToWebStoreWithoutStoreApp() {
    Activity about = openAbout();
    // checkActivities(true) makes a launch fail for intents that nothing resolves. With only a
    // browser registered for the web link, the rate row must fall back to it.
    shadowOf(about.getApplication()).checkActivities(true);
    String web = "https://play.google.com/store/apps/details?id=progression.bodytracker";
    shadowOf(about.getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), resolveInfo("browser"));
    aboutItem(about, 1).performClick();
    assertEquals(web, next(about).getDataString());
  }

  @Test
  public void feedbackBodyHasDeviceDetailsAndProLabel() {
    // Status 3 must appear as "PRO + DONATE" in the mail body, after the device and version lines.
    ProStatus.saveStatus(settings, 3);
    Activity about = openAbout();
    aboutItem(about, 2).performClick();
    Intent mail = next(about).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertArrayEquals(new String[] {"feedback@support.example"},
        mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("Body tracker Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    String body = mail.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(body, body.startsWith("Device Information (Please do not modify)\nOS: 35\nModel: "));
    assertTrue(body, body.contains("\nVersion: 1.0\nVersion-Code: 1\nType: PRO + DONATE\n---"));
  }

  @Test
  public void syncRowsOpenWhatTheDrawerOpens() {
    // Before the package is installed, the row shows AboutFitnessAppDialog under the shared dialog
    // tag. Once a launcher activity of that package resolves, resume must switch the row to
    // Installed, and a click must launch that package.
    click("fitness_app");
    assertTrue(settings.getSupportFragmentManager().findFragmentByTag("progression.bodytracker.dialog_tag")
        instanceof AboutFitnessAppDialog);
    shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("workout.progression.lite"),
        resolveInfo("workout.progression.lite"));
    controller.pause().resume();
    assertEquals("Installed", summary("fitness_app"));
    row("fitness_app").performClick();
    assertEquals("workout.progression.lite", next(settings).getComponent().getPackageName());
    NavigationView drawer = (NavigationView) home.findViewById(R.id.navigation_view);
    int[] items = {R.id.nav_connect_google_fit, R.id.nav_connect_sync_backup};
    String[] rows = {"google_fit", "firebase"};
    // For Google Fit and backup, the drawer item and the settings row must start the same
    // component.
    for (int i = 0; i < 2; i++) {
      drawer.getMenu().performIdentifierAction(items[i], 0);
      row(rows[i]).performClick();
      assertEquals(next(home).getComponent(), next(settings).getComponent());
    }
  }

  /**
   * Minimal ResolveInfo naming a package and an activity in it, which is enough for the package
   * manager to match an intent.
   */
  private static ResolveInfo resolveInfo(String packageName) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = packageName + ".Main";
    return info;
  }

  /**
   * Clicks the about row and builds AboutActivity from the recorded intent, failing if another
   * screen was started.
   */
  private Activity openAbout() {
    row("about").performClick();
    Intent intent = next(settings);
    assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
  }

  private static View aboutItem(Activity about, int position) {
    return item(about.<RecyclerView>findViewById(android.R.id.list), position);
  }

  private static Config config() {
    return AppDependencies.getInstance().getConfig();
  }

  private static void idle() {
    ShadowLooper.idleMainLooper();
  }

  /**
   * Idles first so posted launches are recorded. Returns null when nothing was started.
   */
  private static Intent next(Activity activity) {
    idle();
    return shadowOf(activity).getNextStartedActivity();
  }

  /**
   * Gives the list a fixed 480×800 size and lays it out after scrolling, since RecyclerView binds
   * holders only during layout. The holder at position is then expected to exist.
   */
  private static View item(RecyclerView list, int position) {
    list.scrollToPosition(position);
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /**
   * The row's position is the index of the BaseSettingsItem with this key in SettingsItems, which
   * relies on the adapter showing items in that order. An unknown key runs past the end and
   * throws.
   */
  private View row(String key) {
    List<Model> items = SettingsItems.getSettingsItems();
    int position = 0;
    while (!(items.get(position) instanceof BaseSettingsItem)
        || !key.equals(((BaseSettingsItem) items.get(position)).getKey())) {
      position++;
    }
    return item((RecyclerView) settings.findViewById(android.R.id.list), position);
  }

  private String summary(String key) {
    return ((TextView) row(key).findViewById(R.id.settings_summary)).getText().toString();
  }

  private AlertDialog click(String key) {
    row(key).performClick();
    idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /**
   * Idles after the click so dismissal and any saved changes have been applied before the caller
   * checks them.
   */
  private static void press(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    idle();
  }

  /**
   * Masks uiMode down to its night bits, giving UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
   */
  private static int nightMode(Activity activity) {
    return activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
  }

  /** Loaders read on a background thread: waits up to 5 s for the text. */
  private static void assertShows(Activity activity, String text) throws InterruptedException {
    // Checks up to 100 times 50 ms apart, idling the looper each time. The final assert prints
    // every text when it fails.
    for (int i = 0; i < 100 && !texts(activity).contains(text); i++) {
      Thread.sleep(50);
      idle();
    }
    assertTrue(texts(activity), texts(activity).contains(text));
  }

  /**
   * Flattens every TextView under the window into "[text]" pieces in depth-first order, so a test
   * can match neighbouring views as one string.
   */
  private static String texts(Activity activity) {
    StringBuilder texts = new StringBuilder();
    texts(activity.getWindow().getDecorView(), texts);
    return texts.toString();
  }

  private static void texts(View view, StringBuilder texts) {
    if (view instanceof TextView) {
      texts.append('[').append(((TextView) view).getText()).append(']');
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      texts(((ViewGroup) view).getChildAt(i), texts);
    }
  }
}
