/*
 * Binds the three view fields of a MeasurementStatesAdapter.ViewHolder by looking up each id in
 * the item view, and sets them back to null on unbind. The constructor does every lookup at once.
 * Unbind can run only once: it clears the stored target, so a second call throws.
 */
package progression.bodytracker.ui.settings.dialog.measurementstates;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.view.CircleTextView;

public class MeasurementStatesAdapter$ViewHolder_ViewBinding<T extends MeasurementStatesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MeasurementStatesAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCircleTextView = Utils.findRequiredViewAsType(source, R.id.circleTextView, "field 'mCircleTextView'", CircleTextView.class);
    // The label is looked up under the platform's text1 id, so the item layout must use that id
    // for it and not an app id.
    target.mTextView = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mTextView'", TextView.class);
    target.mActiveSwitch = Utils.findRequiredViewAsType(source, R.id.activeSwitch, "field 'mActiveSwitch'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCircleTextView = null;
    target.mTextView = null;
    target.mActiveSwitch = null;

    this.target = null;
  }
}
