package com.unity3d.player;

import android.app.Activity;

/**
 * Requests runtime permissions for the engine; PermissionFragmentHelper implements it.
 */
public interface PermissionHelper {
    void requestPermissionFragment(Activity activity, String permission);

    boolean checkPermissionDeclared(Activity activity);
}
