/*
 * Turns an elapsed millisecond count into a relative Chinese label, and a timestamp into a
 * minute-precision date string.
 */
package com.pelvonix.huiyou.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtils {

    /** 已过去的毫秒数 → 刚刚 / N分钟前 / N小时前 / N天前 */
    public static String format(long elapsed) {
        // Integer division truncates: 3,599,999 ms is 59 minutes, and 150 minutes shows as 2
        // hours; any negative count falls in the first branch.
        long minutes = elapsed / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    /** 毫秒 → 日期和时间 */
    public static String timeFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
