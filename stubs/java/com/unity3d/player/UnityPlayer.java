/*
 * Stand-in for the Unity engine's player view, which is not available outside a Unity build.
 * It holds the views the project adds and logs what the project hands to the engine.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String param) {
        Log.i(TAG, obj + "." + method + "(" + param + ")");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public boolean addViewToPlayer(View view, boolean bringToFront) {
        if (view.getParent() != this) {
            addView(view);
        }
        if (bringToFront) {
            view.bringToFront();
        }
        return true;
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }

    public void reportSoftInputStr(String text, int action, boolean canceled) {
        Log.i(TAG, "softInputStr " + text + " " + action + " " + canceled);
    }

    public void reportSoftInputSelection(int start, int length) {
        Log.i(TAG, "softInputSelection " + start + " " + length);
    }

    public void reportSoftInputIsVisible(boolean visible) {
        Log.i(TAG, "softInputIsVisible " + visible);
    }

    public void reportSoftInputArea(Rect area) {
        Log.i(TAG, "softInputArea " + area);
    }
}
