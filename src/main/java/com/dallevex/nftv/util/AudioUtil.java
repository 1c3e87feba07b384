package com.dallevex.nftv.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream's audio focus and volume, for the playing pages.
 */
public class AudioUtil {
    private static final AudioManager.OnAudioFocusChangeListener FOCUS_LISTENER = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private static AudioManager audioManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static boolean requestAudioFocus(Context context) {
        return audioManager(context).requestAudioFocus(FOCUS_LISTENER, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings("deprecation")
    public static void releaseAudioFocus(Context context) {
        audioManager(context).abandonAudioFocus(FOCUS_LISTENER);
    }

    public static int getStreamVolume(Context context) {
        return audioManager(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
