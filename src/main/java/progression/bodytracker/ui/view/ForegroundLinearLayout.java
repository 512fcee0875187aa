/*
 * Gives a LinearLayoutCompat the same foreground drawing as ForegroundFrameLayout: the drawable is
 * painted over the children after the normal draw, placed by gravity in the whole view or in the
 * padded area. Its bounds are recomputed lazily in draw() whenever boundsChanged was set by
 * setForeground, onLayout or onSizeChanged. Drawable state, hotspot, jump-to-state and callbacks
 * are forwarded so pressed feedback and animations reach the foreground.
 */
package progression.bodytracker.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import progression.bodytracker.R;

/**
 * Linear layout that draws a foreground drawable over its content, like ForegroundFrameLayout.
 */
public final class ForegroundLinearLayout extends LinearLayoutCompat {

    /**
     * Null means no overlay; while set, this view receives the drawable's invalidate and
     * scheduling callbacks.
     */
    private Drawable foreground;

    /**
     * Kept as fields and reused so the bounds update in draw() allocates nothing; selfBounds is
     * the area to place in, overlayBounds the result.
     */
    private final Rect selfBounds = new Rect();
    private final Rect overlayBounds = new Rect();

    private int foregroundGravity = Gravity.FILL;

    /**
     * If true, the foreground is laid out over the entire view, otherwise only over the area
     * inside the padding.
     */
    protected boolean fillBounds = true;

    /**
     * Marks the foreground bounds as stale; only draw() clears it, right after recomputing them.
     */
    boolean boundsChanged = false;

    /**
     * No attributes are read here, so defaults apply: no foreground, FILL gravity and fillBounds
     * true.
     */
    public ForegroundLinearLayout(Context context) {
        super(context);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.ForegroundView, defStyle, 0);

        // Read before setForeground so the gravity is already in place when the drawable is
        // installed.
        foregroundGravity = a.getInt(R.styleable.ForegroundView_android_foregroundGravity, foregroundGravity);

        Drawable d = a.getDrawable(R.styleable.ForegroundView_android_foreground);
        if (d != null) {
            setForeground(d);
        }

        // Safe to read after setForeground, since fillBounds is first used in draw().
        fillBounds = a.getBoolean(R.styleable.ForegroundView_foregroundFillBounds, true);

        a.recycle();
    }

    @Override
    public int getForegroundGravity() {
        return foregroundGravity;
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        if (this.foregroundGravity != foregroundGravity) {
            // Example: a gravity of only END gains TOP, and one of only CENTER_VERTICAL gains
            // START, so both axes are always set before the value is stored.
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.START;
            }

            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }

            this.foregroundGravity = foregroundGravity;

            if (this.foregroundGravity == Gravity.FILL && foreground != null) {
                Rect padding = new Rect();
                foreground.getPadding(padding);
            }

            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidate and scheduling requests from the foreground through; otherwise its
        // animations and state changes would not redraw this view.
        return super.verifyDrawable(who) || (who == foreground);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Ends any running state transition on the foreground at once, matching what the framework
        // does for the view's own drawables.
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful drawables get the state, so plain drawables are not touched on every
        // press.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void setForeground(Drawable drawable) {
        if (foreground != drawable) {
            // Clearing the old callback and its scheduled frames stops a replaced drawable from
            // invalidating this view.
            if (foreground != null) {
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = drawable;
            // The new drawable has no bounds yet, so draw() must set them even if the size stays.
            boundsChanged = true;

            if (drawable != null) {
                // A layout normally skips draw(); turning that off is what lets the foreground be
                // painted at all.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (foregroundGravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public Drawable getForeground() {
        return foreground;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Or-ed in so a pending flag from a size change or a new drawable survives an unchanged
        // layout.
        boundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsChanged = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The foreground is drawn after the normal drawing so it sits above the children.
        super.draw(canvas);

        final Drawable foreground = this.foreground;
        if (foreground != null) {
            if (boundsChanged) {
                boundsChanged = false;
                final Rect selfBounds = this.selfBounds;
                final Rect overlayBounds = this.overlayBounds;

                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                // Example: a 300 by 120 view with 16 px padding gives selfBounds (0,0,300,120)
                // with fillBounds, or (16,16,284,104) without it.
                if (fillBounds) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(),
                            w - getPaddingRight(), h - getPaddingBottom());
                }

                // With CENTER gravity a 48 by 48 drawable in (16,16,284,104) is placed at
                // (126,36,174,84); with FILL it covers the whole of selfBounds.
                Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(),
                        foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            foreground.draw(canvas);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // Moves the foreground's hotspot to the touch point so touch feedback starts there;
        // DrawableCompat allows the call on any API level.
        if (foreground != null) {
            android.support.v4.graphics.drawable.DrawableCompat.setHotspot(foreground, x, y);
        }
    }
}
