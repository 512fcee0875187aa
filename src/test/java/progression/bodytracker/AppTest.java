package progression.bodytracker;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import progression.bodytracker.sync.firebase.FirebaseSyncManager;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.ui.home.tabs.FragmentSwitcher;
import progression.bodytracker.utils.EventBusUtils;

/**
 * Each test starts the app anew, in the same JVM: after a test, the process-wide state that the
 * app and the stand-ins keep is dropped, as if the process had ended.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  @After
  public void endProcess() throws Exception {
    FirebaseSyncManager.stopListening(RuntimeEnvironment.getApplication());
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.getInstance().getReference("/").setValue(null);
    clear(GoogleFitInstance.class, "instance");
    clear(FirebaseSyncManager.class, "instance");
    clear(FragmentSwitcher.class, "instance");
    Field bus = EventBusUtils.class.getDeclaredField("busHolder");
    bus.setAccessible(true);
    Field value = bus.getType().getDeclaredField("value");
    value.setAccessible(true);
    ((AtomicReference<?>) value.get(bus.get(null))).set(null);
  }

  private static void clear(Class<?> owner, String name) throws Exception {
    Field field = owner.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, null);
  }
}
