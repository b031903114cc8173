/*
 * Stand-in for a third-party push SDK started from the launcher; nothing in the project shows its
 * work, so it only logs that it was called.
 */
package top.niunaijun.pushnews;

import android.app.Activity;
import android.util.Log;

public class Newsoogm {
    public static void supoortsystem(Activity activity) {
        Log.i("pushnews", "supoortsystem " + activity.getClass().getName());
    }
}
