/*
 * Wraps an int array of measurement ids, returning that same array and its length without copying.
 */
package progression.bodytracker.common.model.measurement;

public final class MeasurementIdSet {
  
  private final int[] ids;
  
  public MeasurementIdSet(final int... ids) {
    this.ids = ids;
  }

  public final int[] getIds() {
    return ids;
  }
  
  public final int size() {
    return ids.length;
  }
}
