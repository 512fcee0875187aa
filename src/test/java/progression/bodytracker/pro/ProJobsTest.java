/*
 * Drives the paid-upgrade flows from a fully set-up home screen, for free users and for users who
 * buy. Robolectric records launches instead of running them. So each step performs a click or menu
 * action, and start() then idles the main looper, takes the next intent the source activity
 * recorded, checks its target class and builds that activity. purchase() plays out one store flow
 * the same way and hands its result code back to the upgrade screen. ProStatus is expected at 1
 * with nothing owned, 2 after "pro" and 3 after "pro_donate". await and click poll the looper
 * because lists and store queries fill in later.
 */
package progression.bodytracker.pro;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import progression.bodytracker.AppTest;
import progression.bodytracker.R;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.ui.about.AboutActivity;
import progression.bodytracker.ui.about.app.DonateActivity;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;
import progression.bodytracker.ui.home.HomeActivity;
import progression.bodytracker.ui.settings.SettingsActivity;
import progression.bodytracker.ui.settings.dialog.theme.ThemePickerDialog;
import progression.bodytracker.ui.upgrade.UpgradeActivity;
import progression.bodytracker.ui.view.ProtectorLayout;
import progression.bodytracker.utils.pro.ProStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The pro jobs from the app's start, against the stand-in store (unpaid unless a test says). */
public class ProJobsTest extends AppTest {

  /**
   * Home screen shared by every test: drawer, pager and content-resolver lookups go through it,
   * and later screens are built from the intents it records.
   */
  private Activity home;

  @Before
  public void startApp() {
    // setup() runs the full create, start and resume sequence, so the start-up status check has
    // already run when a test first reads ProStatus.
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
  }

  @Test
  public void freeUserAtStartSeesUpgradeInDrawerAndPurchaseHidesIt() throws Exception {
    assertEquals(1, ProStatus.getStatus(home)); // the start's check: nothing owned, so free
    NavigationView nav = (NavigationView) home.findViewById(R.id.navigation_view);
    // The upgrade item's visibility depends on the status check, so the test polls rather than
    // reading it once.
    await(() -> nav.getMenu().findItem(R.id.nav_upgrade).isVisible());
    nav.getMenu().performIdentifierAction(R.id.nav_upgrade, 0);
    // Idles one simulated second so delayed drawer work has run before the next launch is looked
    // up.
    shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // Prices are set before the upgrade screen is built, so its button can be checked for the
    // "pro" price at the end of its text.
    InAppBillingService.setPrice("pro", "$2.99");
    InAppBillingService.setPrice("pro_donate", "$5.99");
    Activity upgrade = start(home, UpgradeActivity.class);
    TextView button = (TextView) upgrade.findViewById(R.id.btn_upgrade);
    await(() -> button.getVisibility() == View.VISIBLE);
    assertTrue(button.getText().toString().endsWith("$2.99"));

    // Arms the next purchase flow to complete. purchase() then returns RESULT_OK, the status moves
    // from 1 to 2, and the drawer's upgrade item must hide.
    InAppBillingService.completeNextPurchase(null);
    assertEquals(Activity.RESULT_OK, purchase(upgrade, R.id.btn_upgrade));
    assertEquals(2, ProStatus.getStatus(home));
    await(() -> !nav.getMenu().findItem(R.id.nav_upgrade).isVisible());
    // With status 2, picking Dark at position 1 must leave the positive button enabled, the
    // reverse of the free-user case in the next test.
    BaseDialogFragment.show(home, new ThemePickerDialog());
    ShadowLooper.idleMainLooper();
    AlertDialog themes = (AlertDialog) ShadowDialog.getLatestDialog();
    themes.getListView().performItemClick(null, 1, 1); // Dark
    assertTrue(themes.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
  }

  @Test
  public void themeDialogRequiresProAndOpensUpgradeWithoutPrices() throws Exception {
    // The drawer action runs inside start(), so the SettingsActivity launch is the next intent
    // home records.
    Activity settings = start(home, SettingsActivity.class, () -> {
      ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu()
          .performIdentifierAction(R.id.nav_settings, 0);
    });
    click(settings, home.getString(R.string.settings_theme_picker));
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getListView().performItemClick(null, 1, 1); // Dark
    // A free user choosing Dark gets a disabled positive button. The neutral button is the way on
    // to the upgrade screen.
    assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the inventory loads before the check
    Activity upgrade = start(settings, UpgradeActivity.class);
    ShadowLooper.idleMainLooper();
    // No prices were set in this test. The screen must still stay open with 4 list items, and the
    // upgrade button stays INVISIBLE instead of showing without a price.
    assertFalse(upgrade.isFinishing());
    assertEquals(4, ((RecyclerView) upgrade.findViewById(android.R.id.list)).getAdapter().getItemCount());
    assertEquals(View.INVISIBLE, upgrade.findViewById(R.id.btn_upgrade).getVisibility());
  }

  @Test
  public void graphOverlayOpensUpgradeAndOnlyACompletedPurchaseUnlocksTheGraph() throws Exception {
    // Adds three entries of measurement 0, one day (86400000 ms) apart, at 1, 2 and 3 days after
    // the epoch with values 80, 81 and 82, so the stats page has something to graph.
    ContentValues values = new ContentValues();
    // One ContentValues is reused: each put replaces the previous row's value for the same key
    // before the next insert.
    for (int i = 0; i < 3; i++) {
      values.put("entry_id", "e" + i);
      values.put("measurement", 0);
      values.put("timestamp", 86400000L * (i + 1));
      values.put("value", 80f + i);
      home.getContentResolver().insert(EntryContract.Entries.CONTENT_URI, values);
    }
    ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
    // Page 2 holds the graph. Polling waits until the locked overlay's benefit text has been laid
    // out.
    await(() -> find(home.getWindow().getDecorView(), home.getString(R.string.entry_stats_graph_upgrade_benefit)) != null);
    View overlay = find(home.getWindow().getDecorView(), home.getString(R.string.entry_stats_graph_upgrade_benefit));
    // Climbs from the benefit text to the enclosing ProtectorLayout. Its first child is the graph
    // whose alpha is checked below.
    View protector = overlay;
    while (!(protector instanceof ProtectorLayout)) protector = (View) protector.getParent();
    View graph = ((ViewGroup) protector).getChildAt(0);
    InAppBillingService.setPrice("pro", "$2.99");
    InAppBillingService.setPrice("pro_donate", "$5.99");
    // The overlay's upgrade button sits under the text's parent, so the lookup starts one level
    // up.
    Activity upgrade = start(home, UpgradeActivity.class,
        () -> ((View) overlay.getParent()).findViewById(R.id.btn_upgrade).performClick());
    await(() -> upgrade.findViewById(R.id.btn_upgrade_donate).getVisibility() == View.VISIBLE);

    // No purchase was armed, so the flow cancels, the status stays 1 and the graph keeps its 0.02
    // alpha.
    assertEquals(Activity.RESULT_CANCELED, purchase(upgrade, R.id.btn_upgrade_donate));
    assertEquals(1, ProStatus.getStatus(home));
    assertEquals(0.02f, graph.getAlpha(), 0.001f);

    // Armed this time: the donate item gives status 3, and after idling two simulated seconds the
    // graph must reach full alpha.
    InAppBillingService.completeNextPurchase(null);
    assertEquals(Activity.RESULT_OK, purchase(upgrade, R.id.btn_upgrade_donate));
    assertEquals(3, ProStatus.getStatus(home));
    shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(1f, graph.getAlpha(), 0.001f);
  }

  @Test
  public void aboutDonateIsConsumedAndThanked() throws Exception {
    Activity settings = start(home, SettingsActivity.class, () -> {
      ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu()
          .performIdentifierAction(R.id.nav_settings, 0);
    });
    click(settings, home.getString(R.string.app_name_full));
    Activity about = start(settings, AboutActivity.class);
    // Armed before the donate row is clicked, so the purchase run by DonateActivity completes.
    InAppBillingService.completeNextPurchase(null);
    click(about, home.getString(R.string.about_donate));
    Activity donate = start(about, DonateActivity.class);
    ShadowLooper.idleMainLooper();
    // A completed donation must close DonateActivity, show the thanks toast, leave no owned in-app
    // purchases and keep the status at 1.
    assertTrue(donate.isFinishing());
    assertEquals(home.getString(R.string.toast_thanks_for_donate), ShadowToast.getTextOfLatestToast());
    assertTrue(new InAppBillingService().getPurchases(home.getPackageName(), "inapp")
        .getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST).isEmpty()); // consumed
    assertEquals(1, ProStatus.getStatus(home));
  }

  // Helpers

  private int purchase(Activity upgrade, int buttonId) {
    // Clicks the buy button, builds the activity it started for a result, lets it finish, and
    // passes its result code back through receiveResult. The upgrade screen then reacts as if the
    // store had returned. Returns that code.
    upgrade.findViewById(buttonId).performClick();
    ShadowActivity.IntentForResult request = shadowOf(upgrade).getNextStartedActivityForResult();
    Activity flow = Robolectric.buildActivity(classOf(request.intent), request.intent).setup().get();
    ShadowLooper.idleMainLooper();
    assertTrue(flow.isFinishing());
    int result = shadowOf(flow).getResultCode();
    shadowOf(upgrade).receiveResult(request.intent, result, null);
    if (result == Activity.RESULT_OK) { // the success screen pulses until its button closes it
      assertEquals(View.VISIBLE, upgrade.findViewById(R.id.upgraded_view).getVisibility());
      upgrade.findViewById(R.id.btn_upgraded_action).performClick();
    }
    return result;
  }

  /**
   * Runs the triggering action first, so its launch is the next intent recorded on from.
   */
  private static Activity start(Activity from, Class<?> expected, Runnable action) throws Exception {
    action.run();
    return start(from, expected);
  }

  /**
   * Idles one simulated second so delayed launches fire, then takes the next started intent; a
   * missing intent or a wrong target fails the test. Each call consumes one recorded intent, so
   * calls must follow launch order.
   */
  private static Activity start(Activity from, Class<?> expected) throws Exception {
    shadowOf(from.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertNotNull(intent);
    Class<? extends Activity> type = classOf(intent);
    assertEquals(expected, type);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> classOf(Intent intent) {
    try {
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Tries up to 20 times to find a row by exact text, scrolling 300 px and laying the list out
   * between tries because off-screen rows are not bound. Fails the test if the text never appears.
   */
  private static void click(Activity activity, String text) throws Exception {
    RecyclerView list = (RecyclerView) activity.findViewById(android.R.id.list);
    for (int i = 0; i < 20; i++) {
      ShadowLooper.idleMainLooper();
      View view = find(list, text);
      // The matched text usually sits inside the clickable row, so the loop climbs parents until
      // one accepts clicks.
      if (view != null) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
        return;
      }
      if (list != null) {
        list.scrollBy(0, 300);
        // Laying out after the scroll makes RecyclerView bind the newly exposed rows before the
        // next search.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
      }
    }
    fail("no " + text);
  }

  /**
   * Depth-first search for the first TextView whose text equals text exactly. Returns null when
   * there is none.
   */
  private static View find(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Polls up to 200 times with 25 ms real sleeps, about 5 s. It idles the main looper each time so
   * that posted work and results handed to the main thread can land.
   */
  private static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 200; i++) {
      ShadowLooper.idleMainLooper();
      if (condition.call()) return;
      Thread.sleep(25);
    }
    fail("timed out");
  }
}
