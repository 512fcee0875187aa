/*
 * Connects the date label, the two category marker views and the count label of a day-summary row
 * to its holder's fields, and releases them on unbind.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class DaySummaryBinder$DaySummaryViewHolder_ViewBinding<T extends DaySummaryBinder.DaySummaryViewHolder>
        implements Unbinder {

    protected T target;

    public DaySummaryBinder$DaySummaryViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.mDate = Utils.findRequiredViewAsType(view, R.id.date, "field 'mDate'", TextView.class);
        // The two markers are looked up as plain views with no cast, since the holder only toggles
        // their visibility.
        target.mWeightCategory = Utils.findRequiredView(view, R.id.category_weight, "field 'mWeightCategory'");
        target.mSizeCategory = Utils.findRequiredView(view, R.id.category_size, "field 'mSizeCategory'");
        target.mCountCircle = Utils.findRequiredViewAsType(view, R.id.count, "field 'mCountCircle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDate = null;
        target.mWeightCategory = null;
        target.mSizeCategory = null;
        target.mCountCircle = null;

        this.target = null;
    }
}
