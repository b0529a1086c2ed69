/*
 * Sends errors, warnings and info lines to the Android log under one fixed tag, while NoOpLogger
 * overrides every method to drop them, so callers can log without checking which one they hold.
 */
package com.sromku.common;

import android.content.Context;
import android.util.Log;

public class Logger {

    private final static String TAG = "my_tag";

    public Logger(Context context) {

    }

    public void logError(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }

    /**
     * The caller's tag is placed in the message text, and the log tag stays TAG.
     */
    public void logError(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    public void logWarning(String message) {
        Log.w(TAG, message);
    }

    public void logKeyValue(String key, String value) {
        Log.i(TAG, key + ": " + value);
    }

    public void logInfo(String message) {
        Log.i(TAG, message);
    }

    /**
     * ServiceLocator builds this instead of Logger when Flags.enabled is false at setup.
     */
    public static class NoOpLogger extends Logger {

        public NoOpLogger(Context context) {
            super(context);
        }

        @Override
        public void logError(Exception e) {
        }

        @Override
        public void logError(String tag, String message) {
        }

        @Override
        public void logWarning(String message) {
        }

        @Override
        public void logKeyValue(String key, String value) {
        }

        @Override
        public void logInfo(String message) {
        }
    }
}
