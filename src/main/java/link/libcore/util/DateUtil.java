package link.libcore.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import link.libcore.Constant;

/**
 * Dates as the screens show them ("yyyy-MM-dd") and as the server sends them
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class DateUtil {
    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateUtil() {
    }

    /**
     * The date as "yyyy-MM-dd".
     */
    public static String formatDate(Date date) {
        return formatDate(date, DAY_FORMAT);
    }

    /**
     * Null gives "".
     */
    public static String formatDate(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * Date and time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(Date date) {
        return formatDate(date, Constant.DATE_FORMAT_DEFAULT);
    }

    /**
     * Reads "yyyy-MM-dd"; null when the text does not parse.
     */
    public static Date parseDate(String text) {
        return parseDate(text, DAY_FORMAT);
    }

    /**
     * Null when the text is null or does not start with a date in the format.
     */
    public static Date parseDate(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reads a server date, with time ("yyyy-MM-dd HH:mm:ss") or without ("yyyy-MM-dd"); null when
     * it is neither.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(Constant.DATE_FORMAT_DEFAULT, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return parseDate(text, DAY_FORMAT);
        }
    }

    /**
     * Today moved by offset days, as "yyyy-MM-dd": getDay(-1) is yesterday, getDay(-6) the first
     * day of the last 7 days.
     */
    public static String getDay(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return formatDate(calendar.getTime(), DAY_FORMAT);
    }

    /**
     * The date days after (after true) or before (after false) the given one, in the same format.
     * getDay("2024-03-10", "yyyy-MM-dd", false, 366) is "2023-03-10". Text that does not parse is
     * given back unchanged.
     */
    public static String getDay(String date, String format, boolean after, int days) {
        Date parsed = parseDate(date, format);
        if (parsed == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(Calendar.DAY_OF_MONTH, after ? days : -days);
        return formatDate(calendar.getTime(), format);
    }

    /**
     * The day before (before true) or after a "yyyy-MM-dd" date.
     */
    public static String getBeforeOrAfterDay(String date, boolean before) {
        return getDay(date, DAY_FORMAT, !before, 1);
    }

    /**
     * The same day three months ago, as "yyyy-MM-dd".
     */
    public static String getLast3MonthDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);
        return formatDate(calendar.getTime(), DAY_FORMAT);
    }

    /**
     * True only when first is strictly later than second, both read with format; equal dates and
     * text that does not parse give false.
     */
    public static boolean isDateOneBigger(String first, String second, String format) {
        Date one = parseDate(first, format);
        Date two = parseDate(second, format);
        if (one == null || two == null) {
            return false;
        }
        return one.getTime() > two.getTime();
    }

    /**
     * Whole days from begin to end: 2024-01-01 to 2024-01-31 is 30, and an end before the begin
     * gives a negative count.
     */
    public static int differentDaysByMillisecond(Date begin, Date end) {
        return (int) ((end.getTime() - begin.getTime()) / DAY_MILLIS);
    }
}
