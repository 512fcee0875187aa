/*
 * A spinner that sizes itself from the selected item only and keeps that size until the selection,
 * the adapter or the adapter's data changes. Each of those paths sets needsMeasure. onMeasure
 * recomputes only when the flag is set; otherwise it reuses the stored width and height.
 */
package progression.bodytracker.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

public final class NoMeasureSpinner extends AppCompatSpinner {

    int measuredHeight;
    int measuredWidth;
    boolean needsMeasure = true;

    /**
     * A data change also zeroes the stored size, so if no item is selected afterwards the spinner
     * measures as 0 by 0.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            needsMeasure = true;
            measuredHeight = 0;
            measuredWidth = 0;
        }
    };

    public NoMeasureSpinner(Context context) {
        super(context);
    }

    public NoMeasureSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // only the selected item is measured, and only when something changed
        if (needsMeasure && getAdapter() != null && getSelectedItemPosition() >= 0) {
            int position = getSelectedItemPosition();
            View view = getAdapter().getView(position, getChildAt(position), this);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            int childWidth = view.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            // Height is the item's, with the vertical padding, likewise resolved against the spec.
            int childHeight = view.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();

            // Example: an item 120 wide with 8 px padding on each side needs 136; under an AT_MOST
            // 100 spec, resolveSizeAndState gives 100 with the too-small state bit, and under
            // EXACTLY 200 it gives 200.
            int desiredWidth = Math.max(childWidth, getSuggestedMinimumWidth());
            int desiredHeight = Math.max(childHeight, getSuggestedMinimumHeight());

            this.measuredWidth = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0);
            this.measuredHeight = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);

            needsMeasure = false;
        }
        // Without an adapter or a selected item, the last stored size is reported; that is 0 by 0
        // before the first full measure.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Runs before super.setAdapter so that getAdapter still returns the old adapter to
        // unregister from.
        observeAdapter(getAdapter(), adapter);
        super.setAdapter(adapter);
    }

    @Override
    public void setSelection(int position) {
        // Selecting the same position again keeps the stored size and skips the call to super.
        if (getSelectedItemPosition() != position) {
            needsMeasure = true;
            super.setSelection(position);
        }
    }

    private void observeAdapter(SpinnerAdapter oldAdapter, SpinnerAdapter newAdapter) {
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(adapterObserver);
        }

        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(adapterObserver);
        }
        needsMeasure = true;
    }
}
