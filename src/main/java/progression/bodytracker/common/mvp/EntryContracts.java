/*
 * Declares the entry screen's two sides: a presenter that keeps one entry's fields and receives
 * the screen's clicks, and a view that shows those fields, the buttons and a timestamp picker, and
 * can close itself.
 */
package progression.bodytracker.common.mvp;

import java.util.List;

import progression.bodytracker.common.model.measurement.Measurement;

public interface EntryContracts {

  /**
   * Holds the measurement, value, date and unit of one entry, with the clicks of the entry
   * screen.
   */
  interface EntryPresenter extends Refreshable {

    void onBackgroundClick();

    void onDeleteClick();

    void onTimestampClick();

    void onCancelClick();

    void onSaveClick();

    void setMeasurement(Measurement measurement);

    Measurement getMeasurement();

    void setValue(float value);

    float getValue();

    void setDate(long timestamp);

    long getDate();

    /**
     * Takes the unit as a name, while the view's showUnits gets an array of names and a selected
     * int.
     */
    void setUnitName(String unitName);

    /**
     * timestampEditable is handed on to the view's setDateEditable.
     */
    void setEntry(Measurement measurement, long timestamp, float value, boolean timestampEditable);
  }

  /**
   * Takes text as CharSequence, so the caller supplies labels and values already formatted.
   */
  interface EntryView {

    void setSaveEnabled(boolean enabled);

    void showTimestamp(CharSequence timestamp);

    void showSaveButton(CharSequence label);

    void showMeasurements(List<Measurement> measurements, int selected, boolean enabled);

    void showValue(CharSequence value);

    void showUnits(String[] unitNames, int selected, boolean enabled);

    void showDeleteButton(CharSequence label);

    void showTimestampPicker();

    void close();

    void setDateEditable(boolean editable);
  }
}
