package link.libcore.util;

import java.util.regex.Pattern;

/**
 * Checks for amounts typed into fields.
 */
public class StringUtils {
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern NUMBER_SIGN = Pattern.compile("^[+-]?\\d+(\\.\\d*)?$");
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    private StringUtils() {
    }

    /**
     * A complete amount, negative allowed: "12", "-50", "0.5". Rejects "", ".5", "5." and "+5".
     */
    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /**
     * An amount while it is being typed: a leading + or - and a trailing point are accepted too
     * ("+20", "-3."), as long as Double.valueOf can read it.
     */
    public static boolean isNumberSign(String text) {
        return text != null && NUMBER_SIGN.matcher(text).matches();
    }

    /**
     * True for null, empty or blank text and for the literal "null".
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * Removes every space, tab and line break; null gives "".
     */
    public static String replaceBlank(String text) {
        if (text == null) {
            return "";
        }
        return BLANK.matcher(text).replaceAll("");
    }
}
