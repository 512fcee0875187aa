package progression.bodytracker.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * After a layout moves it, the card jumps back by the distance moved and then animates
 * translationY to 0. This makes the move look smooth.
 */
public class AutoMoveCardView extends CardView {

    MoveListener moveListener;

    /**
     * Zero means not yet recorded. A card whose first top is 0 keeps re-recording, so its moves
     * never animate.
     */
    private int layoutTop;
    private int lastTranslation;
    private boolean moveEnabled;
    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    private final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (moveListener != null) {
                moveListener.onMoveStart();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (moveListener != null) {
                moveListener.onMoveEnd();
            }
        }
    };

    public AutoMoveCardView(Context context) {
        super(context);
    }

    public AutoMoveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // layoutTop is recorded once from the first layout and never updated. lastTranslation is
        // how far the card's last top lies above it, so each move starts from the last top.
        if (layoutTop == 0) {
            layoutTop = top;
        } else if (changed && moveEnabled) {
            if (layoutTop == top) {
                setTranslationY(-lastTranslation);
                lastTranslation = 0;
            } else {
                // Example: last top 100, new top 300 gives translation -200. The card first
                // appears at 100, then slides down to 300.
                int translation = layoutTop - lastTranslation - top;
                lastTranslation = layoutTop - top;
                setTranslationY(translation);
            }

            // Animates over 200 ms. The listener reports start and end to moveListener when one is
            // set.
            animate()
                    .translationY(0)
                    .setDuration(200)
                    .setInterpolator(interpolator)
                    .setListener(animatorListener)
                    .start();
        }
    }

    /**
     * Moves animate only while this is enabled. The first top is recorded either way.
     */
    public void setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public interface MoveListener {
        /**
         * Called once the move is started.
         */
        void onMoveStart();
        /**
         * Called once the move is ended.
         */
        void onMoveEnd();
    }
}
