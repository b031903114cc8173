/*
 * Watches the music-stream volume and tells a listener when it changes. start() creates a Handler
 * on the calling thread and registers a ContentObserver on the system settings URI. Each settings
 * change makes the observer re-read the music volume and call VolumeListener.onAudioVolumeChanged
 * only when the level differs from the last one it saw. stop() unregisters the observer and drops
 * it, so it only has an effect after start().
 */
package com.unity3d.player;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

final class AudioVolumeObserver
{
    private final Context context;
    private final AudioManager audioManager;
    /**
     * Null until start() and set back to null by stop(), so a second stop() does nothing.
     */
    private VolumeChangeObserver observer;

    private final class VolumeChangeObserver extends ContentObserver {
        private final AudioManager audioManager;
        // always observes the music stream, whatever stream is passed in
        private final int streamType = AudioManager.STREAM_MUSIC;
        private final VolumeListener listener;
        /**
         * Last volume seen, seeded in the constructor so the first change event fires only if the
         * level moved from the starting value.
         */
        private int currentVolume;

        @Override
        public final boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            // Either reference being null skips the event without updating currentVolume.
            if (this.audioManager != null && this.listener != null) {
                int volume = this.audioManager.getStreamVolume(this.streamType);
                // Any system setting change triggers onChange, so this comparison filters out
                // unrelated ones: with a volume of 7, an unrelated change still reads 7 and stays
                // silent, while 7 to 8 reports 8.
                if (volume != this.currentVolume) {
                    this.currentVolume = volume;
                    listener.onAudioVolumeChanged(volume);
                }
            }
        }

        public VolumeChangeObserver(Handler handler, AudioManager audioManager, int stream, VolumeListener listener) {
            super(handler);
            this.audioManager = audioManager;
            this.listener = listener;
            this.currentVolume = audioManager.getStreamVolume(this.streamType);
        }
    }

    public final void start(VolumeListener listener) {
        // new Handler() binds to the calling thread's Looper, so start() must run on a thread that
        // has one; onChange is delivered there.
        Handler handler = new Handler();
        observer = new VolumeChangeObserver(handler, audioManager, AudioManager.STREAM_MUSIC, listener);
        // Observes Settings.System with descendants enabled, so changes to any entry beneath it
        // reach onChange.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
    }

    public final void stop() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    public AudioVolumeObserver(Context context) {
        this.context = context;
        // AudioStrings.audioName() is "audio", the Context system-service name for AudioManager.
        audioManager = (AudioManager)context.getSystemService(AudioStrings.audioName());
    }

    public interface VolumeListener
    {
        void onAudioVolumeChanged(int volume);
    }
}
