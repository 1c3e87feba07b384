package com.dallevex.media.sdk.renderer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What a video renderer of the media service reports to the player (VideoRendererCallbackStub).
 */
public interface IVideoRendererCallback extends IInterface {

    void onCaptureFrame(String capturedFile, int error) throws RemoteException;

    void onDecodeFrame() throws RemoteException;

    void onRenderFrame() throws RemoteException;
}
