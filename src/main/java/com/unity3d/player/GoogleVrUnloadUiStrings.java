/*
 * Returns the same text as GoogleVrUnloadStrings.unloadUiExceptionMessage().
 */
package com.unity3d.player;

public class GoogleVrUnloadUiStrings
{
    public static String unloadUiMessage()
    {
        return "Exception unloading Google VR on UI Thread. ";
    }
}
