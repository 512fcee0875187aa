/*
 * Event carrying the name of a changed config key, which MeasurementSelector compares with
 * MEASUREMENT_STATES.
 */
package progression.bodytracker.common.mvp.config;

public final class ConfigEvent {

  private final String mKey;

  public ConfigEvent(String key) {
    mKey = key;
  }

  public final String getKey() {
    return mKey;
  }

  public final boolean keyEquals(String key) {
    // Throws NullPointerException if the event was built with a null key.
    return mKey.equals(key);
  }
}
