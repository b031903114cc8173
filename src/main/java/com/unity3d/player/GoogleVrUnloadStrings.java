/*
 * Provides the names "deinitialize" and "unload" and the message for an exception while unloading
 * Google VR on the UI thread.
 */
package com.unity3d.player;

public class GoogleVrUnloadStrings
{
    public static String deinitializeName()
    {
        return "deinitialize";
    }

    public static String unloadUiExceptionMessage()
    {
        return "Exception unloading Google VR on UI Thread. ";
    }

    public static String unloadName()
    {
        return "unload";
    }
}
