/*
 * Builds display texts from epoch milliseconds using the device's default time zone and locale.
 * formatTime picks the first bucket that fits, from seconds up to older years, while getDateParts
 * returns the raw fields instead of a text.
 */
package app.chat.im;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for the UI.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String now() {
        // A new SimpleDateFormat is made on each call, because the class is not thread-safe and so
        // no instance is shared.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * A time in milliseconds as a text relative to now: 刚刚, N分钟前, N小时前, 昨天 HH:mm,
     * M月d日 HH:mm this year, else yyyy年M月d日.
     */
    public static String formatTime(long timeMillis) {
        long now = System.currentTimeMillis();
        long diff = now - timeMillis;
        // A time in the future gives a negative diff, so it also shows 刚刚; 59 seconds ago does
        // too.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division rounds down: 119 seconds ago gives "1分钟前".
            return (diff / (60 * 1000L)) + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        // The hour text needs both less than 24 hours and the same day of the year; for example,
        // 23:50 seen at 00:30 falls through to the yesterday check.
        if (diff < 24 * 60 * 60 * 1000L && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        // Stepping back through Calendar crosses month and year ends, so on January 1 yesterday is
        // December 31 of the previous year, and both year and day are compared.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("昨天 HH:mm", Locale.getDefault()).format(new Date(timeMillis));
        }
        // Same year but before yesterday: month, day and time without the year.
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日 HH:mm", Locale.getDefault()).format(new Date(timeMillis));
        }
        return new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * The parts of a time in milliseconds: {year, month 1-12, day of month, hour 0-23, minute}.
     */
    public static int[] getDateParts(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Calendar.MONTH is zero-based, hence the + 1: January is returned as 1.
        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
        };
    }
}
