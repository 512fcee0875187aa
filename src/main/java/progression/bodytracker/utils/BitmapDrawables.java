/*
 * Wraps a bitmap in a support-library rounded drawable and makes it circular, using the context's
 * resources so the drawable gets the right display density.
 */
package progression.bodytracker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class BitmapDrawables {

    public static Drawable toCircularDrawable(Context context, Bitmap bitmap) {
        RoundedBitmapDrawable drawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCircular(true);
        return drawable;
    }
}
