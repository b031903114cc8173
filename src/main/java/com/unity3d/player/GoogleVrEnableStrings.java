/*
 * Provides the names "getGvrLayout" and "enable", plus log messages for an exception on the UI
 * thread and a failure to add Google VR to the view hierarchy.
 */
package com.unity3d.player;

public class GoogleVrEnableStrings
{
    public static String getGvrLayoutName()
    {
        return "getGvrLayout";
    }

    public static String enableName()
    {
        return "enable";
    }

    public static String enableUiExceptionMessage()
    {
        return "Exception enabling Google VR on UI Thread. ";
    }

    public static String addViewFailedMessage()
    {
        return "Unable to add Google VR to view hierarchy.";
    }
}
