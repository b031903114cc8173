package com.unity3d.player;

public class VideoStrings
{
    /**
     * A String literal is interned, so every call returns the same instance.
     */
    public static String videoAlreadyPlayingMessage()
    {
        return "Video already playing";
    }
}
