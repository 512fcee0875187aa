/*
 * Formats floats with the pattern 0.## and parses typed numbers back, turning the locale's decimal
 * separator into the dot that Float.parseFloat needs.
 */
package progression.bodytracker.utils.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Plain numbers for display and for input fields: no grouping, at most two decimals, the locale's
 * decimal separator.
 */
public final class FloatFormatter {

    private FloatFormatter() {}

    /** For example 72.5f gives "72.5" and 80f gives "80". */
    public static String format(float value) {
        // DecimalFormat is not thread-safe, and loaders format on their own threads.
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * The int widens to float, so values above 2^24 can lose precision; e.g. 16777217 prints as
     * 16777216.
     */
    public static String formatInt(int value) {
        return format(value);
    }

    /**
     * Accepts the locale's decimal separator as well as '.'. Empty or invalid text gives 0.
     */
    public static float parse(CharSequence text) {
        if (text == null) {
            return 0;
        }
        // With a comma separator, "72,5" becomes "72.5" and parses to 72.5. In a dot locale
        // "1,000" is left as it is, fails to parse and gives 0.
        final char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        final String normalized = text.toString().trim().replace(separator, '.');
        try {
            return normalized.isEmpty() ? 0 : Float.parseFloat(normalized);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
