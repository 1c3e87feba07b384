/*
 * When the client's binder dies, the linked IVideoRenderer is released, so its render thread and
 * surfaces are not kept for a dead client.
 */
package com.dallevex.media.sdk.renderer;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class VideoRendererClientDeathRecipient implements IBinder.DeathRecipient {
    private static final String LOG_TAG = "Video Renderer - Client Death Recipient";
    private static boolean DEBUG = true;
    private IVideoRenderer videoRenderer;

    VideoRendererClientDeathRecipient(IVideoRenderer videoRenderer) {
        this.videoRenderer = videoRenderer;
    }

    @Override
    public void binderDied() {
        Log.w(LOG_TAG, "Video renderer client is died");
        if (videoRenderer != null) {
            try {
                videoRenderer.release();
            }
            catch (RemoteException e) {
                Log.e(LOG_TAG, "Failed to release video renderer");
            }
            videoRenderer = null;
        }
    }
}
