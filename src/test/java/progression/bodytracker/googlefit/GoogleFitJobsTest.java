/*
 * Robolectric tests of the Google Fit integration. They cover connecting from the drawer and from
 * settings, a failed connection, a forced download, the staleness check at start, mirroring of
 * entry writes, the periodic android-job download, and both ways to disconnect. Tests read and
 * write Fit history directly through the GoogleFitInstance API client to set up or check data.
 * Started services are run by calling onHandleIntent reflectively, and scheduled jobs run through
 * JobProxy.Common the way the platform job service would. The GoogleFitInstance singleton and
 * JobManager hold state that the tests rely on between calls.
 */
package progression.bodytracker.googlefit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v21.PlatformJobService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;

import net.vrallev.android.cat.instance.CatLazy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import progression.bodytracker.AppTest;
import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.data.entry.service.EntryInteractorService;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.sync.service.GoogleFitSyncService;
import progression.bodytracker.ui.home.HomeActivity;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.settings.SettingsActivity;
import progression.bodytracker.ui.settings.adapter.model.SimpleSettingsItem;
import progression.bodytracker.ui.settings.list.SettingsItems;
import progression.bodytracker.ui.sync.googlefit.GoogleFitSyncSettingsActivity;
import progression.bodytracker.ui.sync.googlefit.auth.GoogleFitSignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: Google Fit connect, sync, periodic download, disconnect (jobs 37-41). */
public class GoogleFitJobsTest extends AppTest {

  /**
   * The tag of the periodic download job that sign-in schedules and sign-out cancels.
   */
  private static final String TAG = "GoogleFitIncrementalDownloadJob";
  private static final long HOUR = TimeUnit.HOURS.toMillis(1);
  private final Application app = RuntimeEnvironment.getApplication();
  private final GoogleFitInstance fit = GoogleFitInstance.getInstance(app);

  @Test
  public void drawerAndSettingsOpenTheScreenThatConnectsAndSyncs() throws Exception {
    // Measurement 0 goes to TYPE_WEIGHT and 13 to TYPE_BODY_FAT_PERCENTAGE, as the assertions
    // below check; measurement 3 is not uploaded.
    storeEntry("w1", 0, 1_000_000L, 80f);
    storeEntry("f1", 13, 2_000_000L, 20f);
    storeEntry("x1", 3, 3_000_000L, 90f); // waist: not a Google Fit type
    // A height of 180 cm reaches Google Fit as 1.8 m.
    AppDependencies.getInstance().getConfig().setHeight(LengthUnit.CENTIMETERS, 180f);
    Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    NavigationView nav = (NavigationView) home.findViewById(R.id.navigation_view);
    MenuItem connectItem = nav.getMenu().findItem(R.id.nav_connect_google_fit);
    // The connect item's visibility updates asynchronously, so the test polls before tapping it.
    waitUntil(connectItem, true);
    nav.getMenu().performIdentifierAction(R.id.nav_connect_google_fit, 0);
    Activity screen = follow(shadowOf(home).getNextStartedActivity());

    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    RecyclerView list = (RecyclerView) settings.findViewById(android.R.id.list);
    // The list is measured and laid out by hand, with a 5000-pixel height, so that view holders
    // exist for the row being searched for.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 5000);
    List<Model> rows = SettingsItems.getSettingsItems();
    int row = 0;
    // The position of the google_fit row is found by its key in SettingsItems, which assumes the
    // adapter lists rows in the same order.
    while (!(rows.get(row) instanceof SimpleSettingsItem) || !((SimpleSettingsItem) rows.get(row)).getKey().equals("google_fit")) {
      row++;
    }
    list.findViewHolderForAdapterPosition(row).itemView.performClick();
    assertEquals(GoogleFitSyncSettingsActivity.class.getName(),
        shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

    screen.findViewById(R.id.btn_sign_in).performClick();
    IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
    // The sign-in activity finishes right after it opens here, and by then the instance reports
    // signed in.
    assertTrue(follow(signIn.intent).isFinishing());
    assertTrue(fit.isSignedIn());
    // Sign-in schedules exactly one periodic job.
    assertEquals(1, JobManager.instance().getAllJobRequestsForTag(TAG).size());
    // The OK result is handed back to the screen, and the sync it starts is then run.
    shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, null);
    runServices();

    // Each type holds exactly one point: onlyValue fails on zero or several points, and the waist
    // entry never reaches Fit.
    assertEquals(80f, onlyValue(DataType.TYPE_WEIGHT), 0f);
    assertEquals(20f, onlyValue(DataType.TYPE_BODY_FAT_PERCENTAGE), 0f);
    assertEquals(1.8f, onlyValue(DataType.TYPE_HEIGHT), 0.001f);
    assertTrue(fit.getLastUploadTimestamp() > 0 && fit.getLastDownloadTimestamp() > 0);
    assertEquals("Last upload: just now", text(screen, R.id.info_last_upload));
    assertEquals("Last download: just now", text(screen, R.id.info_last_download));
    // After connecting, the drawer hides the connect item.
    waitUntil(connectItem, false); // the drawer offers to connect only while disconnected
  }

  @Test
  public void failedConnectionShowsTheErrorAndStaysDisconnected() throws Exception {
    // The activity is only created, so the connection callback is invoked by hand.
    ActivityController<GoogleFitSignInActivity> signIn = Robolectric.buildActivity(GoogleFitSignInActivity.class).create();
    signIn.get().onConnectionFailed(new ConnectionResult(8)); // the service answers with an error
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // Cancelling the error dialog and pausing the activity lets it finish without signing in.
    dialog.cancel();
    signIn.pause();
    ShadowLooper.idleMainLooper();
    assertTrue(signIn.get().isFinishing());
    assertFalse(fit.isSignedIn());
  }

  @Test
  public void forceSyncDownloadsFitDataIntoTheLocalStore() throws Exception {
    signIn();
    insertPoint(DataType.TYPE_WEIGHT, 5_000_000L, 70f);
    insertPoint(DataType.TYPE_BODY_FAT_PERCENTAGE, 6_000_000L, 18f);
    insertPoint(DataType.TYPE_HEIGHT, 7_000_000L, 1.75f);
    // Two points share the instant 8,000,000 ms. They become two local entries with different
    // measurements and the same timestamp.
    insertPoint(DataType.TYPE_WEIGHT, 8_000_000L, 73.9f); // a scale's pair at one instant
    insertPoint(DataType.TYPE_BODY_FAT_PERCENTAGE, 8_000_000L, 18.1f);
    // -1 is the "never downloaded" value shown by the label below.
    fit.setLastDownloadTimestamp(-1);
    Activity screen = follow(GoogleFitSyncSettingsActivity.createIntent(app));
    assertEquals("Last download: never", text(screen, R.id.info_last_download));

    shadowOf(screen).clickMenuItem(R.id.action_force_sync);
    runServices();

    assertEquals(70f, localValue(0, 5_000_000L), 0f);
    assertEquals(18f, localValue(13, 6_000_000L), 0f);
    assertEquals(73.9f, localValue(0, 8_000_000L), 0f);
    assertEquals(18.1f, localValue(13, 8_000_000L), 0f);
    // The 1.75 m height point is stored in the config as 175 cm.
    assertEquals(175f, AppDependencies.getInstance().getConfig().getHeight(LengthUnit.CENTIMETERS), 0.01f);
    assertEquals("Last download: just now", text(screen, R.id.info_last_download));
  }

  @Test
  public void startSyncsOnlyWhenTheDownloadIsStale() throws Exception {
    signIn();
    // A download one minute old counts as fresh, so recreating the instance starts no service; at
    // ten minutes it counts as stale and the sync service starts.
    fit.setLastDownloadTimestamp(System.currentTimeMillis() - 60_000L);
    // restartFit recreates the singleton from stored state, and that creation decides whether to
    // sync.
    restartFit();
    assertNull(shadowOf(app).getNextStartedService());

    fit.setLastDownloadTimestamp(System.currentTimeMillis() - 10 * 60_000L);
    restartFit();
    assertEquals(GoogleFitSyncService.class.getName(), shadowOf(app)
        .getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void entriesWrittenWhileConnectedReachGoogleFit() throws Exception {
    signIn();
    writeEntry(EntryInteractorService.ADD, "a", 0, 10 * HOUR, 80f);
    // Measurement 3 is written locally only, so Fit's weight data still holds one point.
    writeEntry(EntryInteractorService.ADD, "b", 3, 10 * HOUR, 90f); // waist stays local
    assertEquals(80f, onlyValue(DataType.TYPE_WEIGHT), 0f);

    writeEntry(EntryInteractorService.UPDATE, "a", 0, 10 * HOUR, 81f);
    assertEquals(81f, onlyValue(DataType.TYPE_WEIGHT), 0f);

    // Moving the entry to 12 h replaces the point at 10 h rather than adding a second one.
    writeEntry(EntryInteractorService.UPDATE, "a", 0, 12 * HOUR, 82f); // moved to a new time
    List<DataPoint> moved = read(DataType.TYPE_WEIGHT);
    assertEquals(1, moved.size());
    assertEquals(12 * HOUR, moved.get(0).getTimestamp(TimeUnit.MILLISECONDS));

    writeEntry(EntryInteractorService.DELETE, "a", 0, 12 * HOUR, 0f);
    assertEquals(0, read(DataType.TYPE_WEIGHT).size());
  }

  @Test
  public void periodicJobDownloadsWhatIsNewSinceTheLastDownload() throws Exception {
    signIn();
    // The job scheduled at sign-in; it repeats every 12 hours.
    JobRequest request = JobManager.instance().getAllJobRequestsForTag(TAG).iterator().next();
    assertEquals(12 * HOUR, request.getIntervalMs());
    long last = System.currentTimeMillis() - 2 * HOUR;
    // A download over an explicit window sets the last download timestamp to the window's end,
    // here two hours ago.
    GoogleFitSyncService.builder(app).downloadBetween(1, last).start(); // a window that ended before now
    runServices();
    assertEquals(last, fit.getLastDownloadTimestamp());
    // One point lies before the window's end and one after it; the job should download only the
    // newer one.
    insertPoint(DataType.TYPE_WEIGHT, last - HOUR, 70f);
    insertPoint(DataType.TYPE_WEIGHT, last + HOUR, 71f);

    // The job downloads from the last download time up to now, so only the point at last + 1 h
    // lands locally.
    assertEquals(Job.Result.SUCCESS, runJob(request));
    assertNull(localValue(0, last - HOUR));
    assertEquals(71f, localValue(0, last + HOUR), 0f);

    // No job exists for this tag, so running the request yields FAILURE. The execution window is
    // set only so the request can be built.
    JobRequest unknown = new JobRequest.Builder("Unknown").setExecutionWindow(1, 2).build();
    JobManager.instance().schedule(unknown);
    assertEquals(Job.Result.FAILURE, runJob(unknown));
  }

  @Test
  public void disconnectAndForcedDisconnectClearTheConnection() throws Exception {
    signIn();
    Activity screen = follow(GoogleFitSyncSettingsActivity.createIntent(app));
    // Sign-out also goes through an activity started for result, which finishes at once.
    screen.findViewById(R.id.btn_sign_out).performClick();
    IntentForResult signOut = shadowOf(screen).getNextStartedActivityForResult();
    assertTrue(follow(signOut.intent).isFinishing());
    assertFalse(fit.isSignedIn());
    // Signing out resets the upload timestamp to -1 and cancels the periodic job.
    assertEquals(-1, fit.getLastUploadTimestamp());
    assertEquals(0, JobManager.instance().getAllJobRequestsForTag(TAG).size());
    assertEquals("Signed out", ShadowToast.getTextOfLatestToast());
    // Only after the result is delivered does the screen show the sign-in button again.
    shadowOf(screen).receiveResult(signOut.intent, Activity.RESULT_OK, null);
    ShadowLooper.idleMainLooper();
    assertNotNull(screen.findViewById(R.id.btn_sign_in));

    signIn();
    // The forced sign-out menu action clears the connection just as the button does.
    shadowOf(screen).clickMenuItem(R.id.action_force_sign_out);
    assertTrue(follow(shadowOf(screen).getNextStartedActivityForResult().intent).isFinishing());
    assertFalse(fit.isSignedIn());
    assertEquals(0, JobManager.instance().getAllJobRequestsForTag(TAG).size());
  }

  private void signIn() throws Exception {
    // This skips the sign-in screen: marking the instance signed in starts services, which are
    // then run.
    fit.setSignedIn(true);
    runServices();
  }

  /** The Fit part of a new process: the singleton is made anew from the stored state. */
  private void restartFit() throws Exception {
    // The static instance field is cleared by reflection so that create builds a new singleton, as
    // a new process would.
    Field instance = GoogleFitInstance.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    GoogleFitInstance.create(app);
  }

  private Activity follow(Intent intent) throws Exception {
    Activity activity = Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  private static void waitUntil(MenuItem item, boolean visible) throws Exception {
    // Polls up to 100 times, 20 ms apart, about two seconds, before asserting the visibility.
    for (int i = 0; i < 100 && item.isVisible() != visible; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(visible, item.isVisible());
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private Float localValue(int measurement, long timestamp) {
    // Matches on measurement and timestamp; returns null when no row exists, which tests use to
    // assert that something is absent.
    try (Cursor c = app.getContentResolver().query(EntryContract.Entries.CONTENT_URI, new String[] {"value"},
        "measurement=? AND timestamp=?", new String[] {"" + measurement, "" + timestamp}, null)) {
      return c.moveToFirst() ? c.getFloat(0) : null;
    }
  }

  private void writeEntry(String action, String id, int measurement, long timestamp, float value) throws Exception {
    EntryInteractorService.builder(app).id(id).measurement(MeasurementRegistry.get(measurement))
        .timestamp(timestamp).value(value).targets("local", "google_fit", "firebase").action(action).start();
    runServices();
  }

  /** Runs the services the app started, one after another, as the system would. */
  private void runServices() throws Exception {
    // onHandleIntent is called on a service that was built but never created, so onCreate does not
    // run. Every started service must be an IntentService; otherwise invoke throws
    // IllegalArgumentException.
    Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
    handle.setAccessible(true);
    Intent intent;
    // The loop drains the queue, including services started by earlier ones, and then idles the
    // looper for their callbacks.
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      Class<? extends android.app.Service> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
      handle.invoke(Robolectric.buildService(type, intent).get(), intent);
    }
    ShadowLooper.idleMainLooper();
  }

  /** Runs a scheduled job as android-job's platform service does. */
  private static Job.Result runJob(JobRequest request) {
    // Builds the same helper that android-job's platform service uses, for the request's job id,
    // and runs its pending request.
    JobProxy.Common common = new JobProxy.Common(
        Robolectric.setupService(PlatformJobService.class), new CatLazy(), request.getJobId());
    return common.executeJobRequest(common.getPendingRequest(true, true));
  }

  private GoogleApiClient client() {
    GoogleApiClient client = fit.buildApiClient();
    // Connects for up to one second before the client is used for history calls.
    client.blockingConnect(1, TimeUnit.SECONDS);
    return client;
  }

  private void insertPoint(DataType type, long timestamp, float value) {
    DataSet set = DataSet.create(new DataSource.Builder().setDataType(type).setType(0).build());
    DataPoint point = set.createDataPoint().setTimestamp(timestamp, TimeUnit.MILLISECONDS);
    point.setFloatValues(value);
    set.add(point);
    // Writes one point of the given type at the given millisecond time.
    Fitness.HistoryApi.insertData(client(), set);
  }

  private List<DataPoint> read(DataType type) {
    List<DataPoint> points = new ArrayList<>();
    // Reads every point from 1 ms up to now for one type.
    for (DataSet set : Fitness.HistoryApi.readData(client(), new DataReadRequest.Builder()
        .setTimeRange(1, System.currentTimeMillis(), TimeUnit.MILLISECONDS).read(type).build())
        .await(1, TimeUnit.SECONDS).getDataSets()) {
      points.addAll(set.getDataPoints());
    }
    return points;
  }

  private float onlyValue(DataType type) {
    List<DataPoint> points = read(type);
    assertEquals(1, points.size());
    // Reads the type's first field as a float; the test fails unless exactly one point exists.
    return points.get(0).getValue(type.getFields().get(0)).asFloat();
  }
}
