package progression.bodytracker.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;

import progression.bodytracker.R;
import progression.bodytracker.utils.ViewUtils;

/**
 * This class shows an text view with a circle around it. The text is the first letter of the
 * input text.
 */
public final class CircleTextView extends AppCompatTextView {
    /**
     * circleDrawable replaces the text when set. checkedCircleDrawable replaces both while
     * checked.
     */
    private Drawable circleDrawable, checkedCircleDrawable;
    private boolean circleEnabled;
    private boolean checked;
    private final Paint paint;

    /**
     * This view's own and never cleared, so a resource id gives this view the same Drawable
     * object each time, with bounds that no other view changes.
     */
    private SparseArray<Drawable> drawableCache = null;

    /**
     * Half the current view size, updated in onSizeChanged. Both stay 0 until the first size
     * change.
     */
    private int centerX, centerY;

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute indices: 0 style, 1 circle enabled, 2 color, 3 drawable. Passing false skips
     * invalidation during construction.
     */
    public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default values
        circleEnabled = true;
        checked = false;

        setGravity(Gravity.CENTER);
        setVerticalScrollBarEnabled(false);
        setWillNotDraw(false);

        // Initialize the paint that will draw the circle
        paint = new Paint();
        paint.setAntiAlias(true);

        // Get attribute properties
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleTextView);
        // recycle sits in finally, so the TypedArray is returned even when styleFromIndex throws.
        try {
            // Background properties
            circleEnabled = a.getBoolean(R.styleable.CircleTextView_circleEnabled, circleEnabled);

            applyCircleStyle(styleFromIndex(a.getInt(R.styleable.CircleTextView_circleStyle, 0)), false);
            applyCircleColor(a.getColor(R.styleable.CircleTextView_circleColor, Color.LTGRAY), false);

            if (a.hasValue(R.styleable.CircleTextView_circleDrawable)) {
                setCircleDrawable(a.getResourceId(R.styleable.CircleTextView_circleDrawable, 0));
            }

        } finally {
            a.recycle();
        }
    }

    /**
     * Accepts only style values 0 to 2. Any other value throws and fails inflation.
     */
    private static Paint.Style styleFromIndex(int styleIndex) {
        switch (styleIndex) {
            case 0: return Paint.Style.FILL;
            case 1: return Paint.Style.STROKE;
            case 2: return Paint.Style.FILL_AND_STROKE;
            default: throw new IllegalStateException();
        }
    }

    /**
     * An empty string throws from charAt. Only the first UTF-16 unit is kept.
     */
    public static String firstLetter(String s) {
        return String.valueOf(s.charAt(0));
    }
    public void setLetter(String s) {
        super.setText(firstLetter(s));
    }

    public void setCircleColorResource(int colorResource) {
        setCircleColor(ContextCompat.getColor(getContext(), colorResource));
    }

    public void setCircleColor(int color) {
        applyCircleColor(color, true);
    }

    public int getCircleColor() {
        return paint.getColor();
    }

    /**
     * Invalidates only when the color really changes and invalidate is true.
     */
    public void applyCircleColor(int color, boolean invalidate) {
        if (paint.getColor() != color) {
            paint.setColor(color);
            if (invalidate) {
                invalidate();
            }
        }
    }

    public void setCircleStyle(Paint.Style style) {
        applyCircleStyle(style, true);
    }

    /**
     * The stroke width is set only when switching to a stroked style. Switching back to FILL keeps
     * the last width, which onDraw still subtracts from the radius.
     */
    public void applyCircleStyle(Paint.Style style, boolean invalidate) {
        if (!paint.getStyle().equals(style)) {
            paint.setStyle(style);

            // Apply 1dp as stroke width to stroke style
            switch (style) {
                case FILL_AND_STROKE:
                case STROKE:
                    paint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 1));
                    break;
            }

            if (invalidate) {
                invalidate();
            }
        }
    }

    /**
     * Id 0 clears the drawable. Other ids go through the shared cache.
     */
    public void setCircleDrawable(int circleDrawableRes) {
        if (circleDrawableRes == 0) {
            setCircleDrawable(null);
        } else {
            setCircleDrawable(loadDrawable(circleDrawableRes));
        }
    }

    /**
     * Sets the Drawable that is drawn instead of the text.
     *
     * @param circleDrawable Drawable
     */
    public void setCircleDrawable(Drawable circleDrawable) {
        // Passing the same instance again is a no-op with no redraw.
        if (circleDrawable == null) {
            if (this.circleDrawable != null) {
                this.circleDrawable = null;
                // as there is a drawable displayed at the moment, redraw
                invalidate();
            }
        } else if (circleDrawable != this.circleDrawable) {
            this.circleDrawable = circleDrawable;
            updateDrawableBounds(this.circleDrawable);
            // always redraw because an new drawable is set
            invalidate();
        }
    }

    /**
     * If the CircleTextView view is set as checkable, the checkable state drawable is visible for
     * checked elements.
     *
     * @param circleDrawableRes Drawable resource id.
     */
    public void setCheckedCircleDrawable(int circleDrawableRes) {
        Drawable drawable = loadDrawable(circleDrawableRes);
        // Getting the same cached instance back counts as no change.
        if (checkedCircleDrawable != drawable) {
            checkedCircleDrawable = drawable;
            updateDrawableBounds(checkedCircleDrawable);
            // The checked drawable is only visible while checked.
            if (checked) {
                invalidate();
            }
        }
    }

    /**
     * Load the drawable resource id. A sparse array of this view's own caches the loaded
     * drawables, so their bounds follow this view's size.
     *
     * @param resId Drawable resource id.
     * @return Loaded drawable.
     */
    private Drawable loadDrawable(int resId) {
        // Created lazily with capacity 1. It grows as ids are added.
        if (drawableCache == null) {
            drawableCache = new SparseArray<>(1);
        }

        Drawable result = drawableCache.get(resId);
        if (result == null) {
            result = ContextCompat.getDrawable(getContext(), resId);

            drawableCache.put(resId, result);
        }

        return result;
    }

    /**
     * Centers the drawable at its intrinsic size. Example: 24x24 in a 48x48 view gives bounds
     * 12,12,36,36.
     */
    private void updateDrawableBounds(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        // Integer halves drop odd pixels. An intrinsic width of 25 gives half 12, so the drawn
        // width is 24.
        int halfWidth = drawable.getIntrinsicWidth() / 2;
        int halfHeight = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds(centerX - halfWidth, centerY - halfHeight,
                centerX + halfWidth, centerY + halfHeight);
    }

    public void setCircleEnabled(boolean circleEnabled) {
        if (this.circleEnabled != circleEnabled) {
            this.circleEnabled = circleEnabled;
            invalidate();
        }
    }

    /**
     * Drawable bounds depend only on the center, so they are recomputed only when it moves.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int halfWidth = w / 2;
        int halfHeight = h / 2;
        if (centerX != halfWidth || centerY != halfHeight) {
            centerX = halfWidth;
            centerY = halfHeight;
            updateDrawableBounds(circleDrawable);
            updateDrawableBounds(checkedCircleDrawable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Disabled views are drawn at 30% opacity.
        setAlpha(enabled ? 1.0f : 0.3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the circle
        if (circleEnabled) {
            // Radius is half the width minus the stroke width. Example: width 48, stroke 3 gives
            // radius 21. Height is ignored.
            canvas.drawCircle(centerX, centerY, centerX - paint.getStrokeWidth(), paint);
        }

        // if the view is checked and we have a drawable for the checked view, draw it.
        if (checked && checkedCircleDrawable != null) {
            checkedCircleDrawable.draw(canvas);
        } else if (circleDrawable != null) {
            circleDrawable.draw(canvas);
        } else {
            // Draw the text.
            super.onDraw(canvas);
        }

    }
}
