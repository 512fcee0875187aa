/*
 * Fills the two drawer view fields of a BaseDrawerActivity from a root view and clears them again
 * on unbind, so each binding can be unbound only once.
 */
package progression.bodytracker.ui.base.drawer;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class BaseDrawerActivity_ViewBinding<T extends BaseDrawerActivity> implements Unbinder {
  protected T target;

  public BaseDrawerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or holds another view
    // type.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawerLayout = null;
    target.mNavigationView = null;

    this.target = null;
  }
}
