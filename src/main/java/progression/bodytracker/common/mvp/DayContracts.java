/*
 * Declares the callbacks a day view receives from user actions, and the listener calls that show a
 * day, compare it with another day and open entry editors.
 */
package progression.bodytracker.common.mvp;

import android.os.Bundle;
import android.view.View;

import progression.bodytracker.common.model.measurement.Measurement;

/**
 * Groups the day screen's presenter with its view.
 */
public interface DayContracts {

  /**
   * Through Refreshable this view also has release, so its references can be dropped with its
   * screen.
   */
  interface DayView extends Refreshable {

    void setShowEmpty(boolean showEmpty);

    void compareWith(long compareTimestamp);

    void onCompareClick(View view);

    void onAddEntryClick(View view);

    /**
     * The clicked entry's id, measurement, value and timestamp are passed on unchanged to the
     * listener's editor calls.
     */
    void onEntryClick(View view, String entryId, Measurement measurement, float value, long timestamp);

    /**
     * The caller chooses the Bundle keys for the timestamp, the compare timestamp and the
     * show-empty flag, so state is written and restored under the same names.
     */
    void saveState(Bundle outState, String timestampKey, String compareTimestampKey, String showEmptyKey);

    void reload();

    void clearCompare();
  }

  /**
   * The type parameters let each implementation choose the data objects passed to showDetails and
   * showCompare.
   */
  interface DayListener<DayDetailsData, DayCompareData> {

    void showCompareDay(long compareTimestamp);

    void setClearCompareVisible(boolean visible);

    void showDay(long timestamp);

    void showDetails(DayDetailsData data);

    void openEditEntry(
        View view,
        String entryId,
        Measurement measurement,
        float value,
        long timestamp
    );

    /**
     * Same arguments as openEditEntry, plus whether the FAB is the shared element.
     */
    void openCreateEntry(
        View view,
        String entryId,
        Measurement measurement,
        float value,
        long timestamp,
        boolean fromFab
    );

    void showCompare(DayCompareData data);
  }
}
