/*
 * Provides "UnityMain", the name given for the Unity main thread.
 */
package com.unity3d.player;

public class UnityMainStrings
{
    public static String unityMainThreadName()
    {
        return "UnityMain";
    }
}
