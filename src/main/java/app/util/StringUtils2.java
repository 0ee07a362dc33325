package app.util;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * String helpers for the device protocol and the server's comma-separated lists.
 */
public class StringUtils2 {

    /**
     * Splits on a literal separator (no regular expression, so "|" works as is). Like
     * String.split, empty fields inside the text are kept so positions stay right, and trailing
     * empty fields are dropped: "a,,b," gives [a, "", b]. Null or empty text gives an empty list.
     */
    public static ArrayList<String> split(String text, String separator) {
        ArrayList<String> parts = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return parts;
        }
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) != -1) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
        }
        parts.add(text.substring(start));
        while (!parts.isEmpty() && parts.get(parts.size() - 1).isEmpty()) {
            parts.remove(parts.size() - 1);
        }
        return parts;
    }

    /**
     * The latitude half of a device coordinate such as "A3130.0N12130.0E" split on "N": drops the
     * leading marker, so "A3130.0" gives "3130.0" (still degree-minute).
     */
    public static String latitudeText(String text) {
        return numberPart(text);
    }

    /**
     * The longitude half, "12130.0E" gives "12130.0" (still degree-minute).
     */
    public static String longitudeText(String text) {
        return numberPart(text);
    }

    /**
     * Trims any character that cannot belong to a number from both ends.
     */
    private static String numberPart(String text) {
        if (text == null) {
            return "";
        }
        int start = 0;
        int end = text.length();
        while (start < end && !isNumberChar(text.charAt(start))) {
            start++;
        }
        while (end > start && !isNumberChar(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    private static boolean isNumberChar(char c) {
        return (c >= '0' && c <= '9') || c == '.' || c == '-';
    }
}
