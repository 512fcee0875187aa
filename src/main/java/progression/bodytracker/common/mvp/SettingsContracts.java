/*
 * Pairs a settings presenter with a view that sets a title, whether it is clickable, and a
 * dropdown's visibility.
 */
package progression.bodytracker.common.mvp;


public interface SettingsContracts {

  /**
   * Adds nothing beyond release.
   */
  interface SettingsPresenter extends Refreshable {

  }

  interface SettingsView {

    void setDropdownVisible(boolean visible);

    void setTitleClickable(boolean clickable);

    void showTitle(String title);
  }
}
