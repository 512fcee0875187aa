package progression.bodytracker.common.mvp;


public interface MeasurementContracts {

  interface MeasurementView extends Refreshable {

    void load();

    void saveMeasurement(String sizeUnit, long epoch, float value);

    boolean validateMeasurement(String sizeUnit, long day, float value);
  }

  /**
   * Hands a single result of type T back to the caller.
   */
  interface ResultCallback<T> {

    void onResult(T data);
  }
}
