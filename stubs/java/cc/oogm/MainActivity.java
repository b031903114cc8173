/*
 * Stand-in for a third-party SDK started from the launcher; nothing in the project shows its
 * work, so it only logs that it was called.
 */
package cc.oogm;

import android.app.Activity;
import android.util.Log;

public class MainActivity {
    public static void Start(Activity activity) {
        Log.i("oogm", "Start " + activity.getClass().getName());
    }
}
