/*
 * Gives the home tests a shared harness. It starts Home and waits for its lists and drawer header
 * to load. It reads screens as "|"-joined visible texts, finds pages, tabs, rows and menu items,
 * and takes started intents one at a time. Loaders run on real threads, so every read goes through
 * await, which pumps the main looper until a condition holds. The Home controller is kept in a
 * field, so signIn can pause and restart the same activity around the sign-in screens.
 */
package progression.bodytracker.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.measurement.internal.MeasurementClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import progression.bodytracker.AppTest;
import progression.bodytracker.R;
import progression.bodytracker.ui.home.HomeActivity;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Stores entries through the app's provider, starts Home and reads what its screens show. */
abstract class HomeTest extends AppTest {

  /**
   * One day in milliseconds.
   */
  static final long DAY = 86400000L;
  /**
   * Read once per class load, so stored timestamps and expected extras use the same instant.
   */
  static final long NOW = System.currentTimeMillis();
  private ActivityController<HomeActivity> home;

  HomeActivity startHome() {
    home = Robolectric.buildActivity(HomeActivity.class).setup();
    // Both the current page's list and the drawer header must have content, or tests would read a
    // half-loaded screen.
    await(() -> page(home.get()).getChildCount() > 0 && texts(drawer(home.get()).getHeaderView(0)).length() > 0);
    return home.get();
  }

  /** Runs the main looper (loaders use real threads) until the condition holds. */
  static void await(BooleanSupplier condition) {
    // Fails after 30 seconds so a condition that never holds does not hang the run.
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      // Runs queued main-looper work, including loader results posted from background threads. The
      // short sleep then lets those threads make progress before the next check.
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /** Draws frames, so that drawer slides settle. */
  static void frames(Activity activity) {
    View root = activity.getWindow().getDecorView();
    // The decor view must already be laid out with nonzero size, because creating a bitmap of
    // width or height 0 throws.
    Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
    // 40 steps of 16 ms, about 640 ms, each drawn so drawer animations advance to their end state.
    for (int i = 0; i < 40; i++) {
      ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
      root.draw(canvas);
    }
  }

  /** Taps a tab of Home, or of the profile's strip, and waits for the page's list. */
  static RecyclerView tab(Activity home, boolean profileStrip, int index) {
    // The profile strip's tabs live inside the current page, while Home's tabs are found from the
    // window's root view.
    View root = profileStrip ? page(home) : home.getWindow().getDecorView();
    ((TabLayout) root.findViewById(R.id.tabs)).getTabAt(index).select();
    await(() -> page(home).getChildCount() > 0);
    return page(home);
  }

  static RecyclerView page(Activity home) {
    ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
    // Pager fragments are tagged "android:switcher:<pager id>:<position>", so the current item's
    // fragment and its list are found by position.
    return ((FragmentActivity) home).getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem())
        .getView().findViewById(android.R.id.list);
  }

  static TextView title(Activity home) {
    return (TextView) ((ViewGroup) home.findViewById(R.id.toolbar)).getChildAt(0);
  }

  static NavigationView drawer(Activity home) {
    return (NavigationView) home.findViewById(R.id.navigation_view);
  }

  /**
   * Returns the first row whose joined text contains the text, so a name that is a substring of an
   * earlier row matches that row.
   */
  static View row(RecyclerView list, String text) {
    for (int i = 0; i < list.getChildCount(); i++) {
      if (texts(list.getChildAt(i)).contains(text)) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError("no row " + text + " in " + texts(list));
  }

  static Intent next(Activity from) {
    // Waits for an intent, then takes it off the queue, so the next call sees only later starts.
    await(() -> shadowOf(from).peekNextStartedActivity() != null);
    return shadowOf(from).getNextStartedActivity();
  }

  static Activity follow(Activity from) throws ClassNotFoundException {
    Intent intent = next(from);
    // Builds and fully sets up the activity named by the intent, with that intent, so it runs as
    // if started.
    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
        .asSubclass(Activity.class), intent).setup().get();
  }

  /** Signs in from the drawer header as the user does, with a Google account that has a photo. */
  void signIn() throws Exception {
    // An 8×8 PNG written to the app's files directory serves as the account photo, so image
    // loading has a real file.
    File photo = new File(getApplication().getFilesDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    drawer(home.get()).getHeaderView(0).performClick();
    // Home is paused and stopped as when leaving it, so returning through restart and resume lets
    // it reload the sign-in state.
    home.pause().stop();
    Activity sync = follow(home.get());
    sync.findViewById(R.id.btn_sign_in).performClick();
    Activity signIn = follow(sync);
    GoogleSignInAccount account = new GoogleSignInAccount("g", "token", "ann@example.com", Uri.fromFile(photo));
    // Answers the sign-in activity's pending request with RESULT_OK and the account, as the
    // sign-in flow would.
    shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new Intent().putExtra(GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT, account));
    ShadowLooper.idleMainLooper();
    home.restart().resume();
  }

  /** The shown texts of a view tree, joined by "|". */
  static String texts(View view) {
    // Invisible and gone views, with their whole subtree, add nothing.
    if (view.getVisibility() != View.VISIBLE) {
      return "";
    }
    StringBuilder out = new StringBuilder();
    if (view instanceof TextView) {
      out.append(((TextView) view).getText());
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      String inner = texts(((ViewGroup) view).getChildAt(i));
      // A separator is added only when both sides are nonempty. For example, a text "A" with
      // children "" and "B" gives "A|B", not "A||B".
      out.append(out.length() > 0 && inner.length() > 0 ? "|" : "").append(inner);
    }
    return out.toString();
  }

  static String items(HomeActivity home) {
    List<CharSequence> shown = new ArrayList<>();
    for (int i = 0; i < drawer(home).getMenu().size(); i++) {
      // Hidden menu items are left out, so the string lists only what the drawer shows.
      if (drawer(home).getMenu().getItem(i).isVisible()) {
        shown.add(drawer(home).getMenu().getItem(i).getTitle());
      }
    }
    return android.text.TextUtils.join(",", shown);
  }

  static String events(HomeActivity home) {
    List<String> names = new ArrayList<>();
    for (android.util.Pair<String, android.os.Bundle> event : MeasurementClient.getInstance(home).getEventLogger().getEvents()) {
      // Loading-duration events are skipped, so the list holds only the user actions the tests
      // assert.
      if (!event.first.equals("loading_duration")) {
        // Takes the first value of each event's bundle in key-set order; this is one value even
        // when the bundle has several keys.
        names.add(event.first + " " + event.second.get(event.second.keySet().iterator().next()));
      }
    }
    return names.toString();
  }
}
