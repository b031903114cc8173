/*
 * Evaluates the API-level flags once, at class load, and creates a PermissionFragmentHelper only
 * on API 23 or later.
 */
package com.unity3d.player;

import android.os.Build;

public final class SdkVersionChecks {
    static final boolean apiAtLeast21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    static final boolean apiAtLeast23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    static final boolean apiAtLeast24 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    /**
     * Below API 23 this is null, so callers must check it before use.
     */
    static final PermissionHelper permissionHelper = apiAtLeast23 ? SdkVersionChecks.createPermissionHelper() : null;

    public static PermissionFragmentHelper createPermissionHelper() {
        return new PermissionFragmentHelper();
    }
}
