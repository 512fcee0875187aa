/*
 * Connects the four views of an entry row to the fields of an EntryViewHolder and disconnects them
 * again. The constructor looks each view up by id in the row and fails if one is absent or of the
 * wrong type. unbind nulls the same fields and then the target, so unbind may run only once.
 */
package progression.bodytracker.ui.daydetails.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.view.CircleTextView;
import progression.bodytracker.ui.view.ProgressTextView;

public class EntryBinder$EntryViewHolder_ViewBinding<T extends EntryBinder.EntryViewHolder> implements Unbinder {
  protected T target;

  public EntryBinder$EntryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The description string only names the field in the exception thrown when the id is missing
    // or the view is of another class.
    target.mCircleTextView = Utils.findRequiredViewAsType(source, R.id.circleTextView, "field 'mCircleTextView'", CircleTextView.class);
    target.mMeasurement = Utils.findRequiredViewAsType(source, R.id.measurement, "field 'mMeasurement'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressTextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCircleTextView = null;
    target.mMeasurement = null;
    target.mValue = null;
    target.mProgress = null;

    // Dropping the target is what makes a repeated unbind detectable by the check above.
    this.target = null;
  }
}
