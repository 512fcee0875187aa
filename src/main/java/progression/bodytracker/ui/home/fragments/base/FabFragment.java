/*
 * Gives home fragments a click listener that bounces the floating action button up and back down.
 * The listener holds its fragment weakly and looks the button up through the fragment's activity
 * on every click. Its animating flag is set before the animator starts and cleared in the end
 * callback, so taps during the 200 ms bounce are dropped.
 */
package progression.bodytracker.ui.home.fragments.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;

import progression.bodytracker.R;
import progression.bodytracker.ui.base.BaseToolbarActivity;
import progression.bodytracker.utils.ViewUtils;

public abstract class FabFragment extends HomeFragmentBase {

    /**
     * Each call returns a new listener with its own animating flag and saved translation, so two
     * listeners do not block each other's clicks.
     */
    protected final View.OnClickListener createFabClickListener() {
        return new FabClickListener(this);
    }

    private static class FabClickListener implements View.OnClickListener {

        /**
         * Held weakly so that a listener kept by the button does not keep the fragment reachable.
         */
        private final WeakReference<FabFragment> fragmentRef;

        boolean animating = false;
        float translationY;

        FabClickListener(FabFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            if (animating) {
                return;
            }

            FabFragment fragment = fragmentRef.get();

            // Once the fragment has been collected, clicks do nothing.
            if (fragment == null) {
                return;
            }

            // The host activity must be a BaseToolbarActivity, or this cast throws
            // ClassCastException.
            final FloatingActionButton button = ViewUtils.findView(
                    (BaseToolbarActivity) fragment.getActivity(), R.id.fab);

            if (button == null) {
                return;
            }

            animating = true;

            // The start and end keyframes are both the current translation, so the button lands
            // where it began; with a translation of 0 and a spacing of 24 px, it goes 0, then -24,
            // then 0.
            translationY = button.getTranslationY();

            // bounce the button up by the large spacing and back down
            final ObjectAnimator animator = ObjectAnimator.ofFloat(button, View.TRANSLATION_Y,
                    translationY, translationY - button.getResources()
                            .getDimensionPixelSize(R.dimen.spacing_large), translationY);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(200);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    // Re-read after the bounce, though the next click reads it again before
                    // animating.
                    translationY = button.getTranslationY();
                }
            });
            animator.start();
        }
    }
}
