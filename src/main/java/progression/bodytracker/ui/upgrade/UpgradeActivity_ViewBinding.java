/*
 * Assigns UpgradeActivity's view fields from views found in the given source and wires three
 * buttons' clicks to upgradedAction, upgrade and upgradeAndDonate, after the drawer base binding
 * has run. Each lookup throws if the view is missing or of the wrong type, and the message names
 * the field. unbind clears every field, removes the click listeners and drops the kept button
 * views, so the activity no longer holds them.
 */
package progression.bodytracker.ui.upgrade;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.base.drawer.BaseDrawerActivity_ViewBinding;

public class  UpgradeActivity_ViewBinding<T extends UpgradeActivity> extends BaseDrawerActivity_ViewBinding<T> {
  /**
   * These three clickable views are kept only so unbind can remove their listeners.
   */
  private View upgradedActionView;
  private View upgradeView;
  private View upgradeDonateView;

  public UpgradeActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Required lookups: a layout without these ids fails here rather than leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mUpgradedView = Utils.findRequiredViewAsType(source, R.id.upgraded_view, "field 'mUpgradedView'", ViewGroup.class);
    target.mUpgradedViewText = Utils.findRequiredViewAsType(source, R.id.upgraded_view_text, "field 'mUpgradedViewText'", TextView.class);
    // Looked up once as a plain View, then cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_upgraded_action, "field 'mUpgradedAction' and method 'upgradedAction'");
    target.mUpgradedAction = Utils.castView(view, R.id.btn_upgraded_action, "field 'mUpgradedAction'", Button.class);
    upgradedActionView = view;
    // The debouncing listener drops further clicks until its re-enable step, posted to the main
    // thread, has run, so a fast double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradedAction();
      }
    });
    target.mUpgradedIcon = Utils.findRequiredViewAsType(source, R.id.upgraded_icon, "field 'mUpgradedIcon'", ImageView.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", ViewGroup.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    // The same pattern is used for each button: find, cast into the field, keep the view and
    // attach a debouncing listener.
    view = Utils.findRequiredView(source, R.id.btn_upgrade, "field 'mUpgradeButton' and method 'upgrade'");
    target.mUpgradeButton = Utils.castView(view, R.id.btn_upgrade, "field 'mUpgradeButton'", Button.class);
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upgrade_donate, "field 'mUpgradeDonate' and method 'upgradeAndDonate'");
    target.mUpgradeDonate = Utils.castView(view, R.id.btn_upgrade_donate, "field 'mUpgradeDonate'", Button.class);
    upgradeDonateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeAndDonate();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    // Base bindings are released first, then this class's fields and listeners.
    super.unbind();

    target.mRecyclerView = null;
    target.mUpgradedView = null;
    target.mUpgradedViewText = null;
    target.mUpgradedAction = null;
    target.mUpgradedIcon = null;
    target.mBottomBar = null;
    target.mLoading = null;
    target.mUpgradeButton = null;
    target.mUpgradeDonate = null;

    // Listeners are removed before the references are dropped, otherwise the buttons would still
    // call back into the activity.
    upgradedActionView.setOnClickListener(null);
    upgradedActionView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    upgradeDonateView.setOnClickListener(null);
    upgradeDonateView = null;
  }
}
