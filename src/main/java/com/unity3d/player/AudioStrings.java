package com.unity3d.player;

public class AudioStrings
{
    /**
     * Service name passed to Context.getSystemService; it equals the value of
     * Context.AUDIO_SERVICE.
     */
    public static String audioName()
    {
        return "audio";
    }
}
