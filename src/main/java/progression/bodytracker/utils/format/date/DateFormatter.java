/*
 * Contract for turning a millisecond timestamp into display text.
 */
package progression.bodytracker.utils.format.date;

/**
 * Turns a timestamp in milliseconds into text.
 */
public interface DateFormatter {

    String format(long millis);
}
