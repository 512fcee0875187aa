package progression.bodytracker;

/**
 * Attribute arrays that the custom views pass to obtainStyledAttributes and then read by literal
 * index. Each array is aapt's sorted array of a declare-styleable in res/values/attrs.xml, whose
 * attributes are declared in the index order the view reads.
 */
public final class ResourceIds {

    public static final class Styleables {
        /** 0 circleStyle, 1 circleEnabled, 2 circleColor, 3 circleDrawable. */
        public static final int[] CircleTextView = R.styleable.CircleTextView;
        /** 0 android:foreground, 1 android:foregroundGravity, 2 foregroundFillBounds. */
        public static final int[] ForegroundView = R.styleable.ForegroundView;
        /** 0 tintDrawableColor, 1 tintDrawableLeft, 2 tintDrawableRight. */
        public static final int[] TintDrawableTextView = R.styleable.TintDrawableTextView;
        /** 0 roundedCornerRadius, 1 roundedCornerColor. */
        public static final int[] RoundedCornersTextView = R.styleable.RoundedCornersTextView;
    }
}
