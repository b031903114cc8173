/*
 * Logs one line when the app's first started activity starts and another when the last started one
 * stops. It does this by keeping a running count of onActivityStarted against onActivityStopped
 * calls; the other lifecycle callbacks are left empty. The count spans every activity it hears
 * about.
 */
package com.game.matrix.happyboss;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Counts started activities and logs when the app comes to the foreground and goes to the
 * background.
 */
public class AppStateTracer implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppStateTracer";
    private int startedCount = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so only the step from 0 to 1 logs. Starting
        // activity A (0 to 1) logs, and then starting B (1 to 2) does not.
        if (startedCount++ == 0) {
            Log.i(TAG, "app to foreground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement compares the value after the stop, so only the step from 1 to 0 logs.
        // Stopping A while B is still started (2 to 1) stays silent.
        if (--startedCount == 0) {
            Log.i(TAG, "app to background");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
