/*
 * Shows a bottom shadow only on releases before Lollipop; on later releases it becomes an
 * invisible view with no id and zero size. The choice is made once when the class loads, and every
 * measure, layout and draw step checks it. The nested Behavior moves the shadow vertically with an
 * AppBarLayout inside a CoordinatorLayout. It declares that dependency only when the shadow is
 * enabled.
 */
package progression.bodytracker.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import progression.bodytracker.R;
import progression.bodytracker.utils.AndroidVersion;

public class ShadowView extends View {

    // Lollipop and later draw elevation shadows themselves
    private static final boolean shadowEnabled;

    static {
        shadowEnabled = !AndroidVersion.isLollipopOrLater();
    }

    public static boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public static ShadowView find(Activity activity) {
        // Returns null on Lollipop and later, so callers must check for null; on older releases
        // the cast assumes the view with id shadow is a ShadowView.
        return shadowEnabled ? (ShadowView) activity.findViewById(R.id.shadow) : null;
    }

    {
        // Instance initializers run inside every constructor right after super, so all three
        // constructors configure the view.
        configure();
    }

    public ShadowView(Context context) {
        super(context);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void configure() {
        if (shadowEnabled) {
            setBackgroundResource(R.drawable.bottom_shadow);
            setVisibility(VISIBLE);
            setId(R.id.shadow);
        } else {
            // Only enabled views get the id shadow; disabled ones get NO_ID so findViewById cannot
            // return them.
            setId(View.NO_ID);
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowEnabled) {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowEnabled) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (shadowEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Reports 0 by 0 so a disabled shadow takes no space.
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Skipping super.layout leaves a disabled view at its previous bounds and keeps it out of
        // layout passes.
        if (shadowEnabled) {
            super.layout(l, t, r, b);
        }
    }

    public static final class Behavior extends CoordinatorLayout.Behavior {

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            // The cast assumes the behavior is attached only to a ShadowView; any other child
            // throws ClassCastException.
            return dependsOnAppBar(parent, (ShadowView) child, dependency);
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            return updateTranslation(parent, (ShadowView) child, dependency);
        }

        public Behavior() {}

        public Behavior(Context context, AttributeSet attrs) {}

        public boolean dependsOnAppBar(CoordinatorLayout parent, ShadowView child, View dependency) {
            return isShadowEnabled() && dependency instanceof AppBarLayout;
        }

        public boolean updateTranslation(CoordinatorLayout parent, ShadowView child, View dependency) {
            if (dependency instanceof AppBarLayout) {
                // Example: an app bar at y = -56 gives the shadow translationY -56, so the shadow
                // moves with the bar.
                child.setTranslationY(dependency.getY());
            }
            // The result comes from the base Behavior, which returns false by default, so this
            // reports no change to the child's size or position.
            return super.onDependentViewChanged(parent, child, dependency);
        }
    }
}
