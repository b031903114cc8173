/*
 * Compile-time build constants for this package: a release, non-debug build with an empty flavor,
 * plus its version code and version name.
 */
package com.eldedor.android.mediation.impl.ng;

public final class BuildInfo {
	final public static boolean isDebug = false;

	final public static String packageName = "com.eldedor.android.mediation.impl.ng";
	/**
	 * Deprecated alias that holds the same value as packageName.
	 */
	@Deprecated
	final public static String legacyPackageName = packageName;

	final public static String   buildType = "release";
	final public static String   flavor    = "";

	final public static int    versionCode = 781;
	final public static String versionName = "7.8.1-mainland-gdt_4390-tt_4106-ks_3325_interstitial-klevin_2424-rtb-220311192611";
}
