package zaltetra.health.Datepicker.utils;

import java.util.Calendar;

/**
 * Dates as epoch milliseconds for the date picker popup.
 */
public class DateUtils {

    /** Midnight of a day; month is 0-based. */
    public static long getTimeMiles(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
