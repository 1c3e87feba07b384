/*
 * Server-side Binder base for IVideoRendererCallback, whose subclasses supply the callback
 * methods. onTransact unpacks incoming calls by code: 1 is a capture result, 2 a decoded frame and
 * 3 a rendered frame, each replied to with no exception; other codes fall through to Binder's
 * default handling.
 */
package com.dallevex.media.sdk.renderer;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

abstract public class VideoRendererCallbackStub extends Binder implements IVideoRendererCallback {
    /** Construct the stub and attach it to the interface. */
    public VideoRendererCallbackStub()
    {
        // Attaching the descriptor lets queryLocalInterface in the same process return this object
        // directly.
        this.attachInterface(this, "com.dallevex.media.sdk.renderer.IVideoRendererCallback");
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // This case answers descriptor queries from the proxy side.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.dallevex.media.sdk.renderer.IVideoRendererCallback");
                return true;
            }
            case 1: {
                // enforceInterface checks that the caller wrote the same descriptor token before
                // any arguments are read.
                data.enforceInterface("com.dallevex.media.sdk.renderer.IVideoRendererCallback");
                String capturedFile = data.readString();
                int error = data.readInt();
                this.onCaptureFrame(capturedFile, error);
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("com.dallevex.media.sdk.renderer.IVideoRendererCallback");
                this.onDecodeFrame();
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface("com.dallevex.media.sdk.renderer.IVideoRendererCallback");
                this.onRenderFrame();
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
