/*
 * Shared date and time formatting for the app. Three SingletonHolder fields each supply a
 * SimpleDateFormat built by createFormat in the default locale, and the getters return whatever
 * their holder gives. formatTimeAgo turns the time elapsed since a past timestamp into one short
 * localized string, choosing the largest fitting unit from seconds up to weeks. isRecent is a
 * separate one-minute check against the current clock.
 */
package progression.bodytracker.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import progression.bodytracker.R;
import progression.bodytracker.common.prefs.SingletonHolder;

public final class DateFormats {
    /**
     * Each holder builds its format through the overridden create(), so the pattern lives here and
     * the getters below only delegate.
     */
    private static final SingletonHolder<SimpleDateFormat> dayMonthFormat = new SingletonHolder<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat create() {
            return createFormat("EEE d MMM");
        } 
    };

    private static final SingletonHolder<SimpleDateFormat> timeFormat = new SingletonHolder<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat create() {
            return createFormat("HH:mm");
        } 
    };

    private static final SingletonHolder<SimpleDateFormat> dayMonthYearFormat = new SingletonHolder<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat create() {
            // In SimpleDateFormat a doubled single quote is a literal apostrophe, so the year
            // prints as an apostrophe followed by two digits.
            return createFormat("EEE d MMM ''yy");
        } 
    };

    public static SimpleDateFormat getDayMonthFormat() {
        return dayMonthFormat.get();
    }

    public static SimpleDateFormat getTimeFormat() {
        return timeFormat.get();
    }

    public static SimpleDateFormat getDayMonthYearFormat() {
        return dayMonthYearFormat.get();
    }

    static SimpleDateFormat createFormat(String pattern) {
        // The locale is read when the format is built, so day and month names follow the default
        // locale at that moment.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Units truncate, and only one is shown: 90 minutes gives days 0 and hours 1, so the hours
     * string with 1; 6 days gives weeks 0, so the days string; 10 days gives weeks 1, so the weeks
     * string.
     */
    public static String formatTimeAgo(Context context, long before) {
        long now = System.currentTimeMillis();
        if (before > now) throw new IllegalArgumentException("Cant be in the future");
        long ms = now - before;
        long days = TimeUnit.MILLISECONDS.toDays(ms);
        if (days == 0) {
            String format;
            long hours = TimeUnit.MILLISECONDS.toHours(ms);
            if (hours > 0) format = context.getString(R.string.time_hours_short, hours);
            else {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(ms);
                if (minutes > 0) {
                    format = context.getString(R.string.time_minutes_short, minutes);
                } else {
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(ms);
                    format = context.getString(R.string.time_seconds_short, seconds);
                }
            }
            return format;
        } else {
            long weeks = days / 7;
            return weeks < 1 ? context.getString(R.string.time_days_short, days) : context.getString(R.string.time_weeks_short, weeks);
        }
    }

    /**
     * A time in the future gives a negative difference and so also counts as recent.
     */
    public static boolean isRecent(long time) {
        long oneMinute = TimeUnit.MINUTES.toMillis(1);
        return System.currentTimeMillis() - time < oneMinute;
    }
}
