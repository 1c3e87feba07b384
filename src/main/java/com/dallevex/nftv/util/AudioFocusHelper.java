package com.dallevex.nftv.util;

import android.content.Context;
import android.media.AudioManager;

import com.duowan.ark.app.BaseApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app's audio focus (music stream) for as long as one player asks for it, and tells every asking player
 * when the focus is lost (e.g. to another app) and regained.
 */
public class AudioFocusHelper {

    public interface AudioFocusChangedCallback {
        boolean onAudioFocusGain();

        /**
         * @param isTransientLoss whether the focus is expected back soon
         */
        boolean onAudioFocusLoss(boolean isTransientLoss);
    }

    private static final AudioFocusHelper INSTANCE = new AudioFocusHelper();

    private final List<AudioFocusChangedCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final AudioManager.OnAudioFocusChangeListener mListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            for (AudioFocusChangedCallback callback : mCallbacks) {
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    callback.onAudioFocusGain();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    callback.onAudioFocusLoss(false);
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    callback.onAudioFocusLoss(true);
                }
            }
        }
    };

    public static AudioFocusHelper getInstance() {
        return INSTANCE;
    }

    public void requestFocus(AudioFocusChangedCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
        AudioManager manager = audioManager();
        if (manager != null) {
            manager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void cancelFocus(AudioFocusChangedCallback callback) {
        mCallbacks.remove(callback);
        AudioManager manager = audioManager();
        if (mCallbacks.isEmpty() && manager != null) {
            manager.abandonAudioFocus(mListener);
        }
    }

    private static AudioManager audioManager() {
        return BaseApp.gContext == null ? null : (AudioManager) BaseApp.gContext.getSystemService(Context.AUDIO_SERVICE);
    }
}
