/*
 * Helpers shared by the entry tests, all working on the single Robolectric application. Timestamps
 * come from at, and stored values are read back from the provider. Waiting happens in frames that
 * advance the main looper by 16 ms and then sleep so background threads can progress; settle runs
 * a fixed number of frames, while until stops as soon as its condition holds. follow and
 * runEntryService consume the intents the activities queued, so each call sees only what was
 * started after the previous one.
 */
package progression.bodytracker.entries;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import progression.bodytracker.data.entry.service.EntryInteractorService;
import progression.bodytracker.data.provider.EntryContract;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the entry tests: stored entries, waiting, following intents, the entry service. */
final class EntryTestSupport {

  /**
   * Gives local time daysAgo days back at hour:minute, with seconds and milliseconds zeroed so
   * that equal arguments give equal timestamps; the day shift rolls over month ends.
   */
  static long at(int daysAgo, int hour, int minute) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DAY_OF_MONTH, -daysAgo);
    c.set(Calendar.HOUR_OF_DAY, hour);
    c.set(Calendar.MINUTE, minute);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTimeInMillis();
  }

  /** Stored value of an entry, or null when there is none. */
  static Float value(String id) {
    try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
        EntryContract.Entries.CONTENT_URI, new String[] {"value"}, "entry_id=?", new String[] {id}, null)) {
      // The return type is Float rather than float, so a missing row can come back as null.
      return c.moveToFirst() ? c.getFloat(0) : null;
    }
  }

  /** One frame of the main looper (layout, posted work), then a pause for background work. */
  private static void frame() throws InterruptedException {
    ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    Thread.sleep(50);
  }

  static void settle() throws InterruptedException {
    // Twenty frames add up to 320 ms of looper time and at least one second of real time.
    for (int i = 0; i < 20; i++) {
      frame();
    }
  }

  /** Lets the main looper and background work run until the condition holds (at most 5 s). */
  static void until(BooleanSupplier condition) throws InterruptedException {
    // This never fails by itself: after 100 frames it simply returns, and the caller's assertion
    // reports the failure.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      frame();
    }
  }

  /** Starts the activity that the given one started last, as Android would resolve its intent. */
  static Activity follow(Activity from) throws Exception {
    for (int i = 0; i < 100; i++) {
      ShadowLooper.idleMainLooper();
      Intent intent = shadowOf(from).getNextStartedActivity();
      if (intent != null) {
        // The intent is resolved through the package manager, so the started class is whatever the
        // manifest maps it to.
        String name = from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity next = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // The new activity's own asynchronous loading gets time to settle before the activity is
        // returned.
        settle();
        return next;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("nothing started");
  }

  /** Runs the entry service request that was started last and returns it, or null if none was. */
  static Intent runEntryService() {
    Intent intent;
    // Queued intents for other services are dropped on the way, and the first entry-service intent
    // found is run and returned.
    while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
      if (intent.getComponent().getClassName().equals(EntryInteractorService.class.getName())) {
        Robolectric.buildIntentService(EntryInteractorService.class, intent).handleIntent();
        return intent;
      }
    }
    return null;
  }

  /** The texts each shown row of a list holds, joined by a space. */
  static List<String> rows(ViewGroup list) {
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      StringBuilder row = new StringBuilder();
      texts(list.getChildAt(i), row);
      // texts puts a space before every piece, so trim removes only the leading one.
      rows.add(row.toString().trim());
    }
    return rows;
  }

  private static void texts(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Empty TextViews are skipped, so they add no extra spaces.
    if (view instanceof TextView && ((TextView) view).length() > 0) {
      out.append(' ').append(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  static <T extends View> T shown(View view, Class<T> type) {
    // isShown requires the view and all its ancestors to be visible. A match that is hidden is
    // still searched into, the first shown match in depth-first order wins, and null comes back if
    // there is none.
    if (type.isInstance(view) && view.isShown()) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = shown(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private EntryTestSupport() {
  }
}
