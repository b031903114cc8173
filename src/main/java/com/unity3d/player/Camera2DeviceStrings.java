/*
 * Provides log text for a disconnected Camera2 device and for an error opening it; the latter ends
 * in a space for appended details.
 */
package com.unity3d.player;

public class Camera2DeviceStrings
{
    public static String deviceDisconnectedMessage()
    {
        return "Camera2: CameraDevice disconnected.";
    }

    public static String deviceOpenErrorMessage()
    {
        return "Camera2: Error opeining CameraDevice ";
    }
}
