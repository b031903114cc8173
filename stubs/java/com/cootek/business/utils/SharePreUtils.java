/*
 * Stand-in for bbase's preference store (bbase is not available): the SharedPreferences of the
 * application that bbase was initialised with.
 */
package com.cootek.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtils {
    private static SharePreUtils instance;
    private final SharedPreferences prefs;

    private SharePreUtils(Context context) {
        prefs = context.getSharedPreferences("bbase", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharePreUtils(context);
    }

    public static SharePreUtils getInstance() {
        return instance;
    }

    public String getStringValue(String key, String def) {
        return prefs.getString(key, def);
    }

    public void setStringValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
