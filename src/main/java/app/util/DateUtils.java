/*
 * Parses and formats dates as "yy.MM.dd" strings. It builds the list of days in the current month
 * and the Monday-to-Sunday dates of a week, and it converts durations for display.
 */
package app.util;

import android.content.Context;

import com.melvitro.myfamily.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yy.MM.dd HH:mm:ss");

    static {
        new SimpleDateFormat("yy.MM.dd");
    }

    public static long parseTimestamp(String date) {
        Date dt = new Date();
        try {
            // On a parse failure the initial Date is kept, so the current time in milliseconds is
            // returned instead of an error.
            dt = dateTimeFormat.parse(date);
        } catch (Exception ignored) {
        }
        return dt.getTime();
    }

    public static String formatDuration(Context context, float duration) {
        // Splits the value into whole sixtieths and the remainder: 125 gives 2 and 5 for the
        // format string.
        return String.format(context.getString(R.string.time_format_top),
                (int) (duration / 60),
                (int) (duration % 60));
    }

    public static float minutesToHours(int minutes) {
        // Whole hours plus the leftover minutes as a fraction: 90 gives 1 + 30 / 60F = 1.5.
        return minutes / 60 + minutes % 60 / 60F;
    }

    public static String[] getMonthDates() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");
        Calendar c = Calendar.getInstance();
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] ret = new String[days];

        for (int i = 1; i < days + 1; i++) {
            // Moves the same calendar to each day of the current month in turn, so the array
            // length equals that month's day count.
            c.set(Calendar.DAY_OF_MONTH, i);
            ret[i - 1] = dateFormat.format(c.getTime());
        }

        return ret;
    }

    public static String[] getWeekDates(long now) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");
        String[] date = new String[7];
        Calendar c = Calendar.getInstance();
        // Zero means the current time; any other value is taken as epoch milliseconds.
        if (now != 0) c.setTimeInMillis(now);
        moveToMonday(c);
        for (int i = 0; i < 7; i++) {
            date[i] = dateFormat.format(c.getTime());
            c.add(Calendar.DATE, 1);
        }
        return date;
    }

    public static String[] getAdjacentWeekDates(String weekFirstDay, int i) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");
        Date d;
        try {
            d = dateFormat.parse(weekFirstDay);
        } catch (Exception ignored) {
            d = null;
        }

        // 396 moves one day back, any other value one day forward
        long nextTime = d.getTime() + (i == 396 ? -1 : 1) * 24 * 3600 * 1000;

        return getWeekDates(nextTime);
    }

    private static void moveToMonday(Calendar c) {
        // Walks back at most six days, so Sunday counts as the last day of the week ending it.
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DATE, -1);
        }
    }
}
