/*
 * Wraps a view behind an upgrade overlay unless ProStatus reports status 2 or 3, and removes the
 * overlay when a later status change event reports 2 or 3. wrap adds the faint content first and
 * the inflated promo second, so the promo sits on top. While the overlay is up, touches are
 * intercepted and passed to the promo, not to the content. The layout listens on the event bus
 * only while it is attached to a window. unlock fades the content in and the promo out, then drops
 * the promo.
 */
package progression.bodytracker.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import progression.bodytracker.R;
import progression.bodytracker.ui.upgrade.UpgradeActivity;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.utils.TransitionAnimations;
import progression.bodytracker.utils.ViewUtils;
import progression.bodytracker.utils.pro.ProStatus;
import progression.bodytracker.utils.pro.ProStatusChangedEvent;

public class ProtectorLayout extends RelativeLayout {

    /**
     * Returns the view itself for status 2 or 3; any other status yields a new wrapper, so callers
     * must add whichever view comes back.
     */
    public static View wrap(View view, int textResId) {
        switch (ProStatus.getStatus(view.getContext())) {
            case 2:
            case 3:
                return view;
            default:
                break;
        }

        ProtectorLayout protector = new ProtectorLayout(view.getContext());
        // Inflated against the protector without attaching, so the promo gets RelativeLayout
        // params; showUpgrade adds it.
        View promo = LayoutInflater.from(view.getContext())
                .inflate(R.layout.all_pro_protector, protector, false);
        // Content must be added before the promo: children draw in the order they were added, so
        // the promo is drawn over it.
        protector.setContentView(view);
        protector.showUpgrade(promo, textResId);
        return protector;
    }

    /**
     * False while the promo is shown and receives the touches; unlock sets it to true, after which
     * touch handling falls back to RelativeLayout.
     */
    private boolean locked;

    private View contentView;

    View upgradeView;

    public ProtectorLayout(Context context) {
        super(context);
    }

    void setContentView(View view) {
        // Throws on a second call, so the layout holds at most one content view.
        if (contentView != null) {
            throw new RuntimeException("ContentView already set: " + contentView);
        }

        contentView = view;
        // An alpha of 0.02 keeps the content barely visible beneath the promo until unlock raises
        // it to 1.
        contentView.setAlpha(0.02f);
        addView(contentView);
    }

    void showUpgrade(View layout, int textResId) {
        if (upgradeView != null) {
            throw new RuntimeException("UpgradeView already set: " + upgradeView);
        }

        this.upgradeView = layout;
        ViewUtils.findView(upgradeView, R.id.btn_upgrade).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = UpgradeActivity.createIntent(getContext());
                intent.putExtra("progression.bodytracker.ui.upgrade.UpgradeActivity.SHOW_DRAWER_INDICATOR", false);
                getContext().startActivity(intent);
            }
        });

        TextView textUpgrade = ViewUtils.findView(upgradeView, R.id.text_upgrade);
        textUpgrade.setText(textResId);

        addView(upgradeView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!locked) {
            // route touches to the upgrade overlay in its own coordinates
            MotionEvent translatedEvent = MotionEvent.obtain(event);
            // Example: with the promo at left 16, top 40, a touch at (100, 100) reaches it as (84,
            // 60).
            translatedEvent.offsetLocation(-upgradeView.getLeft(), -upgradeView.getTop());
            boolean result = upgradeView.dispatchTouchEvent(translatedEvent);
            // Only the copy from obtain is shifted and recycled; the original event stays
            // untouched for the framework.
            translatedEvent.recycle();
            return result;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so a detached wrapper gets no status events and
        // the bus holds no reference to it.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusUtils.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEventMainThread(ProStatusChangedEvent event) {
        // Ignored once unlocked, so repeated events do not restart the fade.
        if (!locked && (event.getStatus() == 3 || event.getStatus() == 2)) {
            unlock();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while locked is false takes every touch from the content child and sends
        // it to onTouchEvent above.
        return !locked || super.onInterceptTouchEvent(event);
    }

    private void unlock() {
        // Set before the animation starts, so touches stop going to upgradeView before the end
        // listener sets it to null.
        locked = true;

        ObjectAnimator showContent = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1.0f);
        ObjectAnimator hideProtector = ObjectAnimator.ofFloat(upgradeView, View.ALPHA, 0.0f);
        hideProtector.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal waits for the end of the fade so the promo stays visible while it fades
                // out.
                removeView(upgradeView);
                upgradeView = null;
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(showContent, hideProtector);
        set.setDuration(300L);
        set.setInterpolator(TransitionAnimations.getFastOutSlowIn(getContext()));
        set.start();
    }
}
