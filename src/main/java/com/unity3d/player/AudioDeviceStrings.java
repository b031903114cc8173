/*
 * Supplies fixed text for audio device handling: the SCO audio state broadcast action, a failed
 * Bluetooth SCO start message, and the audio service name.
 */
package com.unity3d.player;

public class AudioDeviceStrings
{
    public static String scoAudioStateAction()
    {
        return "android.media.ACTION_SCO_AUDIO_STATE_UPDATED";
    }

    public static String bluetoothScoFailedMessage()
    {
        return "startBluetoothSco() failed. no bluetooth device connected.";
    }

    public static String audioName()
    {
        return "audio";
    }
}
