/*
 * Writes debug and info messages to the Android log under one fixed tag for the whole SDK.
 */
package com.dravorio.sdk.utils;

import android.util.Log;

/**
 * sdk 日志
 */
public class Logger {

    private static final String TAG = "PuzzleSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
