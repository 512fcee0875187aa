/*
 * Wires the title and summary views of the simple settings row holder in the constructor, failing
 * if either id is missing or has another type, and nulls both fields in unbind, which may run only
 * once.
 */
package progression.bodytracker.ui.settings.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class SimpleSettingsItemBinder$ViewHolder_ViewBinding<T extends SimpleSettingsItemBinder.ViewHolder> implements Unbinder {
  protected T target;

  public SimpleSettingsItemBinder$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.settings_title, "field 'mTitle'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.settings_summary, "field 'mSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mSummary = null;

    // Clearing target is what makes a repeated unbind hit the exception above.
    this.target = null;
  }
}
