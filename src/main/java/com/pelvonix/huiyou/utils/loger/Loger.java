/*
 * Forwards tagged messages to android.util.Log only while logSwitch is true, and it starts false,
 * so every call does nothing. The boolean, int and long overloads concatenate with "" to log the
 * value as text.
 */
package com.pelvonix.huiyou.utils.loger;

import android.util.Log;

/**
 * Log工具，类似android.util.Log。
 */
public class Loger {

    private static boolean logSwitch = false;

    public static void i(String tag, String info) {
        if (logSwitch) {
            Log.i(tag, info);
        }
    }

    public static void e(String tag, String error) {
        if (logSwitch) {
            Log.e(tag, error);
        }
    }

    public static void e(String tag, boolean error) {
        if (logSwitch) {
            Log.e(tag, error + "");
        }
    }

    public static void e(String tag, int error) {
        if (logSwitch) {
            Log.e(tag, error + "");
        }
    }
    public static void e(String tag, long error) {
        if (logSwitch) {
            Log.e(tag, error + "");
        }
    }
}
