/*
 * Forwards each call to android.util.Log at the same level and tag, first turning a null message
 * into the text "null" through String.valueOf.
 */
package link.libcore.util;

import android.util.Log;

/**
 * android.util.Log that takes a null message too.
 */
public class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * The throwable's stack trace is logged with the message.
     */
    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
