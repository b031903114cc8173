package com.game.matrix.happyboss;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's SharedPreferences, set up once by LauncherApplication.
 */
public class PrefUtil {
    public static SharedPreferences sPreferences;

    public static void Init(Context context) {
        sPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
