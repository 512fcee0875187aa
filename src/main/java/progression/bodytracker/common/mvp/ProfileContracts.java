package progression.bodytracker.common.mvp;


public interface ProfileContracts {

  interface ProfilePresenter extends Refreshable {

    void showProfile(String source);

    void handleResult(int ok, Object source);
  }

  /**
   * ProfileData is a type parameter.
   */
  interface ProfileView<ProfileData> {

    void onProfileLoaded(ProfileData source);
  }
}
