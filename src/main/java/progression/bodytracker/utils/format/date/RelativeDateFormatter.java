/*
 * Chooses between a relative day word from DateUtils and a shared SimpleDateFormat from
 * DateFormats, which YearRanges picks. The chosen format is locked while it runs.
 */
package progression.bodytracker.utils.format.date;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import progression.bodytracker.utils.DateFormats;
import progression.bodytracker.utils.YearRanges;

/**
 * "Today" and "Yesterday" in the device language; other days of this year as e.g. "Mon 3 Jul",
 * older ones with the year, e.g. "Mon 3 Jul '17".
 */
public class RelativeDateFormatter implements DateFormatter {

    public RelativeDateFormatter(Context context) {
    }

    @Override
    public String format(long millis) {
        // The second test catches yesterday: a time of yesterday at 20:00 plus one day is today at
        // 20:00.
        if (DateUtils.isToday(millis) || DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS)) {
            // With day resolution, the span reads as a day word rather than a number of hours.
            return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
        }
        final SimpleDateFormat format = YearRanges.isInYear(millis) ? DateFormats.getDayMonthFormat()
                                                                    : DateFormats.getDayMonthYearFormat();
        // The shared formats are used from loader threads too.
        synchronized (format) {
            return format.format(new Date(millis));
        }
    }

    public String formatRelative(long millis) {
        return format(millis);
    }
}
