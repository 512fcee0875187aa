/*
 * Groups the app's settings behind getter and setter pairs, covering units, height, name, theme,
 * analytics and measurement selection. It also lets objects register as observers of changes.
 * MeasurementSelector registers itself here and reacts to ConfigEvent values keyed by ConfigKey.
 */
package progression.bodytracker.common.mvp.config;

import java.util.List;

import progression.bodytracker.common.unit.LengthUnit;

public interface Config {
  
  public void setSelectedUnit(int categoryId, String unitSymbol);

  public boolean isAnalyticsEnabled();

  public void setMeasurementStates(List<MeasurementState> states);
  
  List<MeasurementState> getMeasurementStates();

  /**
   * Height is stored and read through a LengthUnit, so the same unit should be passed to getHeight
   * to get a matching value.
   */
  public void setHeight(LengthUnit lengthUnit, float height);

  public String getTheme();

  public void setSelectedMeasurement(int measurementId);

  public void setDisplayName(String name);

  public void setAnalyticsEnabled(boolean enabled);

  public String getDisplayName();

  public String getSelectedUnit(int categoryId);

  public int getSelectedMeasurement();

  public float getHeight(LengthUnit lengthUnit);

  /**
   * Takes a plain Object; MeasurementSelector passes itself here from its constructor.
   */
  public void registerObserver(Object observer);

  public void unregisterObserver(Object observer);

  void setTheme(String theme);

}
