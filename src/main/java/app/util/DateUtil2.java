/*
 * Computes calendar boundaries and month shifts from epoch milliseconds, and converts between
 * epoch milliseconds and fixed-pattern date strings. Each method builds its own Calendar or
 * SimpleDateFormat, so calls share no mutable state. They use the default time zone and locale
 * unless a method sets UTC. The 14-digit yyyyMMddHHmmss pattern is the exchange format: formatUtc
 * writes it in UTC, and utcToShortDateTime reads it back as UTC before printing local time.
 */
package app.util;

import com.blankj.utilcode.util.TimeUtils;
import com.melvitro.myfamily.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.xutils.x;

/**
 * 时间格式化工具
 */
public class DateUtil2 {
    static {
        new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    }

    /**
     * 获取某个时间的月末
     */
    static public long getMonthEnd(long currentTime) {
        Calendar monthEnd = Calendar.getInstance();
        monthEnd.setTimeInMillis(currentTime);
        // Adding a month and then setting day 0 makes the lenient Calendar step back to the last
        // day of the original month. This holds even when the add clamped the day, as when moving
        // from the 31st into a 30-day month.
        monthEnd.add(Calendar.MONTH, 1);
        monthEnd.set(Calendar.DAY_OF_MONTH, 0); // 本月最后一天
        monthEnd.set(Calendar.HOUR_OF_DAY, 23);
        monthEnd.set(Calendar.MINUTE, 59);
        monthEnd.set(Calendar.SECOND, 59);
        return monthEnd.getTimeInMillis();
    }

    /**
     * 获取某个时间的月首
     */
    static public long getMonthStart(long currentTime) {
        Calendar monthStart = Calendar.getInstance();
        monthStart.setTimeInMillis(currentTime);
        monthStart.set(Calendar.DAY_OF_MONTH, 1); // 本月第一天
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        return monthStart.getTimeInMillis();
    }

    /**
     * 将yyyyMMddHHmmss格式的时间转换为MM-dd HH:mm格式
     */
    static public String toShortDateTime(String shortTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        return TimeUtils.date2String(TimeUtils.string2Date(shortTime, inputFormat), outputFormat);
    }

    /**
     * 将UTC的yyyyMMddHHmmss格式时间转换为本地MM-dd HH:mm格式
     */
    static public String utcToShortDateTime(String shortTime) {
        DateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Only the parser is set to UTC and the output keeps the default zone, so 12:00 UTC prints
        // as 20:00 on a UTC+8 device.
        return TimeUtils.date2String(TimeUtils.string2Date(shortTime, inputFormat), outputFormat);
    }

    /**
     * 获取某个时间的周末
     */
    static public long getWeekEnd(long currentTime) {
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(currentTime);
        endCal.setFirstDayOfWeek(Calendar.MONDAY);
        // MONDAY + 6 is 8, one past Saturday, and the lenient Calendar resolves it as the Sunday
        // that closes the Monday-based week, so a Wednesday input gives the Sunday four days
        // later.
        endCal.set(Calendar.DAY_OF_WEEK, endCal.getFirstDayOfWeek() + 6); // 周日
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);
        return endCal.getTimeInMillis();
    }

    /**
     * 获取某个时间的周首
     */
    static public long getWeekStart(long currentTime) {
        Calendar weekStart = Calendar.getInstance();
        weekStart.setTimeInMillis(currentTime);
        weekStart.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day, a Sunday input belongs to the week that began six days
        // earlier and maps back to that Monday.
        weekStart.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // 本周周一
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        return weekStart.getTimeInMillis();
    }

    /**
     * 获取上个月
     */
    static public long getLastMonth(long currentTime) {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.setTimeInMillis(currentTime);
        lastMonth.add(Calendar.MONTH, -1);
        return lastMonth.getTimeInMillis();
    }

    /**
     * 获取下个月
     */
    static public long getNextMonth(long currentTime) {
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.setTimeInMillis(currentTime);
        // add clamps the day of month and keeps the time of day, so the 31st becomes the 30th when
        // the next month has 30 days.
        nextMonth.add(Calendar.MONTH, 1);
        return nextMonth.getTimeInMillis();
    }

    /**
     * 按R.string.yyyyMM的格式格式化时间
     */
    static public String formatYearMonth(long currentTime) {
        // The pattern text comes from a string resource read through the application context, so
        // the layout follows the active resource configuration.
        SimpleDateFormat format = new SimpleDateFormat(x.app().getString(R.string.yyyyMM), Locale.getDefault());
        return format.format(currentTime);
    }

    /**
     * 按R.string.yyyyMMdd的格式格式化时间
     */
    static public String formatYearMonthDay(long currentTime) {
        SimpleDateFormat format = new SimpleDateFormat(x.app().getString(R.string.yyyyMMdd), Locale.getDefault());
        return format.format(currentTime);
    }

    /**
     * 将毫秒数转换为UTC时间字符串
     *
     * @param currentTime 毫秒数
     * @return UTC时间
     */
    static public String formatUtc(long currentTime) {
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // format(Object) treats the boxed long as epoch milliseconds, and the result is the
        // 14-digit UTC form that utcToShortDateTime parses.
        return format.format(currentTime);
    }

    /**
     * 格式化为“yyyy/MM/dd”的时间字符串
     */
    static public String formatSlashDate(long currentTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return format.format(currentTime);
    }

}
