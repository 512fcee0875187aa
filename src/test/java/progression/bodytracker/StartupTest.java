/*
 * Checks what starting the app leaves behind and that the first screens open. One test reads the
 * global night mode, the Google Fit instance, the job creators and the pro status after start.
 * Another re-runs AppInitializer.initializeServices with recorded purchases to see when the pro
 * status is read again. A third opens Home, follows the drawer's settings action into
 * SettingsActivity and inspects its list, while createJob reaches JobManager's job creators
 * through a non-public method.
 */
package progression.bodytracker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.evernote.android.job.JobManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.sync.job.IncrementalDownloadJob;
import progression.bodytracker.ui.home.HomeActivity;
import progression.bodytracker.ui.settings.SettingsActivity;
import progression.bodytracker.ui.settings.list.SettingsItems;
import progression.bodytracker.utils.pro.ProStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void startSetsNightModeJobsGoogleFitAndLeavesAFreeUserFree() throws Exception {
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode()); // theme "light"
    assertNotNull(GoogleFitInstance.getInstance(app));
    // A known tag yields a job of the matching class, and an unknown tag yields null rather than
    // an error.
    assertTrue(createJob("GoogleFitIncrementalDownloadJob") instanceof IncrementalDownloadJob);
    assertNull(createJob("unknown"));
    // Without any recorded purchase, the status after start is 1.
    assertEquals(1, ProStatus.getStatus(app));
  }

  @Test
  public void proCheckRunsWhileUndeterminedAndReadsOwnedItems() throws Exception {
    InAppBillingService.recordPurchase("pro");
    AppInitializer.initializeServices(app);
    assertEquals(1, ProStatus.getStatus(app)); // determined at start: not checked again
    // Saving 0 reopens the check, so the next initializeServices reads the owned items: with only
    // "pro" recorded the status becomes 2, and once "pro_donate" is owned as well it becomes 3.
    ProStatus.saveStatus(app, 0);
    AppInitializer.initializeServices(app);
    assertEquals(2, ProStatus.getStatus(app));
    InAppBillingService.recordPurchase("pro_donate");
    ProStatus.saveStatus(app, 0);
    AppInitializer.initializeServices(app);
    assertEquals(3, ProStatus.getStatus(app));
  }

  @Test
  public void homeShowsDrawerAndTabsAndDrawerOpensSettingsRows() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    assertEquals(3, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
    NavigationView drawer = (NavigationView) home.findViewById(R.id.navigation_view);
    // Idling the main looper runs any work the menu action posted, so the started intent is
    // recorded before it is read.
    drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
    ShadowLooper.idleMainLooper();
    Intent intent = shadowOf(home).getNextStartedActivity();
    // SettingsActivity is built from the exact intent Home started, so its extras reach it as they
    // would on a device.
    Activity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    RecyclerView list = settings.findViewById(android.R.id.list);
    assertEquals(SettingsItems.getSettingsItems().size(), list.getAdapter().getItemCount());
    // More than two laid-out rows are needed for index 0 and index 1 to exist; the header row is a
    // bare TextView, while an item row carries its title in settings_title.
    assertTrue(list.getChildCount() > 2);
    assertEquals(app.getString(R.string.settings_header_profile), ((TextView) list.getChildAt(0)).getText().toString());
    assertEquals(app.getString(R.string.settings_display_name),
        ((TextView) list.getChildAt(1).findViewById(R.id.settings_title)).getText().toString());
  }

  /** The start's service setup runs on the serial AsyncTask executor; this waits for it. */

  private static Object createJob(String tag) throws Exception {
    // getJobCreatorHolder is not public, hence getDeclaredMethod and setAccessible; the holder it
    // returns then has its createJob invoked with the tag.
    Method holder = JobManager.class.getDeclaredMethod("getJobCreatorHolder");
    holder.setAccessible(true);
    Object creators = holder.invoke(JobManager.instance());
    Method create = creators.getClass().getMethod("createJob", String.class);
    create.setAccessible(true);
    return create.invoke(creators, tag);
  }
}
