/*
 * Lazily created singleton that holds the current home fragment class, starting with
 * EntryListFragment. accept passes only fragments whose exact runtime class matches, so subclasses
 * are rejected. Changing the class posts a SwitchEvent on the event bus 80 ms later, through a
 * Handler.
 */
package progression.bodytracker.ui.home.tabs;

import android.os.Handler;

import progression.bodytracker.ui.home.FragmentFilter;
import progression.bodytracker.ui.home.fragments.base.HomeFragmentBase;
import progression.bodytracker.ui.home.fragments.entrylist.EntryListFragment;
import progression.bodytracker.utils.EventBusUtils;

public class FragmentSwitcher implements FragmentFilter {
  private static FragmentSwitcher instance;
  private Class<? extends HomeFragmentBase> fragmentClass = EntryListFragment.class;
  /**
   * Bound to the Looper of the thread that first calls getInstance; switchRunnable runs on that
   * thread.
   */
  private final Handler handler = new Handler();
  private final Runnable switchRunnable = new Runnable() {
    @Override
    public void run() {
      EventBusUtils.post(new SwitchEvent());
    }
  };
  public static FragmentSwitcher getInstance() {
    if (instance == null) instance = new FragmentSwitcher();
    return instance;
  }
  private FragmentSwitcher() {}

  @Override
  public boolean accept(HomeFragmentBase fragment) {
    return fragmentClass.equals(fragment.getClass());
  }

  // a change posts a SwitchEvent after a short delay; repeated changes restart the delay
  public void setFragmentClass(Class<? extends HomeFragmentBase> fragment) {
    if (!fragmentClass.equals(fragment)) {
      fragmentClass = fragment;
      handler.removeCallbacks(switchRunnable);
      handler.postDelayed(switchRunnable, 80);
    }
  }

  public static class SwitchEvent {}

}
