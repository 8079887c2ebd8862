package unnamed;

import java.util.Calendar;

/** Starts of the current day, week and month in local time, in milliseconds. */
public final class TimeUtils {

    private TimeUtils() {
    }

    private static Calendar startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static long getTodayStart() {
        return startOfToday().getTimeInMillis();
    }

    /** The first day of this week (the locale's first weekday), at 0:00. */
    public static long getWeekStart() {
        Calendar c = startOfToday();
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        if (c.getTimeInMillis() > getTodayStart()) {
            c.add(Calendar.WEEK_OF_YEAR, -1);
        }
        return c.getTimeInMillis();
    }

    public static long getMonthStart() {
        Calendar c = startOfToday();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }
}
