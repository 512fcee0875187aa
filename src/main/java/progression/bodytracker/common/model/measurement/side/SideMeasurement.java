/*
 * A Measurement that also holds an int side, and that is restored from a Parcel by looking up its
 * id in the registry.
 */
package progression.bodytracker.common.model.measurement.side;

import android.os.Parcel;
import android.os.Parcelable;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;

public final class SideMeasurement extends Measurement {

  private final int side;

  public SideMeasurement(
    int id,
    int nameRes,
    int colorRes,
    int unitId,
    int side
  ) {
    super(id, nameRes, colorRes, unitId);
    this.side = side;
  }
  
  
  public static final Parcelable.Creator<SideMeasurement> CREATOR = new Parcelable.Creator<SideMeasurement>() {
    @Override
    public SideMeasurement createFromParcel(Parcel in) {
      int id = in.readInt();
      // Only the id is read, and the registry's existing instance is returned; if that id maps to
      // another Measurement subtype, the cast throws ClassCastException.
      return (SideMeasurement) MeasurementRegistry.get(id);
    }
  
    @Override
    public SideMeasurement[] newArray(int size) {
      return new SideMeasurement[size];
    }
  };
}
