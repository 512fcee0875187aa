package progression.bodytracker.common.mvp;

import progression.bodytracker.common.model.measurement.Measurement;

/**
 * View contract for a progress screen: lifecycle hooks, text and message display, and measurement
 * actions.
 */
public interface ProgressView {

  void onRefresh();

  void onStart();

  void onResume();

  void onPause();

  void onStop();

  void showTitle(String value);

  void showSubtitle(String string);
  
  void showValue(String value);
  
  void showMeasurement(String value, Measurement measurement);

  void showLabel(String value);

  void showUnit(String value);
  
  void openMeasurement(Measurement color);
  
  void showHint(String hint);
  
  void showTip(String tip);

  void showMessage(String message);

  void updateMeasurement(Measurement measure);
  
  void showMessageFor(String message, long duration);
  
  void showError(String error);

  /**
   * Pairs with updateMeasurement for a measurement already shown.
   */
  void removeMeasurement(Measurement pos);
  
  void showInfo(String msg);
  
  void showSuccess(String msg);
  
  void showWarning(String msg);

  void setEnabled(boolean enable);
  
  void onBack();
}
