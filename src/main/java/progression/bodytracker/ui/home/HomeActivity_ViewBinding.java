/*
 * Binds HomeActivity's views: the constructor looks up the required pager and FAB, assigns them to
 * the target's fields and attaches listeners that forward page selection to onSelectedPage and
 * clicks to onFabClicked. unbind undoes each step and clears the fields.
 */
package progression.bodytracker.ui.home;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.base.drawer.BaseDrawerActivity_ViewBinding;

public class HomeActivity_ViewBinding<T extends HomeActivity> extends BaseDrawerActivity_ViewBinding<T> {
  /**
   * Listener and views are kept so unbind can detach exactly what the constructor attached.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;
  private View pagerView;
  private View fabView;

  public HomeActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws when the id is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.pager, "field 'mViewPager' and method 'onSelectedPage'");
    target.mViewPager = Utils.castView(view, R.id.pager, "field 'mViewPager'", ViewPager.class);
    pagerView = view;
    // Only onPageSelected is forwarded; scroll and scroll-state callbacks are ignored.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onSelectedPage(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onFabClicked'");
    target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener drops clicks that come in quick succession, so one tap makes one
    // onFabClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Target is copied to a local before super.unbind, so the fields can still be cleared even if
    // the base class drops its own reference.
    HomeActivity target = this.target;
    super.unbind();

    target.mViewPager = null;
    target.mFab = null;
    ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    pagerView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
