/*
 * Renders a tab strip row with overview, days and BMI tabs and reports which one the user picks.
 * selectedTab holds the current tag. Each bind selects the matching tab, and the shared listener
 * updates selectedTab and posts a TabChangedEvent when a different tag is chosen. Every holder
 * gets the same listener instance, so all tab rows write to the one field.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import junit.framework.Assert;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BaseBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SpacerItem;
import progression.bodytracker.utils.EventBusUtils;

public class TabsBinder extends BaseBinder<SpacerItem, TabsBinder.TabsViewHolder> {

    /**
     * The constructor's value should be one of the three tags; otherwise selectTab finds no match
     * and selects nothing.
     */
    String selectedTab;

    public TabsBinder(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override
    public void onBindViewHolder(TabsViewHolder holder, SpacerItem item, List payloads) {
        // The item and the payloads are ignored, and every bind re-applies the stored tag.
        holder.selectTab(selectedTab);
    }

    @Override
    public TabsViewHolder createViewHolder(View view) {
        return new TabsViewHolder(view, tabListener);
    }

    protected static class TabsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tabs)
        TabLayout mTabLayout;

        public TabsViewHolder(View itemView, TabLayout.OnTabSelectedListener tabListener) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Tags, not positions or titles, identify tabs for selectTab and for the listener.
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.profile_tab_overview).setTag(TAG_OVERVIEW));
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.profile_tab_days).setTag(TAG_DAYS));
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.profile_tab_bmi).setTag(TAG_BMI));
            // The listener is set after the tabs are added, so the selection made while adding
            // them is not reported.
            mTabLayout.setOnTabSelectedListener(tabListener);
        }

        public void selectTab(String tab) {
            int tabCount = mTabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab t = mTabLayout.getTabAt(i);
                // Indexes stay below getTabCount, so a tab is expected here; Assert throws
                // AssertionFailedError if it is missing.
                Assert.assertNotNull("tab == null", t);
                String tabTag = (String) t.getTag();
                // tab must be non-null. With the stored tag "DAYS", the loop skips OVERVIEW,
                // selects index 1 and stops.
                if (tab.equals(tabTag)) {
                    // select() calls the listener, but because the tag already equals selectedTab,
                    // no event is posted.
                    t.select();
                    break;
                }
            }
        }
    }

    /**
     * These tag values sit on the tabs and travel in TabChangedEvent, and selectedTab is compared
     * against them with equals.
     */
    private final static String TAG_OVERVIEW = "OVERVIEW";
    private final static String TAG_DAYS = "DAYS";
    private final static String TAG_BMI = "BMI";

    private final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            String tabTag = (String) tab.getTag();
            // Skips tabs with no tag and repeats of the current tag, such as those selectTab
            // causes during bind, so only a real change posts an event.
            if (tabTag != null && !tabTag.equals(selectedTab)) {
                selectedTab = tabTag;
                EventBusUtils.post(new TabChangedEvent(selectedTab));
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Posted on each real tab change; tab carries one of the three tags.
     */
    public static class TabChangedEvent {

        public final String tab;

        public TabChangedEvent(String tab) {
            this.tab = tab;
        }
    }
}
