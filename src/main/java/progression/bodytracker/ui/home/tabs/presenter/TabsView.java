package progression.bodytracker.ui.home.tabs.presenter;

import progression.bodytracker.common.mvp.HomeContracts;
import progression.bodytracker.ui.home.tabs.item.TabItem;

/**
 * Presenter interface for the home tabs.
 */
public interface TabsView extends HomeContracts.HomePresenter {

    /**
     * Implemented by TabsPresenter, which drives the home view.
     */
    void showTab(TabItem tab);

    void onAddClicked();
}
