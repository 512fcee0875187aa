/*
 * Source-retained annotation type whose only member is the unit-name exception; that exception
 * reports the rejected name.
 */
package progression.bodytracker.common.model.unit.error;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UnitErrors {
	class InvalidUnitNameException extends IllegalArgumentException {
		public InvalidUnitNameException(final String unitName) {
			super("Invalid unitName: " + unitName);
		}
	}
}
