/*
 * Orders measurements alphabetically by the names they resolve through the stored Context,
 * ignoring case.
 */
package progression.bodytracker.common.model.measurement;

import android.content.Context;

import java.util.Comparator;


public final class MeasurementNameComparator implements Comparator<Measurement> {
  
  private final Context context;
  
  public MeasurementNameComparator(Context context) {
    this.context = context;
  }
  
  @Override
  public int compare(Measurement lhs, Measurement rhs) {
    return compareNames(lhs, rhs);
  }
  
  public int compareNames(Measurement left, Measurement right) {
    // compareToIgnoreCase returns 0 for names that differ only in letter case, such as "Arm" and
    // "arm".
    return left.getName(context).compareToIgnoreCase(right.getName(context));
  }
}
