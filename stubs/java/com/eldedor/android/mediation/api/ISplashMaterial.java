/*
 * Stand-in for the ad mediation SDK's splash material interface (the SDK is not available).
 */
package com.eldedor.android.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

public interface ISplashMaterial {
    void showSplash(Activity activity, ViewGroup container, ISplashListener listener);
}
