/*
 * Fills a list row's circle view and two text views by id for the adapter's ViewHolder, failing at
 * bind time if a view is missing or of the wrong type. unbind() nulls the same three fields once
 * and throws on a repeat call, since target is cleared first.
 */
package progression.bodytracker.ui.home.measurementselector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.view.CircleTextView;

public class MeasurementSelectorListAdapter$ViewHolder_ViewBinding<T extends MeasurementSelectorListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public MeasurementSelectorListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.circleTextView = Utils.findRequiredViewAsType(source, R.id.circleTextView, "field 'circleTextView'", CircleTextView.class);
        target.text1 = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'text1'", TextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'text2'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleTextView = null;
        target.text1 = null;
        target.text2 = null;

    }
}
