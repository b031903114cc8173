/*
 * Provides a Google VR load exception message, ending in a space for appended details, and the
 * name "load".
 */
package com.unity3d.player;

public class GoogleVrLoadStrings
{
    public static String loadExceptionMessage()
    {
        return "Exception caught while loading GoogleVR. ";
    }

    public static String loadName()
    {
        return "load";
    }
}
