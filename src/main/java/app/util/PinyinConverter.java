package app.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Turns Chinese characters into lower-case pinyin without tones, one syllable per character and
 * no spaces, so "张三" gives "zhangsan". Other characters are kept and lower-cased, so contact
 * names and search text compare the same way.
 */
public class PinyinConverter {
    private static PinyinConverter instance;
    private final Transliterator transliterator;

    private PinyinConverter() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /**
     * Null gives "".
     */
    public synchronized String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            String part = new String(Character.toChars(codePoint));
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                part = transliterator.transliterate(part).trim();
            }
            builder.append(part);
            i += Character.charCount(codePoint);
        }
        return builder.toString().toLowerCase(Locale.ROOT);
    }
}
