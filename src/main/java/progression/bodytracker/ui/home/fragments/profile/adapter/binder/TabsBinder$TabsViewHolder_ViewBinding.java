/*
 * Finds the TabLayout with id tabs in a tabs row, stores it in the holder, and clears it on
 * unbind. A missing view or a wrong type fails at construction, and unbinding twice throws.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class TabsBinder$TabsViewHolder_ViewBinding<T extends TabsBinder.TabsViewHolder> implements Unbinder {
  protected T target;

  public TabsBinder$TabsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;

    this.target = null;
  }
}
