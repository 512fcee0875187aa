/*
 * Declares one method per tracked action; many take a from string naming where the action started.
 */
package progression.bodytracker.common.mvp;

import progression.bodytracker.common.model.measurement.Measurement;

/**
 * Analytics events of the app: entries, screens and dialogs opened, sign-ins and sign-outs, and
 * loading times.
 */
public interface ProgressView {

  void trackSetDisplayName();

  void trackGoogleFitLogin();

  void trackFirebaseLogin();

  void trackFirebaseLogout();

  void trackGoogleFitLogout();

  void trackStartCreateEntry(String from);

  void trackViewDayDetails(String from);
  
  void trackShowUpgrade(String from);
  
  void trackSelectedMeasurement(String from, Measurement measurement);

  void trackShowFirebaseSettings(String from);

  void trackOpenFitnessApp(String from);
  
  /**
   * The create, edit and delete methods take the Measurement involved, unlike the start methods,
   * which take only from.
   */
  void trackCreateEntry(Measurement measurement);
  
  void trackShowGoogleFitSettings(String from);
  
  void trackShowAbout(String from);

  void trackStartEditEntry(String from);

  void trackDeleteEntry(Measurement measurement);
  
  /**
   * The only timing event here, taking a duration in milliseconds and a what string for the thing
   * loaded.
   */
  void trackLoadingDuration(String what, long durationMillis);
  
  void trackUpgrade(String itemId);

  /**
   * Pairs with trackDeleteEntry for an entry that already exists.
   */
  void trackEditEntry(Measurement measurement);
  
  void trackShowDialog(String dialog);
  
  void trackShowSettings(String from);
  
  void trackSelectedScreen(String screen);

  /**
   * Unlike the other members, takes no event but a flag.
   */
  void setEnabled(boolean enabled);
  
  void trackShowFitnessAppInPlayStore();
}
