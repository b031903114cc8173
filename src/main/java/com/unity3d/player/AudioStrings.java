/*
 * Supplies the audio system-service name and the SCO audio state intent extra key.
 */
package com.unity3d.player;

public class AudioStrings
{
    public static String audioName()
    {
        return "audio";
    }

    public static String audioScoStateExtra() { return "android.media.extra.SCO_AUDIO_STATE"; }
}
