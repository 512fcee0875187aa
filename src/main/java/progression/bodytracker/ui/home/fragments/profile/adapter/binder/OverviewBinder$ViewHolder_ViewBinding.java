/*
 * Looks up the four views of an overview row by id, stores them in the holder's fields, and clears
 * them again on unbind. The constructor must run on the row's view before bind reads those fields.
 * findRequiredViewAsType fails when an id is missing or its view has the wrong type.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.view.CircleTextView;

public class OverviewBinder$ViewHolder_ViewBinding<T extends OverviewBinder.ViewHolder> implements Unbinder {
  protected T target;

  public OverviewBinder$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCircleTextView = Utils.findRequiredViewAsType(source, R.id.circleTextView, "field 'mCircleTextView'", CircleTextView.class);
    target.mMeasurementTextView = Utils.findRequiredViewAsType(source, R.id.measurement, "field 'mMeasurementTextView'", TextView.class);
    target.mTimeAgo = Utils.findRequiredViewAsType(source, R.id.time_ago, "field 'mTimeAgo'", TextView.class);
    target.mValueTextView = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCircleTextView = null;
    target.mMeasurementTextView = null;
    target.mTimeAgo = null;
    target.mValueTextView = null;

    // Dropping the reference lets the holder be collected and marks this binding as used up.
    this.target = null;
  }
}
