/*
 * Provides two pieces of a Camera2 capture-session failure message: a prefix and the separator
 * placed before the reason.
 */
package com.unity3d.player;

public class Camera2SessionStrings
{
    public static String captureSessionFailedMessage()
    {
        return "Camera2: Capture session failed ";
    }

    public static String reasonSeparator()
    {
        return " reason ";
    }
}
