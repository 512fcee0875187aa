/*
 * Looks up the two required views of a measurement dropdown row and assigns them to the holder's
 * fields, throwing if either id is missing or of the wrong type; unbind clears those fields and
 * the target, so a second unbind is rejected.
 */
package progression.bodytracker.ui.adapter.spinner.measurement;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.view.CircleTextView;

public class DropdownViewHolder_ViewBinding<T extends DropdownViewHolder> implements Unbinder {
  protected T target;

  public DropdownViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the view is absent or mistyped.
    target.mCircleTextView = Utils.findRequiredViewAsType(source, R.id.circleTextView, "field 'mCircleTextView'", CircleTextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCircleTextView = null;
    target.mTextView = null;

    this.target = null;
  }
}
