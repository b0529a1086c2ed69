/*
 * Writes error and info messages to the Android log only while the shared static flag is on; it
 * starts off, so nothing is logged until setEnabled(true) is called.
 */
package com.sromku.common;

import android.util.Log;

public class DebugLog {

    private static boolean enabled;

    public static void logError(String tag, String message) {
        if (enabled) Log.e(tag, message);
    }

    public static void logErrorWithCause(String tag, String message, Throwable cause) {
        if (enabled) Log.e(tag, message, cause);
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void logInfo(String tag, String message) {
        if (enabled) Log.i(tag, message);
    }
}
