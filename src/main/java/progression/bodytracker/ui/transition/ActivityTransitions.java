/*
 * Builds the enter transition for an activity whose card grows out of the view that launched it.
 * The launcher first calls putTransitionExtras on its intent, or putTransitionStyle, which only
 * forwards to it. The started activity then calls setupSharedElementEnter, which reads those
 * extras back. While a ChangeBounds transition runs, it covers the card with the launcher's colour
 * and icon and fades both from opaque to transparent. The cover drawables are made anew on each
 * call and are shared only between the transition's start and end callbacks.
 */
package progression.bodytracker.ui.transition;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.view.View;

import progression.bodytracker.utils.TransitionAnimations;

/**
 * Shared element transition of the entry manager: the started activity's card grows out of the
 * view it was launched from, covered by that view's colour and icon, which fade out as it grows.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ActivityTransitions {

    /**
     * Both extra keys carry the class's package and name, so they do not collide with other extras
     * on the same intent.
     */
    private static final String EXTRA_COLOR = "progression.bodytracker.ui.transition.ActivityTransitions.COLOR";
    private static final String EXTRA_ICON = "progression.bodytracker.ui.transition.ActivityTransitions.ICON";

    /**
     * Stores the colour and icon of the view the started activity grows from. An icon of 0 means
     * the view shows none.
     */
    public static void putTransitionExtras(Intent intent, int color, int iconRes) {
        intent.putExtra(EXTRA_COLOR, color);
        intent.putExtra(EXTRA_ICON, iconRes);
    }

    public static void putTransitionStyle(Intent intent, int color, int iconRes) {
        putTransitionExtras(intent, color, iconRes);
    }

    /**
     * Sets the window's shared element enter transition. The cover is only added when the intent
     * carries the extras of {@link #putTransitionExtras}.
     */
    public static void setupSharedElementEnter(Activity activity, final View card) {
        final Intent intent = activity.getIntent();
        final Transition transition = new ChangeBounds();
        // The duration is the platform's medium animation time; the fade below copies it, so the
        // fading cover and the changing bounds finish together.
        transition.setDuration(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        transition.setInterpolator(TransitionAnimations.getFastOutSlowIn(activity));
        // Only the colour extra is checked. Without it no listener is added and the card only
        // changes bounds; a colour without an icon extra reads icon 0, so no icon is drawn.
        if (intent.hasExtra(EXTRA_COLOR)) {
            final Drawable colorCover = new ColorDrawable(intent.getIntExtra(EXTRA_COLOR, 0));
            final int iconRes = intent.getIntExtra(EXTRA_ICON, 0);
            // mutate() gives this drawable its own state, so the alpha and bounds set during the
            // fade do not carry over to other drawables loaded from the same resource.
            final Drawable icon = iconRes != 0 ? ContextCompat.getDrawable(activity, iconRes).mutate() : null;
            transition.addListener(new TransitionAnimations.TransitionListenerAdapter() {
                @Override
                public void onTransitionStart(Transition t) {
                    card.getOverlay().add(colorCover);
                    if (icon != null) card.getOverlay().add(icon);
                    // Alpha runs from 255, fully opaque, down to 0, using the transition's own
                    // duration and interpolator.
                    ValueAnimator fade = ValueAnimator.ofInt(255, 0).setDuration(t.getDuration());
                    fade.setInterpolator(t.getInterpolator());
                    fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The card changes size while it grows, so the bounds follow it.
                            int alpha = (int) animation.getAnimatedValue();
                            int w = card.getWidth();
                            int h = card.getHeight();
                            colorCover.setBounds(0, 0, w, h);
                            colorCover.setAlpha(alpha);
                            if (icon != null) {
                                int iw = icon.getIntrinsicWidth();
                                int ih = icon.getIntrinsicHeight();
                                // Centres the icon at its intrinsic size; e.g. a 48×48 icon on a
                                // 200×100 card gets bounds (76, 26, 124, 74).
                                icon.setBounds((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
                                icon.setAlpha(alpha);
                            }
                        }
                    });
                    fade.start();
                }

                @Override
                public void onTransitionEnd(Transition t) {
                    // Both drawables leave the overlay when the transition ends, so the grown card
                    // shows its own content.
                    card.getOverlay().remove(colorCover);
                    if (icon != null) card.getOverlay().remove(icon);
                }
            });
        }
        activity.getWindow().setSharedElementEnterTransition(transition);
    }
}
