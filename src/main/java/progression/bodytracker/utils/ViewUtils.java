/*
 * Helpers for views, sizes and drawables. getActionBarSize resolves the theme's action bar height
 * once and keeps it in static fields, resolving it again whenever the screen orientation differs
 * from the one cached. The findView overloads return findViewById's result as whatever View
 * subtype the caller assigns it to. getTintedDrawable looks up a color resource and hands it to
 * createTintedDrawable, which loads, mutates, wraps and tints the drawable.
 */
package progression.bodytracker.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import progression.bodytracker.R;

public class ViewUtils {
    /**
     * Minus one in both fields means nothing has been cached yet.
     */
    private static int cachedActionBarSize = -1;
    private static int cachedOrientation = -1;

    public static <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static <T extends View> T findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static int getActionBarSize(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // The size is per orientation, so turning the device forces a fresh lookup; for example, a
        // cache filled in portrait is rebuilt on the first call in landscape.
        if (cachedActionBarSize < 0 || orientation != cachedOrientation) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
            cachedActionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            cachedOrientation = orientation;
        }
        return cachedActionBarSize;
    }

    public static View inflate(int resId, ViewGroup root) {
        // Passing the root with attachToRoot false lets the root supply layout parameters while
        // leaving it to the caller to add the view.
        return LayoutInflater.from(root.getContext()).inflate(resId, root, false);
    }

    public static int dpToPx(Context context, int dp) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 16 dp at density 2.75 is 44.0, giving 44.
        return Math.round(density * dp);
    }

    public static Drawable getTintedDrawable(Context context, @DrawableRes int resId, @ColorRes int colorId) {
        return createTintedDrawable(context, resId, ContextCompat.getColor(context, colorId));
    }

    public static Drawable createTintedDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        Drawable drawable = null;
        // A resource id of zero yields null rather than a drawable.
        if (resId != 0) {
            drawable = ContextCompat.getDrawable(context, resId);
            // Mutating first means the tint changes only this instance, not other drawables loaded
            // from the same resource.
            drawable = drawable.mutate();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }
}
