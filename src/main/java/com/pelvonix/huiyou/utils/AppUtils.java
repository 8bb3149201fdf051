/*
 * Stateless static helpers for strings, images, packages, the clipboard and unit conversion.
 */
package com.pelvonix.huiyou.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 通用工具
 */
public class AppUtils {

    public static boolean isEmpty(String str) {
        // A string made only of spaces is not empty here.
        return str == null || str.length() == 0;
    }

    /** 是否全为数字 */
    public static boolean isNumeric(String str) {
        // Only the ASCII digits 0 to 9 pass; an empty string, a sign or a decimal point fails.
        return str != null && str.matches("[0-9]+");
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** 该包名的应用是否已安装 */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 复制到剪贴板 */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** 保留 digits 位小数，四舍五入 */
    public static String getDigitsData(double data, int digits) {
        // valueOf uses the double's shortest string form, so 2.675 with 2 digits gives "2.68"
        // rather than rounding the binary value down.
        return BigDecimal.valueOf(data).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 3dp at density 1.5
        // is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
