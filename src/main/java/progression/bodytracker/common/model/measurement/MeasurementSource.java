/*
 * Contract for listing measurements, sorted or unsorted, and for reading, changing and checking
 * the selection and enabled state.
 */
package progression.bodytracker.common.model.measurement;

import java.util.List;


public interface MeasurementSource {

  List<Measurement> getMeasurements();
  
  List<Measurement> getSortedMeasurements();
  
  Measurement getSelected();
  
  int getSelectedId();

  void select(Measurement measurement);
  
  boolean isEnabled(Measurement measurement);
}
