/*
 * Calls onHomeReady once the shared FragmentSwitcher filter accepts this fragment. The check runs
 * when the view is created, and again on each switch event received while the fragment is resumed,
 * since bus registration spans onResume to onPause. After one acceptance, switch events stop
 * triggering the check, but a recreated view still runs it from onViewCreated.
 */
package progression.bodytracker.ui.home.fragments.base;

import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import progression.bodytracker.ui.base.dialog.BaseRecyclerFragment;
import progression.bodytracker.ui.home.FragmentFilter;
import progression.bodytracker.ui.home.tabs.FragmentSwitcher;
import progression.bodytracker.utils.EventBusUtils;

public abstract class HomeFragmentBase extends BaseRecyclerFragment {

    /**
     * Filled lazily with the FragmentSwitcher singleton on first use.
     */
    private FragmentFilter fragmentFilter;
    private boolean attached = false;

    @Override
    public void onResume() {
        super.onResume();
        EventBusUtils.register(this);
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause, mirroring the registration that follows
        // super.onResume.
        EventBusUtils.unregister(this);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureAttached();
    }

    @Subscribe
    public void onEventMainThread(FragmentSwitcher.SwitchEvent event) {
        if (!attached) {
            ensureAttached();
        }
    }

    /**
     * The attached flag is set only after onHomeReady returns; a rejection changes nothing, and
     * the next switch event retries.
     */
    private void ensureAttached() {
        if (getFragmentFilter().accept(this)) {
            onHomeReady();
            attached = true;
        }
    }

    protected abstract void onHomeReady();

    private FragmentFilter getFragmentFilter() {
        if (fragmentFilter == null) {
            fragmentFilter = FragmentSwitcher.getInstance();
        }
        return fragmentFilter;
    }
}
