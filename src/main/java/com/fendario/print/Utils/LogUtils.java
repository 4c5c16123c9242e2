/*
 * Sends debug and error messages to Android Log under one fixed tag, so all of them can be
 * filtered together.
 */
package com.fendario.print.Utils;

import android.util.Log;

/**
 * 打印库的日志输出, 统一使用同一个 TAG.
 */
public final class LogUtils {

    private static final String TAG = "FendarioPrint";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
