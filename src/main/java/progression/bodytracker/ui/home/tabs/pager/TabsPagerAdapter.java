/*
 * Supplies the three home pages from a fixed tab list: profile, which has a title resource, and
 * entry list and stats, which have none. Each page fragment is created by reflection from the
 * tab's class.
 */
package progression.bodytracker.ui.home.tabs.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.ui.home.fragments.entrylist.EntryListFragment;
import progression.bodytracker.ui.home.fragments.entrystats.EntryStatsFragment;
import progression.bodytracker.ui.home.fragments.profile.ProfileFragment;
import progression.bodytracker.ui.home.tabs.item.TabItem;

public final class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * List order fixes the tab positions. A title resource of 0 makes hasTitle false, so
     * TabsPresenter shows the selected measurement's name for that tab instead.
     */
    private final List<TabItem> tabs = Arrays.asList(
            new TabItem(R.drawable.ic_person_white_24dp, R.string.profile, ProfileFragment.class, "profile"),
            new TabItem(R.drawable.ic_layers_white_24dp, 0, EntryListFragment.class, "entry_list"),
            new TabItem(R.drawable.ic_stats_24, 0, EntryStatsFragment.class, "entry_stats"));

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Requires a public no-argument constructor; any reflection failure is rethrown
            // unchecked.
            return tabs.get(position).getFragmentClass().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public TabItem getTab(int position) {
        return tabs.get(position);
    }

    /**
     * The list comes from Arrays.asList, so it is fixed-size: add and remove throw.
     */
    public List<TabItem> getTabs() {
        return tabs;
    }
}
