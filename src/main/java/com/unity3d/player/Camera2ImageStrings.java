/*
 * Provides the Camera2 log message for an image in an unexpected format.
 */
package com.unity3d.player;

public class Camera2ImageStrings
{
    public static String wrongImageFormatMessage()
    {
        return "Camera2: Wrong image format.";
    }
}
