// Stand-in for the JPush SDK's JPushInterface: no push service here; it keeps the alias it was
// given and answers on the main thread with `code`: success (0) unless a test sets another.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** The last alias set, null until then. */
    public static String alias;
    /** The code every answer carries. */
    public static int code;

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, alias, tags);
            }
        });
    }
}
