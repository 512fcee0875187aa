package progression.bodytracker.common.mvp;


public interface HomeContracts {

  /**
   * Adds nothing beyond release.
   */
  interface HomePresenter extends Releasable {

  }

  interface HomeView {

    void setDropdownVisible(boolean visible);

    void setTitleClickable(boolean clickable);

    void showTitle(String title);
  }
}
