/*
 * Shows a short toast through the application that xUtils' x.app() returns.
 */
package com.pelvonix.huiyou.utils;

import android.widget.Toast;

import org.xutils.x;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
    }
}
