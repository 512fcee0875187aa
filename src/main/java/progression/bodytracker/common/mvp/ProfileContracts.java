/*
 * Pairs a profile presenter, which shows content by type and handles int-coded clicks, with a view
 * that receives loaded data.
 */
package progression.bodytracker.common.mvp;


public interface ProfileContracts {

  interface ProfilePresenter extends Refreshable {

    void showProfile(String contentType);

    void handleClick(int clickCode, Object item);
  }

  /**
   * ProfileData is a type parameter.
   */
  interface ProfileView<ProfileData> {

    void onProfileLoaded(ProfileData data);
  }
}
