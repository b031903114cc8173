/*
 * Returns the fixed lower-case text "unity".
 */
package com.unity3d.player;

public class UnityStrings
{
    public static String unityName()
    {
        return "unity";
    }
}
