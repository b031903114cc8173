/*
 * Stand-in for the ad mediation SDK's splash listener interface (the SDK is not available).
 */
package com.eldedor.android.mediation.api;

public interface ISplashListener {
    void onPresent();

    void onError();

    void onClick();

    void onSkipOrFinish();
}
