/*
 * Boots the app under Robolectric the way a launcher tap would: the package manager supplies the
 * launch intent, the activity class named in it is built and taken through setup, and the
 * resulting window's decor view is then walked for visible texts and drawn into a PNG. Native
 * graphics mode is what lets the draw produce real pixels.
 */
package progression.bodytracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the manifest's application, then its launcher activity. Prints
 * the texts the screen shows and saves a picture of it as target/start.png. Not a test: run it with
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The class comes from the launch intent's component, so whichever activity the manifest marks
    // as the launcher is started, and it receives that same intent.
    Activity activity = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
        .setup().get();
    View root = activity.getWindow().getDecorView();
    System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
        + ", showing " + activity.getClass().getSimpleName());
    printTexts(root);
    // The bitmap takes the decor view's size from the layout done during setup, and root.draw
    // paints the whole window into it.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture: target/start.png");
  }

  /**
   * Depth-first walk: a view that is not VISIBLE is skipped along with all its children, and an
   * empty TextView prints nothing.
   */
  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
