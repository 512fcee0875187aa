/*
 * Looks up the circle view and the text view in an item view and assigns them to the holder's
 * fields, throwing when either is missing or of another type; unbind nulls both fields and the
 * target.
 */
package progression.bodytracker.ui.adapter.recyclerview.binder.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.view.CircleTextView;

public class MeasurementDropdownBinder$ViewHolder_ViewBinding<T extends MeasurementDropdownBinder.ViewHolder> implements Unbinder {
    protected T target;

    public MeasurementDropdownBinder$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mCircleTextView = Utils.findRequiredViewAsType(source, R.id.circleTextView, "field 'mCircleTextView'", CircleTextView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCircleTextView = null;
        target.mTextView = null;

        this.target = null;
    }
}
