package progression.bodytracker.common.mvp;

import android.os.Bundle;
import android.view.View;

import progression.bodytracker.common.model.measurement.Measurement;

/**
 * Groups the day screen's view with its listener.
 */
public interface DayContracts {

  interface DayView extends Refreshable {

    void setLoading(boolean loading);

    void showDay(long epoch);

    void onItemClick(View pos);

    void onLongClick(View item);

    void showEntry(View view, String start, Measurement measurement, float value, long epoch);

    void openCompare(Bundle args, String start, String end, String unit);

    void reload();

    void finish();
  }

  /**
   * DayDetailsData and DayCompareData are type parameters, bound by each implementer.
   */
  interface DayListener<DayDetailsData, DayCompareData> {

    void onDayChanged(long epoch);

    void setBusy(boolean loading);

    void onDaySelected(long epoch);

    void showDetails(DayDetailsData data);

    void onEntryClick(
        View view,
        String title,
        Measurement parcelable,
        float value,
        long id
    );

    /**
     * Same arguments as onEntryClick, plus the selected flag.
     */
    void onEntryClickWithState(
        View view,
        String title,
        Measurement measurement,
        float value,
        long id,
        boolean selected
    );

    void showCompare(DayCompareData data);
  }
}
