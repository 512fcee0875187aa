package progression.bodytracker.common.mvp;


public interface HomeContracts {

  /**
   * Adds nothing beyond refresh.
   */
  interface HomePresenter extends Refreshable {

  }

  interface HomeView {

    void setDropdownVisible(boolean visible);

    void setTitleClickable(boolean clickable);

    void showTitle(String title);
  }
}
