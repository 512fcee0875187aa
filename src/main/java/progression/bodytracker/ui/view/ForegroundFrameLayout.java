/*
 * Draws a drawable on top of a FrameLayout's children. The drawable is placed by a gravity inside
 * either the whole view or its padded area, and its bounds are computed lazily in draw() only when
 * boundsChanged was set by a new drawable, a layout change or a size change. State, hotspot,
 * jump-to-state and callback hooks are forwarded so stateful and animated drawables react to
 * presses and can redraw the view.
 */
package progression.bodytracker.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import progression.bodytracker.R;

/**
 * FrameLayout that draws a foreground drawable over its content.
 */
public class ForegroundFrameLayout extends FrameLayout {

    /**
     * If true, the foreground is laid out over the entire view, otherwise only over the area
     * inside the padding.
     */
    protected boolean fillBounds = true;

    /**
     * Null means nothing is drawn over the children; while set, this view is the drawable's
     * callback.
     */
    private Drawable foreground;

    /**
     * Both rectangles are reused on every bounds update so draw() does not allocate: selfBounds is
     * the container area, overlayBounds the placed drawable.
     */
    private final Rect selfBounds = new Rect();
    private final Rect overlayBounds = new Rect();

    private int foregroundGravity = Gravity.FILL;

    /**
     * Dirty flag for the foreground bounds, set by setForeground, onLayout and onSizeChanged and
     * cleared by draw() once it recomputes them.
     */
    boolean boundsChanged = false;

    /**
     * This constructor reads no attributes, so the foreground stays null, gravity FILL and
     * fillBounds true.
     */
    public ForegroundFrameLayout(Context context) {
        super(context);
    }

    public ForegroundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.ForegroundView, defStyle, 0);

        // Gravity is read before the foreground is set, so the drawable is set up with the
        // configured gravity.
        foregroundGravity = a.getInt(R.styleable.ForegroundView_android_foregroundGravity, foregroundGravity);

        Drawable d = a.getDrawable(R.styleable.ForegroundView_android_foreground);
        if (d != null) {
            setForeground(d);
        }

        // Reading fillBounds after setForeground is fine because bounds are only computed later in
        // draw().
        fillBounds = a.getBoolean(R.styleable.ForegroundView_foregroundFillBounds, true);

        a.recycle();
    }

    @Override
    public int getForegroundGravity() {
        return foregroundGravity;
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        // Missing axes are filled in: a gravity of only CENTER_HORIZONTAL gains TOP, and one of
        // only BOTTOM gains START; FILL already has both axes and is kept.
        if (this.foregroundGravity != foregroundGravity) {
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
        // The framework ignores invalidate and scheduling requests from drawables this returns
        // false for, so without it an animated or stateful foreground would not redraw.
        return super.verifyDrawable(who) || (who == foreground);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Copies pressed, focused and similar states to the foreground so a selector or ripple
        // shows them.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void setForeground(Drawable drawable) {
        if (foreground != drawable) {
            // The old drawable is detached so its later invalidations and scheduled frames no
            // longer reach this view.
            if (foreground != null) {
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = drawable;
            // The new drawable has no bounds yet, so draw() must set them even if the size stays.
            boundsChanged = true;

            if (drawable != null) {
                // ViewGroups skip draw() by default; clearing the flag makes draw() run so the
                // foreground is painted.
                setWillNotDraw(false);
                drawable.setCallback(this);
                // A new drawable takes the current state at once instead of waiting for the next
                // state change.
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
        // Or-ed in so a flag already set by onSizeChanged or setForeground is not cleared by a
        // layout that changed nothing.
        boundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsChanged = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Background and children are drawn first, so the foreground lies on top of them.
        super.draw(canvas);

        final Drawable foreground = this.foreground;
        if (foreground != null) {
            if (boundsChanged) {
                boundsChanged = false;
                final Rect selfBounds = this.selfBounds;
                final Rect overlayBounds = this.overlayBounds;

                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                // Example: a 200 by 100 view with 10 px padding on each side gives selfBounds
                // (0,0,200,100) when fillBounds is true and (10,10,190,90) otherwise.
                if (fillBounds) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(),
                            w - getPaddingRight(), h - getPaddingBottom());
                }

                // Gravity.apply places a drawable of its intrinsic size inside selfBounds; with
                // FILL it takes the whole area, and with CENTER a 24 by 24 drawable in
                // (10,10,190,90) lands at (88,38,112,62).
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
        // Passes the touch point on so a ripple foreground starts where the view was touched;
        // DrawableCompat lets the call be made on any API level.
        if (foreground != null) {
            android.support.v4.graphics.drawable.DrawableCompat.setHotspot(foreground, x, y);
        }
    }
}
