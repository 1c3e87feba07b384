/*
 * Callback that receives one captured video frame as a Bitmap.
 */
package com.dallevex.nftv.player.live.api.player;

import android.graphics.Bitmap;

public interface ICaptureFrameCallback {
    /**
     * 截图回调
     * @param bitmap bitmap
     */
    void onCaptureFrame(Bitmap bitmap);
}
