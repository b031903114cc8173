/*
 * Provides log text for a failed Camera2 capture-session configuration and for a camera access
 * exception; the latter ends in a space for appended details.
 */
package com.unity3d.player;

public class Camera2CaptureStrings
{
    public static String captureConfigFailedMessage()
    {
        return "Camera2: CaptureSession configuration failed.";
    }

    public static String accessExceptionMessage()
    {
        return "Camera2: CameraAccessException ";
    }
}
