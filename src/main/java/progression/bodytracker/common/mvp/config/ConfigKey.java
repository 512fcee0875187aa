/*
 * String constants naming config keys; ConfigEvent carries one of them, and MeasurementSelector
 * reacts only to MEASUREMENT_STATES.
 */
package progression.bodytracker.common.mvp.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConfigKey {

  String WEIGHT_UNIT        = "weight_unit";
  String SIZE_UNIT          = "size_unit";
  String SELECTED_MEASUREMENT = "selected_measurement";
  String MEASUREMENT_STATES = "measurement_states";
  String USER_DISPLAY_NAME  = "user_display_name";
  String USER_HEIGHT        = "user_height";
  String ANALYTICS_ENABLED  = "analytics_enabled";
  String APP_THEME = "app_theme";
  /**
   * NULL is the literal four-letter string "null", not a Java null reference.
   */
  String NULL = "null";
}
