package app.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Short date-and-time text for chart labels, in the device's zone: "MM-dd HH:mm".
 */
public class DateTextFormatter {
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public String format(Date date) {
        return format.format(date);
    }
}
