/*
 * Pairs a measurement view's loading and entry-click callbacks with a generic callback for a
 * single result.
 */
package progression.bodytracker.common.mvp;


public interface MeasurementContracts {

  interface MeasurementView extends Refreshable {

    void load();

    void onEntryClick(String entryId, long timestamp, float value);

    boolean onEntryLongClick(String entryId, long timestamp, float value);
  }

  interface ResultCallback<T> {

    void onResult(T data);
  }
}
