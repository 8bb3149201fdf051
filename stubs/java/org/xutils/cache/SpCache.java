// Stand-in for SpCache, which the served xUtils 3.5.1 aar lacks: typed get/put over one SharedPreferences file.
package org.xutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SpCache {
    private final SharedPreferences sp;

    public SpCache(Context context) {
        sp = context.getSharedPreferences("sp_cache", Context.MODE_PRIVATE);
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public long get(String key, long def) {
        return sp.getLong(key, def);
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    /** Kept as a long, so that get(key, long) reads it back. */
    public void put(String key, int value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
