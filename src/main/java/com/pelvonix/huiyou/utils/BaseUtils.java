/*
 * Formats millisecond timestamps as date strings in fixed patterns, using the China locale and the
 * default time zone, and parses the minute pattern back to milliseconds. The digit and dp helpers
 * only forward to AppUtils. Each call builds its own SimpleDateFormat, so no formatter state is
 * shared between callers or threads.
 */
package com.pelvonix.huiyou.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 行情时间与数字格式
 */
public class BaseUtils {
    private static final String MINUTE = "yyyy-MM-dd HH:mm";

    /** 毫秒 → 精确到分钟的日期字符串 */
    public static String getDateFromMillionSeconds(long millis) {
        // Gives the same string as millionToDate for any input.
        return format(MINUTE, millis);
    }

    /** 日期字符串 → 毫秒，与上面往返后秒数被舍去 */
    public static long getMillionSecondsFromDate(String date) {
        try {
            // parse(String) reads from the start of the text, so characters after a complete
            // minute pattern are ignored.
            return new SimpleDateFormat(MINUTE, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            // Unparseable input returns 0, the epoch, instead of throwing.
            return 0;
        }
    }

    public static String millionToMinute(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    public static String millionToDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String millionToDate(long millis) {
        return format(MINUTE, millis);
    }

    public static String getDigitsData(double data, int digits) {
        return AppUtils.getDigitsData(data, digits);
    }

    public static int dip2px(Context context, float dpValue) {
        return AppUtils.dip2px(context, dpValue);
    }

    /**
     * Shared by the four formatting methods; only the pattern differs between them.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
