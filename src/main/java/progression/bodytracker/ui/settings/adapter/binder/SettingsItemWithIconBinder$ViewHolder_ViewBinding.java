/*
 * Wires and clears the three views of the icon settings row holder. The constructor looks each
 * view up by id in the source view and assigns it to the holder's fields, and unbind nulls them
 * again so the holder stops referencing the views.
 */
package progression.bodytracker.ui.settings.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class SettingsItemWithIconBinder$ViewHolder_ViewBinding<T extends SettingsItemWithIconBinder.ViewHolder> implements Unbinder {
  protected T target;

  public SettingsItemWithIconBinder$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, android.R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.settings_title, "field 'mTitle'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.settings_summary, "field 'mSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mTitle = null;
    target.mSummary = null;

    this.target = null;
  }
}
