/*
 * Declares an on-screen media controller that is shown, with or without a timeout, or hidden, and
 * that handles media key events. It reaches the player only through a MediaPlayerInfoProvider and
 * reports visibility changes to a registered listener.
 */
package com.dallevex.nftv.video.api.view;

import android.view.KeyEvent;

import com.dallevex.nftv.video.api.player.IVideoPlayerApi;

public interface MediaController {
    void setEnabled(boolean enabled);

    interface MediaPlayerInfoProvider {
        IVideoPlayerApi getPlayer();
    }

    interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visibility);
    }

    boolean isShowing();

    void show(long timeOut);

    void show();

    void hide();

    boolean dispatchMediaKeyEvent(KeyEvent event);

    boolean isOKPress(int keyCode);

    void setMediaPlayerInfoProvider(MediaPlayerInfoProvider mediaPlayerInfoProvider);

    void setOnVisibilityChangeListener(OnVisibilityChangeListener onVisibilityChangeListener);
}
