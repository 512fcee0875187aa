/*
 * Formats a timestamp through the shared time format from DateFormats, locking that format object
 * for each call; formatTime only forwards to format.
 */
package progression.bodytracker.utils.format.date;

import java.text.SimpleDateFormat;
import java.util.Date;

import progression.bodytracker.utils.DateFormats;

/**
 * The time of day alone, e.g. "08:30", for entries listed under their day.
 */
public class DateOnlyFormatter implements DateFormatter {

    @Override
    public String format(long millis) {
        final SimpleDateFormat format = DateFormats.getTimeFormat();
        // The shared format is used from loader threads too.
        synchronized (format) {
            // Each call wraps the millis in a new Date, so nothing is kept between calls.
            return format.format(new Date(millis));
        }
    }

    public String formatTime(long millis) {
        return format(millis);
    }
}
