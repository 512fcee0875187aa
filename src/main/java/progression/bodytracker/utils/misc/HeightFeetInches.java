/*
 * Splits a total in inches into whole feet and inches rounded to one decimal, and formats both
 * parts with FloatFormatter; fromHeight reads the total from the app config.
 */
package progression.bodytracker.utils.misc;

import android.content.Context;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.utils.format.FloatFormatter;

/**
 * The user's height split into whole feet and the remaining inches (to 0.1), e.g. 177.8 cm is
 * 5 ft 10 inches.
 */
public final class HeightFeetInches {

    public final int feet;
    public final float inches;

    HeightFeetInches(float totalInches) {
        int wholeFeet = (int) Math.floor(totalInches / 12f);
        // E.g. for 70 inches, floor(70 / 12) gives 5 feet, and (70 - 60) rounded to a tenth leaves
        // 10.0 inches.
        float rest = Math.round((totalInches - 12f * wholeFeet) * 10f) / 10f;
        // Rounding may reach a full foot, e.g. 71.96 inches is 6 ft 0 inches, not 5 ft 12.
        if (rest >= 12f) {
            wholeFeet++;
            rest -= 12f;
        }
        feet = wholeFeet;
        inches = rest;
    }

    public static HeightFeetInches fromHeight(Context context) {
        return new HeightFeetInches(AppDependencies.getInstance().getConfig().getHeight(LengthUnit.INCHES));
    }

    public String feetText(boolean withUnit) {
        // Feet print as a plain integer, e.g. "5 ft".
        return withUnit ? FloatFormatter.format(feet) + " ft" : FloatFormatter.format(feet);
    }

    public String inchesText(boolean withUnit) {
        // A zero decimal is dropped, e.g. 10.0 gives "10 inches" and 2.5 gives "2.5 inches".
        return withUnit ? FloatFormatter.format(inches) + " inches" : FloatFormatter.format(inches);
    }
}
