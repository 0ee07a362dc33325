package time;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.DateUtil;

/**
 * Shows the server's times (UTC, yyyyMMddHHmmss) in the local zone. Empty input gives "".
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * For example "20240102030405" gives "2024-01-02 11:04" in UTC+8.
     */
    public static String format(String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(DateUtil.parseUtcMillis(serverTime));
    }

    /**
     * The full local date and time, e.g. "2024-01-02 11:04:05" in UTC+8.
     */
    public static String toLocalTime(String serverTime) {
        return DateUtil.toDateTimeString(serverTime);
    }
}
