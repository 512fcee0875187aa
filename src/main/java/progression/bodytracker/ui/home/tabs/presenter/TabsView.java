package progression.bodytracker.ui.home.tabs.presenter;

import progression.bodytracker.common.mvp.SettingsContracts;
import progression.bodytracker.ui.home.tabs.item.TabItem;

/**
 * Presenter interface for the home tabs.
 */
public interface TabsView extends SettingsContracts.SettingsPresenter {

    /**
     * Implemented by TabsPresenter, which drives the home view.
     */
    void showTab(TabItem tab);

    void onAddClicked();
}
