package progression.bodytracker.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import progression.bodytracker.R;

/**
 * A text view that displays the current change progress. Its drawable state is positive if the
 * progress is above 0, negative if it is below 0 and neutral if it is 0.
 */
public class ProgressTextView extends AppCompatTextView {

    /**
     * Only the sign affects the drawable state. NaN fails both comparisons and counts as neutral.
     */
    private float progress;

    private static final int[] positiveState = new int[]{
            R.attr.statePositive,
    };
    private static final int[] negativeState = new int[]{
            R.attr.stateNegative,
    };
    private static final int[] neutralState = new int[]{
            R.attr.stateNeutral,
    };

    public ProgressTextView(Context context) {
        super(context);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drawable state is refreshed only when the value changes.
     */
    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The extra slots leave room for the state merged below. mergeDrawableStates needs that
        // space reserved here.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 3);

        if (progress > 0) {
            // Show that there was a gain.
            mergeDrawableStates(drawableState, positiveState);
        } else if (progress < 0) {
            // Show that there was a loss.
            mergeDrawableStates(drawableState, negativeState);
        } else {
            mergeDrawableStates(drawableState, neutralState);
        }

        return drawableState;
    }

}
