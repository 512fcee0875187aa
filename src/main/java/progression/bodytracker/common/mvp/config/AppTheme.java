/*
 * Source-retained string constants naming the light, dark and automatic theme choices.
 */
package progression.bodytracker.common.mvp.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppTheme {

  String LIGHT = "light";

  String DARK = "dark";

  String AUTO = "auto";
}
