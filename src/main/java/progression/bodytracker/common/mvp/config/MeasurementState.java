/*
 * Mutable pair of a measurement id, held in ordinal, and its enabled flag, with equals and
 * hashCode based on both values.
 */
package progression.bodytracker.common.mvp.config;

public final class MeasurementState {

  public int ordinal;
  public boolean enabled;

  /**
   * Leaves ordinal at 0 and enabled at false, the Java defaults.
   */
  public MeasurementState() {
  }

  public MeasurementState(int ordinal, boolean enabled) {
    this.ordinal = ordinal;
    this.enabled = enabled;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    MeasurementState that = (MeasurementState) o;

    if (ordinal != that.ordinal) {
      return false;
    }
    return enabled == that.enabled;
  }

  @Override
  public int hashCode() {
    int result = ordinal;
    // For example, ordinal 2 with enabled true gives 31 * 2 + 1 = 63.
    result = 31 * result + (enabled ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MeasurementState{"
        + "ordinal=" + ordinal
        + ", enabled=" + enabled
        + '}';
  }
}
