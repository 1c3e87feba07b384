package com.dallevex.media.sdk.renderer;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.Surface;

/**
 * A video renderer of the media service: it draws the decoded frames (from its input memory file or its input
 * surface) on the player's output surface.
 */
public interface IVideoRenderer {

    void config(Bundle config) throws RemoteException;

    void setCallback(IVideoRendererCallback callback) throws RemoteException;

    ParcelFileDescriptor getInputMemoryFile() throws RemoteException;

    int getInputMemoryFileSize() throws RemoteException;

    Surface getInputSurface() throws RemoteException;

    void setOutputSurface(Surface surface, int width, int height) throws RemoteException;

    boolean fillFrame(int index, int width, int height, long timeUs) throws RemoteException;

    void redraw() throws RemoteException;

    void setCropMatrix(float[] matrix) throws RemoteException;

    void setRotateInfo(float angle, float x, float y, float z, boolean option) throws RemoteException;

    void setScaleInfo(Rect viewport, Rect screenRect, int scaleMode, boolean option) throws RemoteException;

    /** Saves the next frame as an image at outputPath; the callback's onCaptureFrame tells when. */
    void captureFrame(String outputPath, int width, int height) throws RemoteException;

    void release() throws RemoteException;
}
