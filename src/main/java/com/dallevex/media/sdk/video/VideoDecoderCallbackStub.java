package com.dallevex.media.sdk.video;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * What a video decoder of the media service reports to the player.
 */
public abstract class VideoDecoderCallbackStub extends Binder {

    /** A frame is in the output memory file at index. */
    public abstract void onDecodedVideoFrameAvailable(int index, int width, int height, long pts, long duration)
            throws RemoteException;

    public abstract void onReport(int type, Bundle bundle) throws RemoteException;

    /** Decoding falls behind the stream. */
    public abstract void onSlow(boolean needSmooth) throws RemoteException;

    public abstract void onError(int error) throws RemoteException;

    /** A hardware decoder drew the frame of pts on its surface. */
    public abstract void onDecodeHardwareFrame(long pts) throws RemoteException;
}
