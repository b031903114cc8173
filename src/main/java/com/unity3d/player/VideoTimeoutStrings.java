/*
 * Provides the message logged when the video player is stopped because of a timeout.
 */
package com.unity3d.player;

public class VideoTimeoutStrings
{
    public static String videoTimeoutMessage()
    {
        return "Stopping the video player due to timeout.";
    }
}
