/*
 * Tells whether a timestamp falls in a range built from the current calendar year, with both ends
 * inclusive. getYearRange builds the range, and a holder hands it out through create().
 */
package progression.bodytracker.utils;

import java.util.Calendar;

import progression.bodytracker.common.prefs.SingletonHolder;

public final class YearRanges {

    private static final SingletonHolder<TimeRange> rangeHolder = new SingletonHolder<TimeRange>() {
        @Override
        protected TimeRange create() {
            return createRange();
        }

        protected TimeRange createRange() {
            return getYearRange();
        }
    };

    /**
     * Each field is set to its calendar minimum for the start and its maximum for the end, the day
     * of the year to this year's last. Both ends are inclusive.
     */
    static TimeRange getYearRange() {
        // Both ends come from this one calendar. The end's getActualMaximum(DAY_OF_YEAR) is read
        // after the start fields were set, giving 366 in a leap year and 365 otherwise.
        Calendar calendar = Calendar.getInstance();
        long startDayMillis = toMillis(calendar, calendar.getMinimum(Calendar.DAY_OF_YEAR),
                calendar.getMinimum(Calendar.MONTH), calendar.getMinimum(Calendar.HOUR_OF_DAY), 0, 0, 0);
        long endDayMillis = toMillis(calendar, calendar.getActualMaximum(Calendar.DAY_OF_YEAR),
                calendar.getMaximum(Calendar.MONTH), calendar.getMaximum(Calendar.HOUR_OF_DAY), 59, 59, 999);
        return new TimeRange(startDayMillis, endDayMillis);
    }

    /**
     * Sets the fields in the order given and reads the resulting instant in the calendar's default
     * time zone.
     */
    private static long toMillis(Calendar calendar, int dayOfYear, int month, int hourOfDay, int minute, int second, int millisecond) {
        calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTimeInMillis();
    }

    public static boolean isInYear(long timeStamp) {
        return rangeHolder.get().contains(timeStamp);
    }

    private static class TimeRange {

        final long startMillis;
        final long endMillis;

        TimeRange(long startMillis, long endMillis) {
            this.startMillis = startMillis;
            this.endMillis = endMillis;
        }

        public boolean contains(long millis) {
            // Example: with start 100 and end 200, both 100 and 200 are inside, and 201 is not.
            return millis >= startMillis && millis <= endMillis;
        }
    }
}
