/*
 * Stand-in for androidx.fragment's FragmentActivity, which no registry reachable here serves.
 * The project uses it only as a plain activity.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
