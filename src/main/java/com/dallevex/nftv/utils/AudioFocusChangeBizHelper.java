/*
 * Mutes the live player when audio focus is lost and unmutes it when focus is regained.
 * requestFocus and cancelFocus register and unregister the one callback held in a field. Focus
 * must therefore be cancelled on the same helper instance that requested it.
 */
package com.dallevex.nftv.utils;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.util.AudioFocusHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class AudioFocusChangeBizHelper {
    /**
     * Gain always unmutes and loss always mutes, whatever shouldPausePlay says.
     */
    private AudioFocusHelper.AudioFocusChangedCallback mAudioFocusChangedCallback = new AudioFocusHelper.AudioFocusChangedCallback() {
        @Override
        public boolean onAudioFocusGain() {
            KLog.info("AudioFocusChangeBizHelper", "onAudioFocusGain");
            ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().setMute(0, false);
            return false;
        }

        @Override
        public boolean onAudioFocusLoss(boolean shouldPausePlay) {
            KLog.info("AudioFocusChangeBizHelper", "onAudioFocusLoss");
            ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().setMute(0, true);
            return false;
        }
    };

    public void requestFocus() {
        AudioFocusHelper.getInstance().requestFocus(mAudioFocusChangedCallback);
    }

    public void cancelFocus() {
        AudioFocusHelper.getInstance().cancelFocus(mAudioFocusChangedCallback);
    }
}
