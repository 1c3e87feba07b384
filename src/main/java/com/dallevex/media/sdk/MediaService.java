package com.dallevex.media.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.dallevex.media.sdk.renderer.IVideoRenderer;
import com.dallevex.media.sdk.renderer.VideoRendererImpl;
import com.dallevex.media.sdk.video.AVCDecoder;
import com.dallevex.media.sdk.video.IVideoDecoder;

/**
 * The service the video decoders and renderers run in, bound by MediaServiceManager. Its decoders are the
 * device's (native H.264 decoding, OMX): the software one is AVCDecoder; a device without OMX offers no hardware
 * decoder, and that create call fails with a RemoteException that the player logs. Its renderers draw with GL
 * (VideoRendererImpl).
 */
public class MediaService extends Service implements IMediaService {

    /** Hands the bound service to a client in the same process. */
    public class LocalBinder extends Binder {
        public IMediaService getService() {
            return MediaService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public IVideoDecoder createAVCDecoder() throws RemoteException {
        try {
            return new AVCDecoder(getCacheDir());
        } catch (java.io.IOException e) {
            throw new RemoteException("no memory for the video decoder: " + e.getMessage());
        }
    }

    @Override
    public IVideoDecoder createH264HardwareDecoder() throws RemoteException {
        throw new RemoteException("no hardware video decoder on this device");
    }

    @Override
    public IVideoRenderer createVideoRenderer() {
        return new VideoRendererImpl(getCacheDir());
    }
}
