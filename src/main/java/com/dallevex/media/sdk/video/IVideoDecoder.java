package com.dallevex.media.sdk.video;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * A video decoder of the media service. Packets are written into its input memory file and handed over with
 * fillFrame; decoded frames come back through the callback (in the output memory file, or on the configured
 * surface for a hardware decoder).
 */
public interface IVideoDecoder {

    ParcelFileDescriptor getInputMemoryFile() throws RemoteException;

    int getInputMemoryFileSize() throws RemoteException;

    ParcelFileDescriptor getOutputMemoryFile() throws RemoteException;

    int getOutputMemoryFileSize() throws RemoteException;

    void setCallback(VideoDecoderCallbackStub callback) throws RemoteException;

    /** Configures the stream (size, codec data, output surface); false when the decoder cannot take it. */
    boolean config(Bundle bundle) throws RemoteException;

    /** Decodes length bytes at offset of the input memory file; false when the decoder refused them. */
    boolean fillFrame(int offset, int length, long pts) throws RemoteException;

    void getTransformMatrix(float[] matrix) throws RemoteException;

    void release() throws RemoteException;
}
