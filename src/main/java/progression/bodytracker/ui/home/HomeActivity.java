/*
 * Runs the home screen: a ViewPager of tabs, a floating add button and a toolbar title. onCreate
 * builds the title view, the tabs presenter and then the pager and tabs, and page changes and FAB
 * clicks are handed to the presenter, which is given this activity to call back through the title
 * methods. Between onResume and onPause the activity is registered on the event bus, where intent
 * events launch activities with default or shared-element transitions and FragmentSpec events jump
 * to a tab. On Lollipop before Nougat a window exit transition is set before a launch and removed
 * on the next resume.
 */
package progression.bodytracker.ui.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import progression.bodytracker.R;
import progression.bodytracker.common.mvp.SettingsContracts;
import progression.bodytracker.ui.base.drawer.BaseDrawerActivity;
import progression.bodytracker.ui.home.events.intents.types.AnimatedIntentEvent;
import progression.bodytracker.ui.home.events.intents.types.PlainIntentEvent;
import progression.bodytracker.ui.home.events.intents.types.TransitionIntentEvent;
import progression.bodytracker.ui.home.tabs.SelectedTabDrawable;
import progression.bodytracker.ui.home.tabs.item.TabItem;
import progression.bodytracker.ui.home.tabs.pager.TabsPagerAdapter;
import progression.bodytracker.ui.home.tabs.presenter.TabsPresenter;
import progression.bodytracker.ui.home.tabs.presenter.TabsView;
import progression.bodytracker.ui.home.tabs.spec.FragmentSpec;
import progression.bodytracker.ui.home.tabs.title.TextTitleView;
import progression.bodytracker.ui.home.tabs.title.TitleView;
import progression.bodytracker.ui.home.tabs.title.ToolbarSpinnerTitle;
import progression.bodytracker.ui.transition.ActivityTransitions;
import progression.bodytracker.ui.transition.TransitionOptions;
import progression.bodytracker.ui.view.ShadowView;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.utils.ViewUtils;

public class HomeActivity extends BaseDrawerActivity implements SettingsContracts.SettingsView {
  @BindView(R.id.fab) FloatingActionButton mFab;
  @BindView(R.id.pager) ViewPager mViewPager;

  private TabsPagerAdapter pagerAdapter;
  /**
   * Built as a TabsPresenter but held through the TabsView type; released in onDestroy.
   */
  private TabsView tabsPresenter;
  private TitleView toolbarTitle;
  /**
   * Set by prepareExitTransition and cleared by clearExitTransition, so the custom exit transition
   * lasts for one launch only.
   */
  private boolean exitTransitionPending;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // the title is cleared; the toolbar shows its own title view
      super.setTitle(null);
    super.onCreate(savedInstanceState);
    // BaseDrawerActivity.setContentView binds this activity's views and listeners once.
    setContentView(R.layout.activity_home);
    // The presenter has to exist before initViews, because selecting page 1 there reaches
    // onSelectedPage and the presenter through the pager listener.
    toolbarTitle = createToolbarTitle();
    tabsPresenter = createTabsPresenter();
    initViews();
  }

  private TitleView createToolbarTitle() {
    Toolbar toolbar = getToolbar();
    // The toolbar's first child is expected to be a TextView on Lollipop or later and a Spinner
    // before that; any other layout makes these casts throw ClassCastException.
    View titleView = toolbar.getChildAt(0);
    if (AndroidVersion.isLollipopOrLater()) {
      return new TextTitleView((TextView)titleView);
    } else {
      return new ToolbarSpinnerTitle(toolbar, (Spinner)titleView);
    }
  }

  private TabsView createTabsPresenter() {
    return new TabsPresenter(this, this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    EventBusUtils.register(this);
    // Coming back from a launched activity removes the exit transition that was set for that
    // launch.
    clearExitTransition();
  }

  @Override
  protected void onPause() {
    // Unregistered before super.onPause, so no intent events arrive while the activity is paused.
    EventBusUtils.unregister(this);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    tabsPresenter.release();
    super.onDestroy();
  }

  @Override
  public void setTitleClickable(boolean clickable) {
    toolbarTitle.setClickable(clickable);
  }

  @Override
  public void showTitle(String title) {
    toolbarTitle.setTitle(title);
  }

  @Override
  public void setDropdownVisible(boolean visible) {
    toolbarTitle.setDropdownVisible(visible);
  }

  private void initViews() {
    setupPager();
    setupTabs();
    adjustShadowMargin();
  }

  private void setupPager() {
    pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
    // Puts a 1 dp gap between pages and draws the divider drawable in it.
    mViewPager.setPageMargin(ViewUtils.dpToPx(this, 1));
    mViewPager.setPageMarginDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
    mViewPager.setAdapter(pagerAdapter);
  }

  private void setupTabs() {
    TabLayout tabsView = ViewUtils.findView(this, R.id.tabs);
    // The two listeners keep the pager and the tab strip in sync in both directions.
    mViewPager.addOnPageChangeListener(
                    new TabLayout.TabLayoutOnPageChangeListener(tabsView));
    tabsView.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    int count = pagerAdapter.getCount();
    // Adds one tab per adapter item in the same order, so a tab index always equals its page
    // index.
    for (int i = 0; i < count; i++) {
      addTab(tabsView, pagerAdapter.getTab(i));
    }
    // Opens on the second page without animation; ViewPager clamps the index if there are fewer
    // pages.
    mViewPager.setCurrentItem(1, false);
  }

  private void addTab(TabLayout tabLayout, TabItem tab) {
    TabLayout.Tab addedTab = tabLayout.newTab();
    // On Lollipop or later the icon is wrapped so unselected tabs are dimmed; older versions use
    // the plain resource.
    if (AndroidVersion.isLollipopOrLater()) {
      Drawable drawable = ContextCompat.getDrawable(this, tab.getIconRes());
      addedTab.setIcon(new SelectedTabDrawable(drawable));
    } else {
      addedTab.setIcon(tab.getIconRes());
    }
    tabLayout.addTab(addedTab);
  }

  private void adjustShadowMargin() {
    // The shadow sits below the toolbar and the tabs, e.g. an action bar of 168 px plus an extra
    // size of 144 px gives a 312 px top margin; without a shadow view nothing changes.
    if (ShadowView.isShadowEnabled()) {
      ShadowView shadow = ShadowView.find(this);
      if (shadow != null) {
        int actionBarSize = ViewUtils.getActionBarSize(this);
        int tabBarSize = getResources().getDimensionPixelSize(R.dimen.home_tab_bar_vertical_extra_size);
        int topMargin = actionBarSize + tabBarSize;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)shadow.getLayoutParams();
        params.topMargin = topMargin;
        shadow.setLayoutParams(params);
      }
    }
  }

  @OnClick(R.id.fab)
  void onFabClicked() {
    tabsPresenter.onAddClicked();
  }

  @OnPageChange(R.id.pager)
  void onSelectedPage(int position) {
    tabsPresenter.showTab(pagerAdapter.getTab(position));
  }

  /**
   * No-op unless an exit transition is pending; setting it to null stops later launches from
   * reusing the custom transition.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void clearExitTransition() {
    if (exitTransitionPending && AndroidVersion.isLollipopOrLater()) {
      getWindow().setExitTransition(null);
      exitTransitionPending = false;
    }
  }

  /**
   * Loads a Transition from an XML resource using this activity as the context.
   */
  private Transition inflateTransition(int resource) {
    TransitionInflater inflater = TransitionInflater.from(this);
    return inflater.inflateTransition(resource);
  }

  /**
   * Only applies on Lollipop before Nougat; on other versions the window keeps its default exit
   * transition and nothing is marked pending.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void prepareExitTransition() {
    if (AndroidVersion.isLollipopOrLater() && !AndroidVersion.isNougatOrLater()) {
      Transition exitTransition = inflateTransition(R.transition.activity_day_details_home_exit);
      getWindow().setExitTransition(exitTransition);
      exitTransitionPending = true;
    }
  }

  @Override
  protected int getNavigationItemId() {
    return R.id.nav_home;
  }

  @Subscribe
  public void onEventMainThread(PlainIntentEvent event) {
    // Plain events always launch with the default options and never with the FAB shared element.
    startActivityWithTransition(event.getIntent(), false);
  }

  @Subscribe
  public void onEventMainThread(AnimatedIntentEvent event) {
    startActivityWithTransition(event.getIntent(), event.isAnimated());
  }

  @Subscribe
  public void onEventMainThread(FragmentSpec event) {
    // Switches, with the pager's animation, to the first tab whose fragment class equals the
    // event's class; if no tab matches, the page stays as it is.
    List<TabItem> tabs = pagerAdapter.getTabs();
    int count = tabs.size();
    for (int i = 0; i < count; i++) {
      if (event.getFragmentClass().equals(tabs.get(i).getFragmentClass())) {
        mViewPager.setCurrentItem(i);
        break;
      }
    }
  }

  private void startActivityWithTransition(Intent intent, boolean animated) {
    ActivityOptionsCompat options;
    // Before Lollipop, or when the event is not animated, the default options are used. Otherwise
    // the accent colour and add icon are stored in the intent for the started screen, and the FAB
    // becomes the shared element.
    if (!AndroidVersion.isLollipopOrLater() || !animated) {
      options = TransitionOptions.makeDefaultOptions(this);
    } else {
      int color = ContextCompat.getColor(this, R.color.color_accent);
      ActivityTransitions.putTransitionStyle(intent, color, R.drawable.ic_add_white_24dp);
      options = TransitionOptions.makeSharedElementOptions(this, mFab);
    }
    ActivityCompat.startActivity(this, intent, options.toBundle());
  }

  @Subscribe
  public void onEventMainThread(TransitionIntentEvent event) {
    // Shares the FAB and the system navigation bar background; prepareExitTransition further
    // limits the custom exit transition to versions before Nougat.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      prepareExitTransition();
      View navigationBar = findViewById(android.R.id.navigationBarBackground);
      ActivityOptionsCompat options = TransitionOptions.makeSharedElementsOptions(this, mFab, navigationBar);
      startActivity(event.getIntent(), options.toBundle());
    } else {
      startActivity(event.getIntent());
    }
  }

}
