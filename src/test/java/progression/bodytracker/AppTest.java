/*
 * Base class for Robolectric tests. Before each test it waits until the background tasks queued
 * earlier have run. After each test it signs out, wipes the database root, and resets the static
 * singletons and the event bus the app keeps, so the next test starts with none of them.
 * storeEntry writes test rows through the content provider.
 */
package progression.bodytracker;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.evernote.android.job.JobManager;
import com.google.android.gms.fitness.Fitness;
import com.android.vending.billing.InAppBillingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.sync.firebase.FirebaseSyncManager;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.ui.home.tabs.FragmentSwitcher;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.utils.ThemeMode;

import static org.junit.Assert.assertTrue;

/**
 * Each test starts the app anew, in the same JVM: after a test, the process-wide state that the
 * app and the stand-ins keep is dropped, as if the process had ended.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  /** The start's services run on a background task (AppInitializer): a test begins once they have run. */
  @Before
  public void awaitStart() throws InterruptedException {
    // Android's clock starts in 1970 under Robolectric; the app's own code reads the real time.
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    // AsyncTask.execute queues on the serial executor, so this countdown runs only after the tasks
    // queued before it; the test fails if that takes longer than 20 seconds.
    CountDownLatch done = new CountDownLatch(1);
    AsyncTask.execute(done::countDown);
    assertTrue(done.await(20, TimeUnit.SECONDS));
  }

  @After
  public void endProcess() throws Exception {
    FirebaseSyncManager.stopListening(RuntimeEnvironment.getApplication());
    FirebaseAuth.getInstance().signOut();
    // Setting the root to null removes all data in the database.
    FirebaseDatabase.getInstance().getReference("/").setValue(null);
    // Each clear sets a static field to null by reflection, so the next test does not see the old
    // value.
    clear(GoogleFitInstance.class, "instance");
    clear(FirebaseSyncManager.class, "instance");
    clear(FragmentSwitcher.class, "instance");
    ThemeMode.setThemeChanged(false);
    clear(JobManager.class, "instance");
    // The history list is found on the runtime class of Fitness.HistoryApi and emptied in place.
    Field fitHistory = Fitness.HistoryApi.getClass().getDeclaredField("points");
    fitHistory.setAccessible(true);
    ((java.util.List<?>) fitHistory.get(Fitness.HistoryApi)).clear();
    InAppBillingService.reset();
    // The bus sits in an AtomicReference named value inside the busHolder object; setting that
    // reference to null drops the bus.
    Field bus = EventBusUtils.class.getDeclaredField("busHolder");
    bus.setAccessible(true);
    Field value = bus.getType().getDeclaredField("value");
    value.setAccessible(true);
    ((AtomicReference<?>) value.get(bus.get(null))).set(null);
  }

  /** Stores an entry through the app's content provider. */
  protected static void storeEntry(String id, int measurement, long timestamp, float value) {
    ContentValues values = new ContentValues();
    values.put("entry_id", id);
    values.put("measurement", measurement);
    values.put("timestamp", timestamp);
    values.put("value", value);
    // The insert runs synchronously through the resolver, so the row exists once this method
    // returns.
    RuntimeEnvironment.getApplication().getContentResolver().insert(EntryContract.Entries.CONTENT_URI, values);
  }

  /**
   * Works on private static fields too; a wrong name throws NoSuchFieldException, which fails the
   * teardown.
   */
  private static void clear(Class<?> owner, String name) throws Exception {
    Field field = owner.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, null);
  }
}
