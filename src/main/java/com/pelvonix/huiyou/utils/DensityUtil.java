/*
 * Converts dp to pixels by delegating to AppUtils.dip2px.
 */
package com.pelvonix.huiyou.utils;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        return AppUtils.dip2px(context, dpValue);
    }
}
