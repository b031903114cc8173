/*
 * Provides two scripting error messages: interface default methods need Android Oreo or later, and
 * a proxy object was destroyed because the Unity player was unloaded.
 */
package com.unity3d.player;

public class ScriptingStrings
{
    public static String defaultMethodsUnsupportedMessage()
    {
        return "Java interface default methods are only supported since Android Oreo";
    }

    public static String proxyDestroyedMessage()
    {
        return "Scripting proxy object was destroyed, because Unity player was unloaded.";
    }
}
