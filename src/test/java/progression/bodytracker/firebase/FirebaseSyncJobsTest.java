/*
 * Robolectric tests that drive Firebase sync end to end. They cover opening the sync screen from
 * three places, the outcomes of Google sign-in, the full sync started after sign-in, two-way
 * mirroring of entries and settings while signed in, and sign-out, including sign-out during a
 * running sync. Each test starts the home activity, reaches the sync screen and signs in through
 * the SyncTestSupport helpers. It then writes either to the Firebase database or through the app,
 * and polls until the other side shows the change; the polling also runs any services the app
 * started. The tests share the FirebaseAuth, FirebaseDatabase and FirebaseSyncManager singletons
 * and the config from AppDependencies.
 */
package progression.bodytracker.firebase;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.mvp.config.MeasurementState;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.data.entry.service.EntryInteractorService;
import progression.bodytracker.sync.firebase.FirebaseSyncManager;
import progression.bodytracker.sync.firebase.sync.FirebaseSyncService;
import progression.bodytracker.ui.home.HomeActivity;
import progression.bodytracker.ui.settings.SettingsActivity;
import progression.bodytracker.ui.sync.firebase.FirebaseSyncSettingsActivity;
import progression.bodytracker.ui.sync.firebase.auth.FirebaseGoogleSignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11, jobs 32-36: sync backup screen, sign in, full sync, live mirroring, sign out. */
public class FirebaseSyncJobsTest extends SyncTestSupport {

  @Test
  public void headerDrawerItemAndSettingsRowOpenTheSyncScreenWithThePanelOfTheState() throws Exception {
    HomeActivity home = startHome();
    FirebaseSyncSettingsActivity screen = openSyncScreen(home);
    // Before sign-in the screen shows the signed-out panel, so the sign-out button is not in the
    // layout at all.
    assertNull(screen.findViewById(R.id.btn_sign_out));
    NavigationView nav = (NavigationView) home.findViewById(R.id.navigation_view);
    // The drawer item is the second way in; follow fails unless the next started activity is the
    // sync screen.
    nav.getMenu().performIdentifierAction(R.id.nav_connect_sync_backup, 0);
    follow(home, FirebaseSyncSettingsActivity.class);
    nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
    SettingsActivity settings = follow(home, SettingsActivity.class);
    RecyclerView list = (RecyclerView) settings.findViewById(android.R.id.list);
    // Scrolling and then idling the looper lets the RecyclerView bind position 10; without the
    // idle, findViewHolderForAdapterPosition can return null. The position is fixed, so reordering
    // the settings rows breaks this step.
    list.scrollToPosition(10);
    ShadowLooper.idleMainLooper();
    list.findViewHolderForAdapterPosition(10).itemView.performClick(); // the Sync backup row
    follow(settings, FirebaseSyncSettingsActivity.class);

    // Signing in on the first screen instance swaps its panel in place.
    signIn(screen);
    assertNull(screen.findViewById(R.id.btn_sign_in));
    assertNotNull(screen.findViewById(R.id.btn_sign_out));
    // runServices has not been called, so no full sync has finished and the label still formats
    // the "never" string.
    assertEquals(lastSync(R.string.time_never), lastSyncLabel(screen));
  }

  @Test
  public void signInShowsTheAccountAndStartsTheFullSyncAndTheListeners() throws Exception {
    HomeActivity home = startHome();
    FirebaseGoogleSignInActivity signIn = signIn(openSyncScreen(home));
    assertTrue(signIn.isFinishing());
    // The OK result reaches the caller of the sign-in activity.
    assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
    assertEquals(ANN, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    runServices(); // the full sync it started
    // The drawer subtitle and the visibility of the connect item update asynchronously, so the
    // test polls. After sign-in the subtitle shows the account address and the connect item is
    // hidden.
    waitFor(() -> ANN.equals(((TextView) home.findViewById(R.id.nav_subtitle)).getText().toString())
        && !syncBackupItemShown(home));
    // A positive timestamp shows that the full sync completed; after sign-out the value is -1.
    assertTrue(FirebaseSyncManager.getInstance(app).getLastSyncTimestamp() > 0);
    // This write comes after the full sync, so only a live listener can carry it into the config.
    userRef("users").child("app_theme").setValue("dark"); // heard by the settings listener
    waitFor(() -> "dark".equals(config().getTheme()));
  }

  @Test
  public void aSignInWithoutAccountLeavesTheUserSignedOut() throws Exception {
    FirebaseSyncSettingsActivity screen = openSyncScreen(startHome());
    // A cancelled result with no data counts as no account: the user stays signed out, no toast is
    // shown and the sign-in button remains.
    FirebaseGoogleSignInActivity signIn = signIn(screen, Activity.RESULT_CANCELED, null);
    assertTrue(signIn.isFinishing());
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertNull(ShadowToast.getLatestToast());
    assertNotNull(screen.findViewById(R.id.btn_sign_in));

    // An OK result that carries an error status instead of an account still fails sign-in and
    // shows the network error toast.
    signIn(screen, Activity.RESULT_OK, new Intent().putExtra(
        GoogleSignInApi.EXTRA_SIGN_IN_STATUS, new Status(CommonStatusCodes.NETWORK_ERROR)));
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertEquals("Network error. Are you connected to Internet?", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void fullSyncDownloadsRemoteDataAndUploadsLocalData() throws Exception {
    HomeActivity home = startHome();
    // The entries are stored locally before sign-in, so the full sync has to upload them.
    storeEntry("a", 0, 1000, 80f);
    storeEntry("b", 0, 2000, 81f);
    storeEntry("c", 1, 3000, 90f);
    // The local theme and unit also exist before sign-in, so they are compared with the remote
    // settings during the full sync.
    config().setTheme("dark");
    config().setSelectedUnit(1, "lb");
    FirebaseSyncSettingsActivity screen = openSyncScreen(home);
    signIn(screen);
    // what another device stored before
    DatabaseReference entries = userRef("entries");
    // r1 is new to the device. r2 has the same measurement (0) and time (1000) as local entry "a",
    // so the sync matches it to "a" instead of creating a new entry.
    entries.child("r1").setValue(remoteEntry(0, 5000, 78.5, 10));
    entries.child("r2").setValue(remoteEntry(0, 1000, 79.5, 10));
    userRef("users").child("user_display_name").setValue("Ann");
    userRef("users").child("weight_unit").setValue("kg");
    runServices();

    // The count is 4: a, b and c, plus r1. r2 adds no row because its value lands on "a".
    assertEquals(4, localEntries().size());
    assertEquals(78.5f, localEntries().get("r1"), 0);
    assertEquals(79.5f, localEntries().get("a"), 0); // at r2's time: the remote value wins
    assertEquals(81f, localEntries().get("b"), 0);
    assertEquals("Ann", config().getDisplayName());
    assertEquals("kg", config().getSelectedUnit(1));
    // Firebase returns whole numbers as Long, so 81f reads back as 81L.
    assertEquals(81L, remote("entries/b/value"));
    assertEquals(1L, remote("entries/c/measurement"));
    // "a" was matched to r2 and is not uploaded under its own id.
    assertNull(remote("entries/a"));
    assertEquals("dark", remote("users/app_theme"));
    // For weight_unit the remote "kg" won over the local "lb", while the theme, which had no
    // remote value, was uploaded.
    assertEquals("kg", remote("users/weight_unit"));
    // The database returns measurement_states as a List.
    assertEquals(14, ((java.util.List<?>) remote("users/measurement_states")).size());
    assertFalse(FirebaseSyncManager.getInstance(app).isSyncing());
    assertEquals(lastSync(R.string.time_just_now), lastSyncLabel(screen));
  }

  @Test
  public void entryAndSettingChangesAreMirroredBothWaysWhileSignedIn() throws Exception {
    // signedIn runs the full sync, so the listeners are attached before the first write.
    signedIn(startHome());
    write("e1", EntryInteractorService.ADD, 80.5f);
    write("e2", EntryInteractorService.ADD, 90.5f);
    waitForRemote("entries/e1/value", 80.5);
    waitForRemote("entries/e2/value", 90.5);
    write("e1", EntryInteractorService.UPDATE, 81.5f);
    waitForRemote("entries/e1/value", 81.5);
    // The syncedTimestamp is one second in the future, which makes this change newer than the
    // app's own write; otherwise it would be ignored.
    userRef("entries").child("e1").setValue(remoteEntry(0, 1000, 82.5, System.currentTimeMillis() + 1000));
    waitForLocal("e1", 82.5f);
    // e3 does not exist locally and uses measurement 2, so the listener must create it.
    userRef("entries").child("e3").setValue(remoteEntry(2, 3000, 30.5, System.currentTimeMillis() + 1000));
    waitForLocal("e3", 30.5f); // new on another device
    write("e1", EntryInteractorService.DELETE, 0);
    // A delete leaves a record marked deleted. It keeps the timestamp and measurement and drops
    // the value.
    waitForRemote("entries/e1/deleted", true);
    assertEquals(1000L, remote("entries/e1/timestamp")); // what another device deletes
    assertEquals(0L, remote("entries/e1/measurement"));
    assertNull(remote("entries/e1/value"));
    assertNull(localEntries().get("e1"));
    assertEquals(90.5f, localEntries().get("e2"), 0);

    // Each config setter is mirrored to the users node under its own key; height is stored in
    // centimetres.
    config().setDisplayName("Ann");
    config().setHeight(LengthUnit.CENTIMETERS, 172.5f);
    config().setSelectedUnit(2, "inches");
    config().setMeasurementStates(Collections.singletonList(new MeasurementState(3, false)));
    waitForRemote("users/user_display_name", "Ann");
    waitForRemote("users/user_height", 172.5);
    waitForRemote("users/size_unit", "inches");
    // The path indexes measurement_states by ordinal 3, so the list position follows the ordinal.
    waitForRemote("users/measurement_states/3/enabled", false);
    userRef("users").child("user_display_name").setValue("Anna");
    userRef("users").child("app_theme").setValue("dark");
    waitFor(() -> "Anna".equals(config().getDisplayName()) && "dark".equals(config().getTheme()));
  }

  @Test
  public void signOutClearsTheSyncStateStopsTheListenersAndShowsSignedOut() throws Exception {
    HomeActivity home = startHome();
    storeEntry("a", 0, 1000, 80f);
    storeEntry("b", 1, 2000, 90f);
    FirebaseSyncSettingsActivity screen = signedIn(home);
    // The reference is taken while signed in, because userRef needs a current user and would throw
    // once getCurrentUser returns null.
    DatabaseReference a = userRef("entries").child("a");

    screen.findViewById(R.id.btn_sign_out).performClick();
    // Idling runs the sign-out work queued on the main looper before the assertions.
    ShadowLooper.idleMainLooper();
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertEquals(-1, FirebaseSyncManager.getInstance(app).getLastSyncTimestamp());
    // Sign-out empties this preferences file of per-entry sync timestamps.
    assertTrue(app.getSharedPreferences(
        "progression.bodytracker.sync.firebase.interactor.state.SYNC_TIMESTAMPS_PREFERENCES", 0).getAll().isEmpty());
    // The sync service is asked to stop as part of sign-out.
    assertEquals(FirebaseSyncService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertNotNull(screen.findViewById(R.id.btn_sign_in));
    String noAccount = app.getString(R.string.navigation_drawer_no_account);
    waitFor(() -> noAccount.equals(((TextView) home.findViewById(R.id.nav_subtitle)).getText().toString())
        && syncBackupItemShown(home));
    // This value has a future syncedTimestamp, which would win if a listener were still attached.
    a.setValue(remoteEntry(0, 1000, 70, System.currentTimeMillis() + 1000)); // no longer heard
    // settle is used because the test checks that a change does not arrive; waitFor would only
    // fail after its timeout.
    settle();
    assertEquals(80f, localEntries().get("a"), 0);
  }

  @Test
  public void signingOutWhileTheFullSyncRunsEndsItWithTheService() throws Exception {
    storeEntry("a", 0, 1000, 80f);
    FirebaseSyncSettingsActivity screen = openSyncScreen(startHome());
    signIn(screen);
    DatabaseReference entries = userRef("entries");
    // The remote entry exists before the download, so only the held-back download can bring it in.
    entries.child("r1").setValue(remoteEntry(0, 5000, 78.5, 10));
    List<Runnable> background = new ArrayList<>();
    // AsyncTask work is collected in the list instead of being run, so the download cannot finish
    // before the sign-out click.
    ShadowPausedAsyncTask.overrideExecutor(background::add); // the download waits for the sign-out
    Intent start;
    // Other services can sit ahead of the sync service in the started-services queue, so they are
    // skipped.
    do {
      start = shadowOf(app).getNextStartedService();
    } while (!start.getComponent().getClassName().equals(FirebaseSyncService.class.getName()));
    ServiceController<FirebaseSyncService> sync =
        Robolectric.buildService(FirebaseSyncService.class, start).create().startCommand(0, 1);

    screen.findViewById(R.id.btn_sign_out).performClick();
    sync.destroy(); // the system ends the service it was asked to stop
    // The loop uses an index rather than an iterator, because running a task can add more
    // runnables to the list; the size is read on every pass.
    for (int i = 0; i < background.size(); i++) {
      background.get(i).run();
    }
    settle();
    // The download still lands locally, but the local entry "a" is not uploaded after sign-out,
    // and the syncing flag is cleared.
    assertEquals(78.5f, localEntries().get("r1"), 0);
    // The reference captured before sign-out is used, because userRef would fail with no current
    // user.
    assertNull(value(entries.child("a")));
    assertFalse(FirebaseSyncManager.getInstance(app).isSyncing());
  }

  /**
   * True while the drawer offers the sync backup item, which is only while signed out.
   */
  private static boolean syncBackupItemShown(HomeActivity home) {
    return ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu()
        .findItem(R.id.nav_connect_sync_backup).isVisible();
  }

  private String lastSync(int time) {
    // Builds the expected label by formatting firebase_last_sync with the given time string.
    return app.getString(R.string.firebase_last_sync, app.getString(time));
  }

  private static String lastSyncLabel(Activity screen) {
    return ((TextView) screen.findViewById(R.id.info_last_sync)).getText().toString();
  }

  /** An entry change, to the targets the entry screens give. */
  private void write(String id, String action, float value) throws Exception {
    // e1 always uses measurement 0 at time 1000 and every other id uses measurement 1 at time
    // 2000. A later UPDATE or DELETE with the same id therefore targets the same entry.
    EntryInteractorService.builder(app).id(id).measurement(MeasurementRegistry.get(id.equals("e1") ? 0 : 1))
        .timestamp(id.equals("e1") ? 1000 : 2000).value(value)
        .targets("local", "google_fit", "firebase").action(action).start();
    // This runs the interactor service and any sync work it started.
    runServices();
  }
}
