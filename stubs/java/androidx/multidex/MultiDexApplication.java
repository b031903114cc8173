/*
 * Stand-in for androidx.multidex's MultiDexApplication, which no registry reachable here serves.
 * On the JVM there is no dex limit, so it is a plain Application.
 */
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
