/*
 * Builds a new Unit for each of six accepted symbols and picks its converter. Percent and
 * kilograms get an identity converter, pounds a mass converter, and centimeters, inches and feet a
 * length converter with centimeters as the base. Any other symbol throws InvalidUnitNameException.
 */
package progression.bodytracker.common.model.unit.lookup;

import progression.bodytracker.common.model.unit.Unit;
import progression.bodytracker.common.model.unit.Unit.UnitConverter;
import progression.bodytracker.common.model.unit.error.UnitErrors;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.common.unit.MassUnit;

public class DefaultUnitResolver implements UnitResolver {
	@Override
	public Unit resolve(final String name) {
		final Unit unit;
		// A switch on a String compares with equals and throws NullPointerException on null.
		// Matching is case-sensitive, so "KG" is rejected.
		switch (name) {
			case "%":
				unit = new Unit("%", new IdentityConverter());
				break;
			case "kg":
				unit = new Unit("kg", new IdentityConverter());
				break;
			case "lb":
				unit = new Unit("lb", new KilogramPoundConverter());
				break;
			case "cm":
				unit = new Unit("cm", new LengthConverter(LengthUnit.CENTIMETERS));
				break;
			case "inches":
				unit = new Unit("inches", new LengthConverter(LengthUnit.INCHES));
				break;
			case "ft":
				unit = new Unit("ft", new LengthConverter(LengthUnit.FEET));
				break;
			default:
				throw new UnitErrors.InvalidUnitNameException(name);
		}
		return unit;
	}

	private static class IdentityConverter implements UnitConverter {
		@Override
		public float toBase(float entryValue) {
			return entryValue;
		}

		@Override
		public float fromBase(float entryValue) {
			return entryValue;
		}
	}

	/**
	 * toBase hands the value to MassUnit.KG.toPounds and fromBase hands it to
	 * MassUnit.LB.toKilograms.
	 */
	private static class KilogramPoundConverter implements UnitConverter {
		@Override
		public float toBase(float entryValue) {
			return MassUnit.KG.toPounds(entryValue);
		}

		@Override
		public float fromBase(final float entryValue) {
			return MassUnit.LB.toKilograms(entryValue);
		}
	}

	/**
	 * Both directions call LengthUnit.convert with the fixed centimeter base and the chosen unit
	 * in swapped order. For "cm" both units are centimeters.
	 */
	private static class LengthConverter implements UnitConverter {
		private static final LengthUnit baseUnit = LengthUnit.CENTIMETERS;
		private final LengthUnit unit;

		LengthConverter(final LengthUnit unit) {
			this.unit = unit;
		}

		@Override
		public float toBase(float entryValue) {
			return baseUnit.convert(unit, entryValue);
		}

		@Override
		public float fromBase(float entryValue) {
			return unit.convert(baseUnit, entryValue);
		}
	}
}
