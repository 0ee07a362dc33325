/*
 * Converts between epoch millis, Date objects and text: compact yyyyMMddHHmmss strings read either
 * as UTC or as device-local time, display strings in local time, and boundaries of the current
 * day, week and month. Most calls go through the shared static formatters; several methods switch
 * one of them to UTC before use, and that zone stays set for later users of the same instance. The
 * relative-time formatters compare against todayStartMillis and take their wording from string
 * resources through x.app(). Empty or unparseable input gives a method-specific fallback such as
 * null, "", true or the current time.
 */
package app.util;

import android.text.TextUtils;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melvitro.myfamily.R;
import com.tencent.bugly.crashreport.BuglyLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.format.DateTextFormatter;
import org.xutils.x;

/**
 * 时间
 */
public class DateUtil {

        /**
         * SimpleDateFormat keeps mutable state while parsing and formatting, so these shared
         * instances need outside synchronization if used from more than one thread. Formatters
         * given no explicit zone use the device default zone.
         */
        public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        public static final DateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
        public static final DateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        /**
         * Set to UTC by parseUtcDate, millisToUtcCompact and millisToCompactDate; compactFormat
         * has the same pattern but stays in the default zone.
         */
        public static DateFormat utcCompactFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        public static DateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        public static DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        /**
         * Set to UTC before each use by the utcTo* methods, parseUtcMillisOrNow and
         * formatUtcCompactDateTime.
         */
        private static final SimpleDateFormat utcDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        public static SimpleDateFormat  dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        public static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        public static SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");


    /**
     * Sunday 23:59:59 of the Monday-to-Sunday week that holds today, with milliseconds left at
     * their current value. DAY_OF_WEEK runs Sunday=1..Saturday=7, so off moves back to Monday:
     * Wednesday (4) gives -2 and Sunday (1) gives -6; the +6 then lands on Sunday.
     */
    public static long getWeekEnd() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int off = day == 1 ? -6 : (2 - day);
        calendar.add(Calendar.DAY_OF_WEEK, off);

        calendar.add(Calendar.DAY_OF_WEEK, 6);
        // 周日最后一刻
        LogUtils.d("getWeekEnd", calendar.getTime());
        return calendar.getTimeInMillis();
    }
    /**
     * Monday 00:00:00 of the same Monday-start week, using the offset rule of getWeekEnd;
     * milliseconds are not cleared.
     */
    public static long getWeekStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int off = (day == 1) ? -6 : (2 - day);
        calendar.add(Calendar.DAY_OF_WEEK, off);


        // 周一开始时刻
        LogUtils.d("getWeekStart", calendar.getTime());

        return calendar.getTimeInMillis();
    }



    /**
     * Each call builds a new formatter, so callers may keep or change it; the next two read their
     * patterns from string resources at call time.
     */
    public static DateFormat yearFormat() {
        return new SimpleDateFormat("yyyy年", Locale.getDefault());
    }

    public static DateFormat yearMonthFormat() {
        return new SimpleDateFormat(x.app().getString(R.string.yyyymm), Locale.getDefault());
    }

    public static DateFormat yearMonthDayFormat() {
        return new SimpleDateFormat(x.app().getString(R.string.yyyymmdd), Locale.getDefault());
    }

    /**
     * Shows the instant's UTC wall time: subtracting the raw offset and then formatting in the
     * default zone cancels the local shift. At +8 h, a local 20:00:00 ends in 120000. getRawOffset
     * excludes daylight saving, so any DST shift is not removed.
     */
    public static String formatCompactTime(long time) {
        Calendar calendar = Calendar.getInstance();
        long timeZone = TimeZone.getDefault().getRawOffset();
        long targetTime = time - timeZone;
        calendar.setTimeInMillis(targetTime);
        return compactDateTimeFormat.format(calendar.getTime());
    }


        public static String currentDateTime() {
            Calendar calendar = Calendar.getInstance();
            return dateTimeFormat.format(calendar.getTime());
        }

        /**
         * True when parse succeeds. DateFormat.parse(String) stops at the first unparsed character
         * and SimpleDateFormat is lenient by default, so trailing text or out-of-range fields can
         * still pass.
         */
        public static boolean isValidDate(String str, DateFormat format) {
            boolean isValid = false;
            try {
                format.parse(str);
                isValid = true;
            } catch (ParseException e) {
                isValid = false;
            }
            return isValid;
        }

        /**
         * Reads sdate as UTC wall time: parsing in the local zone and adding the raw offset gives
         * the UTC instant. Returns false only when that instant is less than two minutes before
         * now, which includes future times; empty or unparseable input counts as old and returns
         * true.
         */
        public static boolean isOlderThanTwoMinutes(String sdate) {
            boolean res = true;
            if (TextUtils.isEmpty(sdate)) {
                return true;
            }
            Date date = null;
            try {
                date = compactDateTimeFormat.parse(sdate);
                long time = date.getTime();
                long u = TimeZone.getDefault().getRawOffset();
                long now = System.currentTimeMillis() - (time + u);
                res = now < 2 * 60 * 1000 ? false : true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * Compares whole minutes, seconds ignored: true only when newTime is exactly 2 minutes
         * after oldTime, across an hour or a day too. "...120500" against "...120300" is true, and
         * so is "...130100" against "...125900".
         */
        public static boolean isTwoMinutesApart(String newTime, String oldTime) {
            boolean res = true;
            // A missing or unparseable value, handled below, also yields true, the same answer as
            // a real two-minute gap.
            if (TextUtils.isEmpty(newTime) || TextUtils.isEmpty(oldTime)) {
                return true;
            }
            BuglyLog.e(newTime, oldTime);
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = compactDateTimeFormat.parse(newTime);
                date2 = compactDateTimeFormat.parse(oldTime);

            } catch (ParseException e) {
                e.printStackTrace();
                return res;
            }

            long mim1 = date1.getTime() / (60 * 1000);
            long min2 = date2.getTime() / (60 * 1000);
            BuglyLog.e("" + mim1, "" + min2);
            res = mim1 - min2 == 2 ? true : false;
            return res;
        }

        /**
         * Calendar.add clamps the day to the target month's length, so from day 31 the previous
         * month can give day 30 or the last day of February; the time of day is kept.
         */
        public static long previousMonthMillis(long currentMillis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentMillis);
            calendar.add(Calendar.MONTH, -1);
            return calendar.getTimeInMillis();
        }

        /**
         * Same clamping as previousMonthMillis: day 31 plus one month can land on day 30.
         */
        public static long nextMonthMillis(long currentMillis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentMillis);
            calendar.add(Calendar.MONTH, 1);
            return calendar.getTimeInMillis();
        }

        /**
         * Reads the compact string as UTC through the shared utcCompactFormat; empty input returns
         * null without parsing.
         */
        public static Date parseUtcDate(String time) {
            if (TextUtils.isEmpty(time)) {
                return null;
            }
            utcCompactFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return TimeUtils.string2Date(time, utcCompactFormat);
        }

        /**
         * Unlike parseUtcDate, reads the string as device-local time with a fresh formatter; a
         * parse failure prints the stack trace and returns null.
         */
        public static Date parseCompactDate(String time) {
            if (TextUtils.isEmpty(time)) {
                return null;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = null;
            try {
                date = formatter.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        }

        /**
         * Reformats yyyy-MM-dd text as MM-dd, both in the default zone.
         */
        public static String toMonthDay(String time) {
            Date date = TimeUtils.string2Date(time, dateFormat);
            return TimeUtils.date2String(date, monthDayFormat);
        }

        /**
         * Empty input returns 0, the epoch itself, rather than signalling an error.
         */
        public static long parseUtcMillis(String time) {
            if (TextUtils.isEmpty(time)) {
                return 0;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long millis = TimeUtils.string2Millis(time, format);
            return millis;
        }

        /**
         * Today at 23:59:59 local time; milliseconds keep their current value, so the result falls
         * anywhere inside that last second.
         */
        public static long endOfDayMillis() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            return calendar.getTimeInMillis();
        }

        /**
         * Sets today 00:00:00, then getMillis adds -1 second, so the result is the last second of
         * yesterday (23:59:59 plus the current milliseconds), not midnight.
         */
        public static long startOfDayMillis() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long time = TimeUtils.getMillis(calendar.getTime(), -1, TimeConstants.SEC);
            return time;
        }

        /**
         * Parses as UTC, then formats in the device zone: at +8 h a stamp ending 120000 becomes a
         * time of 20:00:00.
         */
        public static String toDateTimeString(String serverUtcTime) {
            if (TextUtils.isEmpty(serverUtcTime)) {
                return "";
            }
            long millis = parseUtcMillis(serverUtcTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.format(millis);
        }

        /**
         * Writes the instant in UTC with a fresh formatter, the reverse of parseUtcMillis.
         */
        public static String millisToCompact(long millis) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(millis);
        }

        public static String millisToUtcCompact(long millis){
            utcCompactFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return TimeUtils.millis2String(millis, utcCompactFormat);
        }

        /**
         * The UTC zone set here affects only utcCompactFormat; the yyyyMMdd formatter actually
         * used keeps the default zone, so the date is the local one.
         */
        public static String millisToCompactDate(long millis) {
            utcCompactFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return TimeUtils.millis2String(millis, new SimpleDateFormat("yyyyMMdd", Locale.getDefault()));
        }

        /**
         * UTC compact text to local yyyy-MM-dd HH:mm:ss; empty or unparseable input gives an empty
         * string.
         */
        public static String utcToDateTime(String utcTime) {
            if (TextUtils.isEmpty(utcTime)) {
                return "";
            }
            Date date = null;
            utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = utcDateTimeFormat.parse(utcTime);
                return dateTimeFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Both formats use the default zone, so only the layout changes; a parse failure returns
         * null, not the empty string the utcTo* methods return.
         */
        public static String compactToDate(String compact) {
            Date date = null;
            try {
                date = compactFormat.parse(compact);
                return dateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 23:59:59 on the local day containing millis, with the input's milliseconds kept.
         */
        public static long dayEndMillisOf(long millis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            return calendar.getTimeInMillis();
        }

        public static String formatRelativeDayString(String timeStamp) {
            Date date = parseUtcDate(timeStamp);
            return formatRelativeDay(date);
        }

        /**
         * Today is [todayStart, todayStart + 1 day) and yesterday is the day before it; anything
         * else, later days included, prints as %tF (yyyy-MM-dd). The resource text is used as a
         * format with the millis as argument, so it may contain a %t specifier. Example: two hours
         * before today's midnight takes the yesterday branch.
         */
        public static String formatRelativeDay(Date date) {
            if (date == null) {
                return "";
            }
            long timeInmillis = date.getTime();
            long now = System.currentTimeMillis();
            long todayStart = todayStartMillis();
            String day;
            if (timeInmillis >= todayStart && timeInmillis < todayStart + TimeConstants.DAY) {
                day = x.app().getString(R.string.simple_today);
                return String.format("" + day, timeInmillis);
            } else if (timeInmillis >= todayStart - TimeConstants.DAY && timeInmillis < todayStart) {
                day = x.app().getString(R.string.simple_yesterday);
                return String.format("" + day, timeInmillis);
            } else {
                return String.format("%tF", timeInmillis);
            }
        }

        public static String formatRelativeTimeString(String timeStamp) {
            Date date = parseUtcDate(timeStamp);
            return formatRelativeHour(date);
        }

        /**
         * Same day windows as formatRelativeDay, plus the two-digit hour (%tH) followed by 点. Two
         * copies of the millis are passed so that a %t specifier in the resource text and the
         * added %tH each get one; String.format ignores an unused extra.
         */
        public static String formatRelativeHour(Date date) {
            if (date == null) {
                return "";
            }
            long timeInmillis = date.getTime();
            long now = System.currentTimeMillis();

            long todayStart = todayStartMillis();
            String day;
            if (timeInmillis >= todayStart && timeInmillis < todayStart + TimeConstants.DAY) {
                day = x.app().getString(R.string.simple_today);
                return String.format(day + " %tH点", timeInmillis, timeInmillis);
            } else if (timeInmillis >= todayStart - TimeConstants.DAY && timeInmillis < todayStart) {
                day = x.app().getString(R.string.simple_yesterday);
                return String.format(day + " %tH点", timeInmillis, timeInmillis);
            } else {
                return String.format("%tF %tH点", timeInmillis, timeInmillis);
            }
        }

        public static String formatTimeAgoString(String timeStamp) {
            Date date = parseUtcDate(timeStamp);
            return formatTimeAgo(date);
        }

        /**
         * Works on now minus date: future instants print date and HH:mm; under 1 s the "just"
         * text; under 60 s whole seconds; under an hour whole minutes, truncated, so 150000 ms
         * gives 2. An hour or more is sorted by calendar day into today, yesterday or full date,
         * so a 90-minute-old time from before midnight reads as yesterday.
         */
        public static String formatTimeAgo(Date date) {
            if (date == null) {
                return "";
            }
            long timeInmillis = date.getTime();
            long now = System.currentTimeMillis();

            long difference = now - timeInmillis;
            if (difference < 0) {
                return String.format("%tF %tR", timeInmillis, timeInmillis);
            } else if (difference < 1000) {
                return x.app().getString(R.string.just);
            } else if (difference < 60 * 1000) {
                String fmt = x.app().getString(R.string.seconds_ago);
                return String.format(Locale.getDefault(), fmt, difference / 1000);
            } else if (difference < 60 * 60 * 1000) {
                String fmt = x.app().getString(R.string.minutes_ago);
                return String.format(Locale.getDefault(), fmt, difference / (60 * 1000));
            } else {

                String day;
                long todayStart = todayStartMillis();

                if (timeInmillis >= todayStart) {
                    day = x.app().getString(R.string.today);
                    return String.format(day, timeInmillis);
                } else if (timeInmillis >= todayStart - TimeConstants.DAY) {
                    day = x.app().getString(R.string.yesterday);
                    return String.format(day, timeInmillis);
                } else {
                    return String.format("%tF %tR", timeInmillis, timeInmillis);
                }
            }
        }

        /**
         * Same output as formatTimeAgoString, but the stamp is read as local time rather than UTC.
         */
        public static String formatTimeAgoCompact(String timeStamp) {
            Date date = parseCompactDate(timeStamp);
            return formatTimeAgo(date);
        }

        public static String formatWithDateFormatter(String timeStamp) {
            Date date = parseUtcDate(timeStamp);
            return formatWithHelper(date);
        }

        /**
         * Null gives an empty string; otherwise a new DateTextFormatter is built for each call.
         */
        public static String formatWithHelper(Date date) {
            if (date == null) {
                return "";
            }
            DateTextFormatter formatter = new DateTextFormatter();
            return formatter.format(date);
        }

        /**
         * No empty check: an empty string fails to parse and, like any failure, is logged through
         * BuglyLog and returns an empty string. Success formats with shortTimeFormat in the
         * default zone.
         */
        public static String utcToHourMinute(String utcTime) {
            Date date = null;
            try {
                utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = utcDateTimeFormat.parse(utcTime);
            } catch (ParseException e) {
                e.printStackTrace();
                BuglyLog.e("time", utcTime);
                return "";
            }
            return shortTimeFormat.format(date);
        }

        public static String utcToDateTimeOrEmpty(String utcTime) {
            if (TextUtils.isEmpty(utcTime)) {
                return "";
            }
            Date date = null;
            utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = utcDateTimeFormat.parse(utcTime);
                return dateTimeFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * A parse failure returns the current time, so a bad stamp reads as now rather than as an
         * error.
         */
        public static long parseUtcMillisOrNow(String time) {
            Date date = null;
            utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = utcDateTimeFormat.parse(time);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return System.currentTimeMillis();
            }
        }

        /**
         * The last day of the current month comes from getActualMaximum, 28 to 31 as the month
         * requires, set to 23:59:59 with the current milliseconds.
         */
        public static long monthEndMillis() {
            Calendar calendar = Calendar.getInstance();
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, lastDay);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            return calendar.getTimeInMillis();
        }

        /**
         * Day 1 at 00:00:00 minus one second, so like startOfDayMillis the result is the last
         * second of the previous period, here the previous month.
         */
        public static long monthStartMillis() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long time = TimeUtils.getMillis(calendar.getTime(), -1, TimeConstants.SEC);
            return time;
        }

        /**
         * month is Calendar's zero-based value, 0 for January. Calendar is lenient by default, so
         * day 32 rolls into the next month; milliseconds keep their current value.
         */
        public static long dateMillis(int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            return calendar.getTimeInMillis();
        }

        /**
         * Today's local 23:59:59 written as a UTC time of day: at +8 h this gives 15:59:59. Leaves
         * the shared timeFormat in UTC for every later user.
         */
        public static String endOfDayUtcTime() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return timeFormat.format(calendar.getTime());
        }

        /**
         * Local midnight as a UTC time of day: at +8 h, 16:00:00.
         */
        public static String startOfDayUtcTime() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return timeFormat.format(calendar.getTime());
        }

        /**
         * Null gives an empty string; otherwise the instant is written as UTC compact text, the
         * reverse of parseUtcDate.
         */
        public static String formatUtcCompactDateTime(Date date) {
            if (date == null) {
                return "";
            }
            utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return utcDateTimeFormat.format(date);
        }

        /**
         * Like utcToDateTime but without the empty check; failures log the input and return an
         * empty string.
         */
        public static String utcToDateTimeLogged(String utcTime){
            Date date = null;
            try {
                utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = utcDateTimeFormat.parse(utcTime);
                return dateTimeFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                BuglyLog.e("time", utcTime);
                return "";
            }
    }

    /**
     * Exact local midnight with milliseconds cleared; the relative formatters use it as the start
     * of today.
     */
    private static long todayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * With Monday as the first day, setting DAY_OF_WEEK picks that weekday in the current
     * Monday-to-Sunday week, so false yields the Sunday after this Monday. A null argument throws
     * NullPointerException when unboxed, and milliseconds are not cleared.
     */
    public static long weekBoundaryMillis(Boolean is_start) {
        TimeZone tZone = TimeZone.getTimeZone("GMT");
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        if (is_start == true) {
            // 设置本周开始时间00:00:00
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
        } else {
            // 设置本周结束时间23:59:59
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
        }

        return cal.getTimeInMillis();
    }

}
