/*
 * Wires the three views of a BMI category row into the matching fields of its view holder, and
 * clears them again on unbind. The constructor must be given the row's inflated layout, and unbind
 * may be called only once per binding.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.view.RoundedCornersTextView;

public class BMICategoryBinder$BMICategoryViewHolder_ViewBinding<T extends BMICategoryBinder.BMICategoryViewHolder>
        implements Unbinder {

    protected T target;

    public BMICategoryBinder$BMICategoryViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        // Each lookup fails at once if the layout lacks the id or holds a view of another type,
        // and the quoted field name goes into that error message.
        target.mBmiRangeTextView = Utils.findRequiredViewAsType(view, R.id.bmi_range, "field 'mBmiRangeTextView'", RoundedCornersTextView.class);
        target.mBmiCategoryTextView = Utils.findRequiredViewAsType(view, R.id.bmi_category, "field 'mBmiCategoryTextView'", TextView.class);
        target.mWeightRangeTextView = Utils.findRequiredViewAsType(view, R.id.weight_range, "field 'mWeightRangeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBmiRangeTextView = null;
        target.mBmiCategoryTextView = null;
        target.mWeightRangeTextView = null;

        this.target = null;
    }
}
