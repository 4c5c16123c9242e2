package link.libcore.util;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * Checks and conversions for text the screens read from fields and from the server.
 */
public class StringUtil {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern SPACE = Pattern.compile("\\s");
    private static final Random RANDOM = new Random();

    private StringUtil() {
    }

    /**
     * True for null and for text of length 0; a blank " " is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * An amount as a Double, from a number or from its text, grouping commas and all ("1,090.00" as
     * Tools.getNumber writes it). Null, empty or non-numeric text reads as 0.
     */
    public static Double doubleValueOf(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return 0d;
        }
        try {
            return Double.valueOf(value.toString().trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /**
     * True when the text holds any whitespace character.
     */
    public static boolean hasSpace(String text) {
        return text != null && SPACE.matcher(text).find();
    }

    /**
     * count random decimal digits, e.g. "04817" for 5.
     */
    public static String getRandomNumbers(int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append(RANDOM.nextInt(10));
        }
        return builder.toString();
    }
}
