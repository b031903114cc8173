/*
 * Provides the log message for a failed Google VR subsystem initialization.
 */
package com.unity3d.player;

public class GoogleVrInitStrings
{
    public static String vrInitFailedMessage()
    {
        return "Unable to initialize Google VR subsystem.";
    }
}
