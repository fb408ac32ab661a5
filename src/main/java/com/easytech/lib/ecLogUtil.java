package com.easytech.lib;

import android.util.Log;

/**
 * Logging that can be switched off as a whole: messages reach android.util.Log only while it is on.
 */
public class ecLogUtil {

    private static boolean mShowLog = true;

    public static void ShowLog(boolean show) {
        mShowLog = show;
    }

    public static void ecLogInfo(String tag, String msg) {
        if (mShowLog) {
            Log.i(tag, msg);
        }
    }

    public static void ecLogDebug(String tag, String msg) {
        if (mShowLog) {
            Log.d(tag, msg);
        }
    }
}
