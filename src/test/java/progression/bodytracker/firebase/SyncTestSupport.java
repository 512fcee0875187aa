/*
 * Stands in for the user and the system in the Firebase sync tests. The helpers open screens from
 * intents the activities started, and answer Google sign-in with a chosen result. They run the
 * started sync and interactor services, poll for conditions, and read the Firebase database and
 * the local entry provider. screens keeps the controller of each activity opened through follow,
 * so signIn can pause and resume the sync screen around the sign-in result. Polling helpers call
 * runServices, so services started while a test waits are also run.
 */
package progression.bodytracker.firebase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import progression.bodytracker.AppTest;
import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.data.entry.service.EntryInteractorService;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.sync.firebase.sync.FirebaseSyncService;
import progression.bodytracker.ui.home.HomeActivity;
import progression.bodytracker.ui.sync.firebase.FirebaseSyncSettingsActivity;
import progression.bodytracker.ui.sync.firebase.auth.FirebaseGoogleSignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Plays the user and the system for the sync tests: screens, Google sign-in, started services. */
abstract class SyncTestSupport extends AppTest {

  /**
   * The address of the Google account used for sign-in; tests compare the Firebase user's email
   * and the drawer subtitle against it.
   */
  static final String ANN = "ann@example.com";
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * Only activities opened through follow are in this map; signIn on a screen built any other way
   * would fail on a null controller.
   */
  private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

  HomeActivity startHome() {
    // setup takes the activity through create, start, resume and visible.
    return Robolectric.buildActivity(HomeActivity.class).setup().get();
  }

  /** Starts the screen the activity asked for. */
  <T extends Activity> T follow(Activity from, Class<T> expected) {
    // Takes the next started activity from the queue; if none was started, getComponent fails on
    // null.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
    screens.put(controller.get(), controller);
    return controller.get();
  }

  FirebaseSyncSettingsActivity openSyncScreen(HomeActivity home) {
    ((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0).performClick();
    return follow(home, FirebaseSyncSettingsActivity.class);
  }

  /** Taps sign-in; the sync screen stays paused while Google sign-in answers with this result. */
  FirebaseGoogleSignInActivity signIn(FirebaseSyncSettingsActivity screen, int resultCode, Intent data) {
    screen.findViewById(R.id.btn_sign_in).performClick();
    FirebaseGoogleSignInActivity signIn = follow(screen, FirebaseGoogleSignInActivity.class);
    // The sync screen is paused as if covered by the sign-in activity, and resumed only after the
    // result has been handled.
    screens.get(screen).pause();
    // The result is sent back through the intent the sign-in activity started for result.
    shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivityForResult().intent, resultCode, data);
    ShadowLooper.idleMainLooper();
    screens.get(screen).resume();
    ShadowLooper.idleMainLooper();
    return signIn;
  }

  FirebaseGoogleSignInActivity signIn(FirebaseSyncSettingsActivity screen) {
    // The account carries an id, token and email, with no further fields.
    GoogleSignInAccount account = new GoogleSignInAccount("g-ann", "token-ann", ANN, null);
    return signIn(screen, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT, account));
  }

  /** Signs in from the drawer header and runs the full sync that starts. */
  FirebaseSyncSettingsActivity signedIn(HomeActivity home) throws Exception {
    FirebaseSyncSettingsActivity screen = openSyncScreen(home);
    signIn(screen);
    runServices();
    return screen;
  }

  /** Runs the services the app started, as the system would: the sync service until it stops itself. */
  void runServices() throws Exception {
    Intent intent;
    // The loop drains the queue, including services started while earlier ones ran.
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      String name = intent.getComponent().getClassName();
      if (name.equals(FirebaseSyncService.class.getName())) {
        ServiceController<FirebaseSyncService> service =
            Robolectric.buildService(FirebaseSyncService.class, intent).create().startCommand(0, 1);
        // waitFor calls runServices again, so services started while the sync runs are drained
        // inside this wait.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
      } else if (name.equals(EntryInteractorService.class.getName())) {
        // An IntentService's intent is handled synchronously, and the service is then destroyed.
        // Intents for any other service are taken off the queue and dropped.
        Robolectric.buildIntentService(EntryInteractorService.class, intent).create().handleIntent().destroy();
      }
    }
  }

  /** Lets the main looper, background threads and started services work until the condition holds. */
  void waitFor(Callable<Boolean> condition) throws Exception {
    // Up to 300 rounds with a 10 ms sleep each, about three seconds plus the time the work takes,
    // before the test fails.
    for (int i = 0; i < 300; i++) {
      ShadowLooper.idleMainLooper();
      // The condition is checked after idling the looper and before running services, so a result
      // that is already due returns without starting more work.
      if (condition.call()) {
        return;
      }
      runServices();
      Thread.sleep(10);
    }
    fail("condition not reached");
  }

  /** Gives background work and services time, for changes that must not arrive. */
  void settle() throws Exception {
    // Five fixed rounds of about 40 ms each; nothing is checked, because the caller asserts
    // afterwards that a change did not happen.
    for (int i = 0; i < 5; i++) {
      ShadowLooper.idleMainLooper();
      runServices();
      Thread.sleep(40);
    }
  }

  void waitForRemote(String path, Object expected) throws Exception {
    waitFor(() -> Objects.equals(expected, remote(path)));
  }

  void waitForLocal(String id, Float expected) throws Exception {
    waitFor(() -> Objects.equals(expected, localEntries().get(id)));
  }

  /** The signed-in user's node under entries/ or users/. */
  static DatabaseReference userRef(String root) {
    // The node is keyed by the current user's uid, so this throws when no one is signed in.
    return FirebaseDatabase.getInstance().getReference(root)
        .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
  }

  /** The value at e.g. "entries/e1/value" for the signed-in user. */
  static Object remote(String path) {
    // A split limit of 2 keeps the rest of the path intact: "entries/e1/value" becomes "entries"
    // and "e1/value".
    String[] parts = path.split("/", 2);
    return value(userRef(parts[0]).child(parts[1]));
  }

  static Object value(DatabaseReference ref) {
    Object[] value = new Object[1];
    // The single-value callback runs on the main looper, so the method idles it before reading.
    // The result is null if the node is empty or if no callback ran.
    ref.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        value[0] = snapshot.getValue();
      }

      @Override
      public void onCancelled(DatabaseError error) {
      }
    });
    ShadowLooper.idleMainLooper();
    return value[0];
  }

  /**
   * The keys follow the remote entry schema that the sync reads: measurement, timestamp, value and
   * syncedTimestamp.
   */
  static Map<String, Object> remoteEntry(int measurement, long timestamp, double value, long synced) {
    Map<String, Object> entry = new HashMap<>();
    entry.put("measurement", measurement);
    entry.put("timestamp", timestamp);
    entry.put("value", value);
    entry.put("syncedTimestamp", synced);
    return entry;
  }

  /** Local entry values by id. */
  Map<String, Float> localEntries() {
    Map<String, Float> entries = new HashMap<>();
    // The map is keyed by entry_id; rows with the same id would overwrite each other.
    try (Cursor c = app.getContentResolver().query(EntryContract.Entries.CONTENT_URI,
        new String[] {"entry_id", "value"}, null, null, null)) {
      while (c.moveToNext()) {
        entries.put(c.getString(0), c.getFloat(1));
      }
    }
    return entries;
  }

  static Config config() {
    return AppDependencies.getInstance().getConfig();
  }
}
