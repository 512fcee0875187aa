/*
 * Assigns a benefit row's icon, title and description views into a ViewHolder and clears them
 * again on unbind. Each lookup throws if the view is absent or of the wrong type.
 */
package progression.bodytracker.ui.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class UpgradeBenefitsAdapter$ViewHolder_ViewBinding<T extends UpgradeBenefitsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public UpgradeBenefitsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'mDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Since target is nulled at the end, a second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mTitle = null;
    target.mDescription = null;

    // Dropping the holder reference marks these bindings as cleared.
    this.target = null;
  }
}
