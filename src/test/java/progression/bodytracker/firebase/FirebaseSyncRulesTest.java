/*
 * Tests the rules that Firebase sync follows. A remote entry change is applied only when its
 * syncedTimestamp is newer than the last one seen. Records marked deleted delete local entries and
 * are left unchanged. Settings read from the users node are applied to the config, and unknown
 * keys are skipped. The tests use the SyncTestSupport helpers to sign in, write remote values and
 * poll local state.
 */
package progression.bodytracker.firebase;

import com.google.firebase.database.DatabaseReference;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.data.entry.service.EntryInteractorService;
import progression.bodytracker.ui.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the sync rests on: which side wins by timestamp, deleted entries, settings from the database. */
public class FirebaseSyncRulesTest extends SyncTestSupport {

  @Test
  public void aRemoteEntryChangeIsAppliedOnlyIfNewerThanTheLastSeenAndLandsOnTheLocalEntryOfItsTime()
      throws Exception {
    // The local entry "x" (measurement 0, time 5000) exists before sign-in and is later matched by
    // a remote entry from another device.
    storeEntry("x", 0, 5000, 60f);
    signedIn(startHome());
    EntryInteractorService.builder(app).id("e1").measurement(MeasurementRegistry.get(0)).timestamp(1000)
        .value(80f).targets("local", "firebase").action(EntryInteractorService.ADD).start();
    waitForRemote("entries/e1/value", 80L);
    // The syncedTimestamp the app wrote serves as the baseline: remote values at or below it must
    // be ignored.
    long synced = (Long) remote("entries/e1/syncedTimestamp");
    DatabaseReference e1 = userRef("entries").child("e1");

    e1.setValue(remoteEntry(0, 1000, 70, synced)); // as old as the app's own write
    e1.setValue(remoteEntry(0, 1000, 71, synced - 1)); // older than what the app wrote
    // settle is used because neither of the two older writes may reach the local store.
    settle();
    assertEquals(80f, localEntries().get("e1"), 0);
    e1.setValue(remoteEntry(0, 1000, 72, synced + 1));
    waitForLocal("e1", 72f);

    DatabaseReference y = userRef("entries").child("y");
    // y has the same measurement and time as x, so a newer y updates x. The first write equals the
    // baseline and is ignored; the second, one millisecond newer, applies.
    y.setValue(remoteEntry(0, 5000, 61, synced)); // another device's copy of x
    y.setValue(remoteEntry(0, 5000, 62, synced + 1));
    waitForLocal("x", 62f);
    // The change lands on x, and no local entry named "y" is created.
    assertNull(localEntries().get("y"));
  }

  @Test
  public void aDeletedRemoteEntryDeletesTheLocalOneCreatesNoneAndStaysAsItIs() throws Exception {
    HomeActivity home = startHome();
    storeEntry("b", 0, 2000, 81f);
    storeEntry("c", 0, 3000, 90f);
    signIn(openSyncScreen(home));
    DatabaseReference entries = userRef("entries");
    // b is marked deleted and exists locally; "gone" is marked deleted and has no local entry.
    entries.child("b").setValue(Collections.singletonMap("deleted", true));
    entries.child("gone").setValue(Collections.singletonMap("deleted", true));
    runServices();

    // Only c survives: b was deleted and "gone" was not created.
    assertEquals(Collections.singleton("c"), localEntries().keySet());
    // The full sync leaves the deleted record unchanged rather than re-uploading local data over
    // it.
    assertEquals(Collections.singletonMap("deleted", true), remote("entries/b"));
    Map<String, Object> deleted = new HashMap<>();
    deleted.put("deleted", true);
    // A future syncedTimestamp makes this delete newer than anything the app wrote.
    deleted.put("syncedTimestamp", System.currentTimeMillis() + 1000);
    entries.child("c").setValue(deleted); // deleted on another device later
    // A null expected value means the test waits until the entry is absent.
    waitForLocal("c", null);
  }

  @Test
  public void settingsFromTheDatabaseAreAppliedToTheConfigAndUnknownKeysSkipped() throws Exception {
    signIn(openSyncScreen(startHome()));
    DatabaseReference users = userRef("users");
    users.child("measurement_states").setValue(Arrays.asList(state(0, true), state(3, false)));
    // A key the config does not know must not stop the other settings from being applied.
    users.child("a_later_setting").setValue(44);
    users.child("user_height").setValue(180.5);
    users.child("size_unit").setValue("inches");
    users.child("app_theme").setValue("dark");
    users.child("analytics_enabled").setValue(false);
    runServices();

    assertFalse(config().getMeasurementStates().get(3).enabled);
    // Ordinal 4 is missing from the remote list and stays enabled.
    assertTrue(config().getMeasurementStates().get(4).enabled);
    assertEquals(180.5f, config().getHeight(LengthUnit.CENTIMETERS), 0);
    assertEquals("inches", config().getSelectedUnit(2));
    assertEquals("dark", config().getTheme());
    assertFalse(config().isAnalyticsEnabled());

    // The database returns a whole number as Long, which must be applied just like the earlier
    // double.
    users.child("user_height").setValue(181);
    // The live listener applies a list that holds only ordinal 3.
    users.child("measurement_states").setValue(Collections.singletonList(state(3, true)));
    waitFor(() -> config().getHeight(LengthUnit.CENTIMETERS) == 181f && config().getMeasurementStates().get(3).enabled);
  }

  private static Map<String, Object> state(int ordinal, boolean enabled) {
    Map<String, Object> state = new HashMap<>();
    state.put("ordinal", ordinal);
    state.put("enabled", enabled);
    return state;
  }
}
