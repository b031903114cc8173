/*
 * Provides "input_method", the Context system-service name for the input method manager.
 */
package com.unity3d.player;

public class InputMethodStrings
{
    public static String inputMethodServiceName()
    {
        return "input_method";
    }
}
