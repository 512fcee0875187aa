/*
 * A text view that shows tinted left and right compound drawables declared in XML, and lets code
 * replace one side while keeping the other. Reads of the current side go through an accessor
 * picked once by API level. API 17 and later use the relative start and end drawables; older
 * releases use the absolute left and right ones. The setters write through TextViewCompat's
 * relative setter, which also clears the top and bottom drawables.
 */
package progression.bodytracker.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import progression.bodytracker.R;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.ViewUtils;

public class TintDrawableTextView extends AppCompatTextView {

    /**
     * Each getter returns the drawable on one side, or null when that side is empty.
     */
    private interface CompoundDrawableAccess {

        Drawable getStartDrawable(TextView textView);

        Drawable getEndDrawable(TextView textView);
    }

    private static class RtlCompoundDrawables implements CompoundDrawableAccess {

        @Override
        public Drawable getStartDrawable(TextView textView) {
            // In the relative array, index 0 is start and 2 is end; 1 and 3 are top and bottom.
            return textView.getCompoundDrawablesRelative()[0];
        }

        @Override
        public Drawable getEndDrawable(TextView textView) {
            return textView.getCompoundDrawablesRelative()[2];
        }
    }

    private static class LegacyCompoundDrawables implements CompoundDrawableAccess {

        @Override
        public Drawable getStartDrawable(TextView textView) {
            return textView.getCompoundDrawables()[0];
        }

        @Override
        public Drawable getEndDrawable(TextView textView) {
            return textView.getCompoundDrawables()[2];
        }
    }

    private static CompoundDrawableAccess cachedAccessor;

    /**
     * Built on the first call and shared by all instances after that.
     */
    private static CompoundDrawableAccess getCompoundDrawableCompat() {
        if (cachedAccessor == null) {
            // relative compound drawables exist from API 17 on
            if (AndroidVersion.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                cachedAccessor = new RtlCompoundDrawables();
            } else {
                cachedAccessor = new LegacyCompoundDrawables();
            }
        }
        return cachedAccessor;
    }

    public TintDrawableTextView(Context context) {
        this(context, null);
    }

    public TintDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintDrawableTextView);

        // A color of 0 is the default when the attribute is absent, and then no tinted drawables
        // are set; fully transparent black is also 0, so it is skipped the same way.
        int color = a.getColor(R.styleable.TintDrawableTextView_tintDrawableColor, 0);
        if (color != 0) {
            int idLeft = a.getResourceId(R.styleable.TintDrawableTextView_tintDrawableLeft, 0);
            int idRight = a.getResourceId(R.styleable.TintDrawableTextView_tintDrawableRight, 0);

            Drawable left = ViewUtils.createTintedDrawable(context, idLeft, color);
            Drawable right = ViewUtils.createTintedDrawable(context, idRight, color);
            // This sets the absolute left and right sides, while the setters below use the
            // relative form; in a left-to-right layout on API 17 and later, both address the same
            // sides.
            setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        }

        // Recycling hands the TypedArray back for reuse, so it must come after the last read.
        a.recycle();
    }

    public void setDrawableLeft(Drawable drawable) {
        // The current end drawable is read first, so replacing the start keeps it.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, drawable, null, getCompoundDrawableRight(), null);
    }

    private Drawable getCompoundDrawableLeft() {
        return getCompoundDrawableCompat().getStartDrawable(this);
    }

    public void setDrawableRight(Drawable drawable) {
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, getCompoundDrawableLeft(), null, drawable, null);
    }

    public Drawable getCompoundDrawableRight() {
        return getCompoundDrawableCompat().getEndDrawable(this);
    }

}
