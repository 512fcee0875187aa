/*
 * Runs entry changes through EntryInteractorService and reads the provider afterwards, and watches
 * EntryListLoader react to provider and unit changes. The service's builder only queues an intent;
 * runStartedService then finds that intent and runs it on the test thread, after which read shows
 * the stored row. The loader test collects each delivered load in a list and waits for the next
 * one with await, so index n of the list holds the result of the n-th load.
 */
package progression.bodytracker.data;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import progression.bodytracker.AppTest;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.data.entry.service.EntryInteractorService;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.ui.home.fragments.emptystate.model.EmptyEntryItem;
import progression.bodytracker.ui.home.fragments.entrylist.EntryListData;
import progression.bodytracker.ui.home.fragments.entrylist.EntryListLoader;
import progression.bodytracker.ui.home.fragments.entrylist.adapter.binder.model.EntryListItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntryDataJobsTest extends AppTest {

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Every entry uses the currently selected measurement, whose id also appears in the expected
   * strings.
   */
  private final Measurement weight = AppDependencies.getInstance().getMeasurementRepository().getSelected();

  @Test
  public void entryAddedUpdatedAndDeletedThroughTheServiceReachesTheProvider() {
    // As AddEntryMode and EditEntryMode start it; the signed-out sync targets are skipped.
    EntryInteractorService.builder(app).id("a").measurement(weight).timestamp(1000L).value(81.5f)
        .targets("local", "google_fit", "firebase").action(EntryInteractorService.ADD).start();
    runStartedService();
    // read joins id, measurement, timestamp and value with colons, and floats print in Java form,
    // so 81.5f reads "81.5" and 80f reads "80.0".
    assertEquals("a:" + weight.getId() + ":1000:81.5", read());

    EntryInteractorService.builder(app).id("a").measurement(weight).timestamp(2000L).value(80f)
        .targets("local", "google_fit", "firebase").action(EntryInteractorService.UPDATE).start();
    runStartedService();
    assertEquals("a:" + weight.getId() + ":2000:80.0", read());

    // As FirebaseEntryListener builds it.
    EntryInteractorService.builder(app).setId("a").setMeasurement(weight).setTimestamp(2000L)
        .setTargets("local", "google_fit").build(EntryInteractorService.DELETE).start();
    runStartedService();
    // An empty string means the query returned no rows at all.
    assertEquals("", read());
  }

  @Test
  public void entryListReloadsWhenAnEntryIsInsertedOrItsUnitChanges() throws Exception {
    EntryListLoader loader = new EntryListLoader(app);
    final List<EntryListData> results = new ArrayList<>();
    loader.registerListener(0, (l, data) -> results.add(data));
    loader.startLoading();
    await(results, 1);
    assertTrue(results.get(0).getModels().get(0) instanceof EmptyEntryItem);

    ContentValues values = new ContentValues();
    values.put("entry_id", "a");
    values.put("measurement", weight.getId());
    values.put("timestamp", 1000L);
    values.put("value", 80f);
    app.getContentResolver().insert(EntryContract.Entries.CONTENT_URI, values);
    await(results, 2);
    // The empty-state item is gone: the first model is now the entry, shown without decimals as
    // "80 kg".
    assertEquals("80 kg", ((EntryListItem) results.get(1).getModels().get(0)).value);

    // A change of one of its config keys reloads it too.
    AppDependencies.getInstance().getUnitRepository().setUnitName(1, "lb");
    await(results, 3);
    // The stored 80 kg is converted for display: 80 × 2.20462 ≈ 176.37 lb.
    assertEquals("176.37 lb", ((EntryListItem) results.get(2).getModels().get(0)).value);
    loader.reset();
  }

  private void runStartedService() {
    Intent intent = shadowOf(app).getNextStartedService();
    // Intents for other services are dropped from the queue until the entry service's intent turns
    // up, so at least one such intent must have been queued.
    while (!intent.getComponent().getClassName().equals(EntryInteractorService.class.getName())) {
      intent = shadowOf(app).getNextStartedService(); // services the app starts by itself
    }
    // create followed by handleIntent runs the service's work synchronously on the test thread.
    Robolectric.buildIntentService(EntryInteractorService.class, intent).create().handleIntent();
  }

  /** The load runs on the loader's own thread; its first use of the formatters is slow here. */
  private static void await(List<?> results, int size) throws InterruptedException {
    // Polls for up to 3000 × 10 ms = 30 s and idles the main looper each time so results posted to
    // it get delivered; the assertion fails if the count never reached size.
    for (int i = 0; i < 3000 && results.size() < size; i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(size, results.size());
  }

  private String read() {
    StringBuilder text = new StringBuilder();
    // Rows are appended with no separator, so the expected strings only hold for zero or one
    // stored row.
    try (Cursor cursor = app.getContentResolver().query(EntryContract.Entries.CONTENT_URI,
        new String[] {"entry_id", "measurement", "timestamp", "value"}, null, null, null)) {
      while (cursor.moveToNext()) {
        text.append(cursor.getString(0)).append(':').append(cursor.getInt(1)).append(':')
            .append(cursor.getLong(2)).append(':').append(cursor.getFloat(3));
      }
    }
    return text.toString();
  }
}
