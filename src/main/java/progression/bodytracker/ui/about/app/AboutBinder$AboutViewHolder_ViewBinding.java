/*
 * Fills an AboutViewHolder's icon and text fields from its item view, and clears them again on
 * unbind.
 */
package progression.bodytracker.ui.about.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutBinder$AboutViewHolder_ViewBinding<T extends AboutBinder.AboutViewHolder> implements Unbinder {
  protected T target;

  public AboutBinder$AboutViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required, so a row layout missing either view, or holding one of the wrong
    // type, makes construction fail.
    target.mIcon = Utils.findRequiredViewAsType(source, android.R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mTextView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mTextView = null;

    this.target = null;
  }
}
