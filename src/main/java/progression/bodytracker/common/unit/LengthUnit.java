/*
 * Converts lengths between millimetres, centimetres, metres, inches and feet using fixed float
 * factors per constant. Each constant implements the five toX methods from its own unit, and
 * convert picks one by the target, so the receiver is the source unit. Results carry float
 * rounding, so converting there and back may not return the exact input.
 */
package progression.bodytracker.common.unit;

public enum LengthUnit {

    MILLIMETERS {
        @Override
        public float toMillimeters(final float value) { return value; }
        @Override
        public float toCentimeters(final float value) { return value / 10f; }
        // Dividing by 1_000f keeps the float type; for example, 2500 mm gives 2.5 m.
        @Override
        public float toMeters(final float value) { return value / 1_000f; }
        @Override
        public float toInches(final float value) { return value * 0.03937f; }
        @Override
        public float toFeet(final float value) { return value * 0.0032808f; }
    },
    CENTIMETERS {
        @Override
        public float toMillimeters(final float value) { return value * 10f; }
        @Override
        public float toCentimeters(final float value) { return value; }
        @Override
        public float toMeters(final float value) { return value / 100f; }
        // With 2.54 cm per inch inverted, 10 cm gives about 3.937 inches.
        @Override
        public float toInches(final float value) { return value * 0.39370078f; }
        @Override
        public float toFeet(final float value) { return value * 0.0328084f; }
    },
    METERS {
        @Override
        public float toMillimeters(final float value) { return value * 1_000f; }
        @Override
        public float toCentimeters(final float value) { return value * 100f; }
        @Override
        public float toMeters(final float value) { return value; }
        @Override
        public float toInches(final float value) { return value * 39.37008f; }
        @Override
        public float toFeet(final float value) { return value * 3.28084f; }
    },
    INCHES {
        @Override
        public float toMillimeters(final float value) { return value * 25.4f; }
        @Override
        public float toCentimeters(final float value) { return value * 2.54f; }
        @Override
        public float toMeters(final float value) { return value *  0.0254f; }
        @Override
        public float toInches(final float value) { return value; }
        // One twelfth held as a float, so 12 inches give about 1.0 foot rather than exactly 1.
        @Override
        public float toFeet(final float value) { return value * 0.083333336f; }
    },
    FEET {
        @Override
        public float toMillimeters(final float value) { return value * 304.8f; }
        @Override
        public float toCentimeters(final float value) { return value * 30.48f; }
        @Override
        public float toMeters(final float value) { return value * 0.3048f; }
        @Override
        public float toInches(final float value) { return value * 12f; }
        @Override
        public float toFeet(final float value) { return value; }
    };

    /**
     * Every constant must implement all five, so adding a unit means adding a method here, a body
     * in each constant and a case in convert.
     */
    public abstract float toMillimeters(final float v);
    public abstract float toCentimeters(final float v);
    public abstract float toMeters(final float v);
    public abstract float toInches(final float v);
    public abstract float toFeet(final float v);

    /** Converts a value given in this unit into {@code targetUnit}. */
    public final float convert(final LengthUnit targetUnit, final float value) {
        switch (targetUnit) {
            case MILLIMETERS:
                return toMillimeters(value);
            case CENTIMETERS:
                return toCentimeters(value);
            case METERS:
                return toMeters(value);
            case INCHES:
                return toInches(value);
            case FEET:
                return toFeet(value);
            // Not reached for any current constant; a null targetUnit throws NullPointerException
            // at the switch before any case is tested.
            default:
                throw new IllegalArgumentException("SizeUnit: " + targetUnit + " is invalid. For value: " + value);
        }
    }
}
