package country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A country with its name (in the device language), ISO code and international dialling code,
 * and the table the country picker lists. The table is built on first use with the names of the
 * current language; reset(), clear() and release() drop it so the next use builds it again.
 */
public class CountryCode {

    /**
     * ISO 3166 code and dialling code of each country offered.
     */
    private static final Object[][] TABLE = {
            {"CN", 86}, {"HK", 852}, {"MO", 853}, {"TW", 886}, {"US", 1}, {"CA", 1}, {"GB", 44},
            {"FR", 33}, {"DE", 49}, {"IT", 39}, {"ES", 34}, {"PT", 351}, {"NL", 31}, {"BE", 32},
            {"CH", 41}, {"AT", 43}, {"SE", 46}, {"NO", 47}, {"DK", 45}, {"FI", 358}, {"IE", 353},
            {"PL", 48}, {"RU", 7}, {"TR", 90}, {"GR", 30}, {"JP", 81}, {"KR", 82}, {"SG", 65},
            {"MY", 60}, {"TH", 66}, {"VN", 84}, {"PH", 63}, {"ID", 62}, {"IN", 91}, {"PK", 92},
            {"BD", 880}, {"AE", 971}, {"SA", 966}, {"IL", 972}, {"EG", 20}, {"ZA", 27}, {"NG", 234},
            {"KE", 254}, {"AU", 61}, {"NZ", 64}, {"BR", 55}, {"MX", 52}, {"AR", 54}, {"CL", 56},
            {"CO", 57}, {"PE", 51}
    };

    private static List<CountryCode> countries;

    public final String name;
    public final String isoCode;
    /**
     * Dialling code without "+", e.g. 86.
     */
    public final int code;
    /**
     * Same as code.
     */
    public final int dialCode;
    public final Locale locale;

    private CountryCode(String isoCode, int dialCode) {
        this.isoCode = isoCode;
        this.code = dialCode;
        this.dialCode = dialCode;
        this.locale = new Locale("", isoCode);
        this.name = locale.getDisplayCountry(Locale.getDefault());
    }

    /**
     * All countries in table order.
     */
    public static synchronized List<CountryCode> getAll() {
        if (countries == null) {
            List<CountryCode> list = new ArrayList<>();
            for (Object[] row : TABLE) {
                list.add(new CountryCode((String) row[0], (Integer) row[1]));
            }
            countries = Collections.unmodifiableList(list);
        }
        return countries;
    }

    /**
     * The country with this name, ignoring case; null when there is none.
     */
    public static CountryCode findByName(String name) {
        if (name == null) {
            return null;
        }
        for (CountryCode country : getAll()) {
            if (country.name.equalsIgnoreCase(name.trim())) {
                return country;
            }
        }
        return null;
    }

    /**
     * The country the picker returned: its name, or failing that its ISO code.
     */
    public static CountryCode fromCountry(String country) {
        CountryCode found = findByName(country);
        return found != null ? found : findByIsoCode(country);
    }

    /**
     * Reads a name, an ISO code ("CN") or a dialling code ("+86" or "86"); null when nothing
     * matches. A dialling code shared by several countries gives the first in the table.
     */
    public static CountryCode parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        String digits = value.startsWith("+") ? value.substring(1) : value;
        if (!digits.isEmpty() && digits.matches("\\d+")) {
            int dial = Integer.parseInt(digits);
            for (CountryCode country : getAll()) {
                if (country.dialCode == dial) {
                    return country;
                }
            }
            return null;
        }
        CountryCode found = findByIsoCode(value);
        return found != null ? found : findByName(value);
    }

    public static synchronized void reset() {
        countries = null;
    }

    public static void clear() {
        reset();
    }

    public static void release() {
        reset();
    }

    private static CountryCode findByIsoCode(String isoCode) {
        if (isoCode == null) {
            return null;
        }
        for (CountryCode country : getAll()) {
            if (country.isoCode.equalsIgnoreCase(isoCode.trim())) {
                return country;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name + " +" + dialCode;
    }
}
