/*
 * Stand-in for bbase's utilities (bbase is not available): the name of a process of this app.
 */
package com.cootek.business.utils;

import android.app.ActivityManager;
import android.content.Context;

public class Utils {
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
