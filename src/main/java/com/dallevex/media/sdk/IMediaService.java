package com.dallevex.media.sdk;

import android.os.RemoteException;

import com.dallevex.media.sdk.renderer.IVideoRenderer;
import com.dallevex.media.sdk.video.IVideoDecoder;

/**
 * The media service, which runs the video decoders and renderers apart from the player (MediaService).
 */
public interface IMediaService {

    /** A software H.264 decoder. */
    IVideoDecoder createAVCDecoder() throws RemoteException;

    /** A hardware (OMX) H.264 decoder. */
    IVideoDecoder createH264HardwareDecoder() throws RemoteException;

    IVideoRenderer createVideoRenderer() throws RemoteException;
}
