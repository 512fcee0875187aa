package progression.bodytracker.common.mvp;


public interface SettingsContracts {

  /**
   * Adds nothing beyond refresh.
   */
  interface SettingsPresenter extends Refreshable {

  }

  interface SettingsView {

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void showError(String errorMessage);
  }
}
