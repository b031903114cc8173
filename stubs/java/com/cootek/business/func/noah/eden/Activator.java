/*
 * Stand-in for bbase's activation service (bbase is not available): it keeps the listener; as
 * there is no activation server, no token ever comes.
 */
package com.cootek.business.func.noah.eden;

import android.content.Context;

public class Activator {
    private static Activator instance;
    private OnTokenAvailable listener;

    public static synchronized Activator getInstance(Context context) {
        if (instance == null) {
            instance = new Activator();
        }
        return instance;
    }

    public void registerActivateListener(OnTokenAvailable listener) {
        this.listener = listener;
    }

    public interface OnTokenAvailable {
        void onTokenAvailable(String token);
    }
}
