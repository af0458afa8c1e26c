/*
 * Sends SDK messages to the Android log under one tag, at debug or info level.
 */
package com.dratalix.union.log;

import android.util.Log;

/**
 * 联运Sdk日志
 */
public class Logger {
    private static final String TAG = "SQUnion";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
