package com.dallevex.nftv.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus and volume of a screen that plays on its own (cast playback).
 */
public class AudioUtil {

    private static final AudioManager.OnAudioFocusChangeListener IGNORE = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public static void requestAudioFocus(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            manager.requestAudioFocus(IGNORE, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public static void releaseAudioFocus(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            manager.abandonAudioFocus(IGNORE);
        }
    }

    /** The music stream's volume (0 when unknown). */
    public static int getStreamVolume(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager == null ? 0 : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
