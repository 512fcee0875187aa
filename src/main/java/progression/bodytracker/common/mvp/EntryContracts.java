package progression.bodytracker.common.mvp;

import java.util.List;

import progression.bodytracker.common.model.measurement.Measurement;

public interface EntryContracts {

  /**
   * Holds the measurement, value, date and note of one entry, with edit, save, share and delete
   * actions.
   */
  interface EntryPresenter extends Refreshable {

    void onEdit();

    void onCancel();

    void onSave();

    void onShare();

    void onDelete();

    void setMeasurement(Measurement measurement);

    Measurement getMeasurement();

    void setValue(float value);

    float getValue();

    void setDate(long day);

    long getDate();

    void setNote(String note);

    /**
     * entrySelected travels alongside selected to showMeasurements and showOptions.
     */
    void saveEntry(Measurement source, long day, float value, boolean entrySelected);
  }

  interface EntryView {

    void setEditable(boolean editable);

    void showMessage(CharSequence msg);

    void showHeader(CharSequence header);

    void showMeasurements(List<Measurement> measurements, int selected, boolean entrySelected);

    void showSubtitle(CharSequence subtitle);

    void showOptions(String[] options, int selected, boolean entrySelected);

    void showFooter(CharSequence footer);

    void onDone();

    void hideLoading();

    void setDateEditable(boolean visible);
  }
}
