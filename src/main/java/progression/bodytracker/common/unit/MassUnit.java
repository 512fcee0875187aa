/*
 * Converts masses between kilograms and pounds with one shared factor: KG multiplies by it and LB
 * divides by it, so KG.toPounds(10f) gives about 22.046 and LB.toKilograms of that returns about
 * 10.
 */
package progression.bodytracker.common.unit;

public enum MassUnit {

    KG {
        @Override
        public float toPounds(float value) {
            return POUNDS_PER_KILOGRAM * value;
        }
        @Override
        public float toKilograms(float value) {
            return value;
        }
    },
    LB {
        @Override
        public float toPounds(float value) {
            return value;
        }
        @Override
        public float toKilograms(float value) {
            return value / POUNDS_PER_KILOGRAM;
        }
    };

    public abstract float toPounds(float value);
    public abstract float toKilograms(float value);

    private static final float POUNDS_PER_KILOGRAM = 2.2046225f;
}
