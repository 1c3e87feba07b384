/*
 * Draws the frames of a SurfaceTexture through one external texture owned by this renderer, using
 * the render thread's hooks and crop matrix. The constructor creates the blit program and texture,
 * so it and release() need a current GL context. For each frame, surfaceTextureAvailable()
 * attaches the SurfaceTexture to that texture, latches the newest image and its transform, draws
 * unless told to skip, and detaches again. Drawn frames are timed and summarised to the render
 * thread once a minute.
 */
package com.dallevex.media.sdk.renderer;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;

import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.GlUtil;
import com.android.grafika.gles.Texture2dProgram;
import com.dallevex.media.sdk.utils.PerfStatistics;

/**
 * 1. Draw the surface texture to target surface;
 */
public class SurfaceTextureRenderer {

    private static final String LOG_TAG = "Surface Texture Renderer";
    private static final boolean DEBUG = true;

    /**
     * Length of one statistics window: 60,000 ms.
     */
    private static final int STAT_PERIOD_IN_MS = (1000 * 60);

    private RenderThread renderThread;

    /**
     * -1 means no texture; release() sets it back so a second call deletes nothing.
     */
    private int textureId = -1;

    private final float[] surfaceTextureMatrix;

    private float[] texMatrix;
    private float[] mvpMatrix;


    private FullFrameRect fullFrameBlit;

    private PerfStatistics drawStat = null;

    public SurfaceTextureRenderer(RenderThread renderThread) {
        this.renderThread = renderThread;

        // The TEXTURE_EXT program samples an external OES texture, the kind a SurfaceTexture
        // fills.
        fullFrameBlit = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        textureId = fullFrameBlit.createTextureObject();
        Log.i(LOG_TAG, "Create surface texture: " + textureId);

        surfaceTextureMatrix = new float[16];

        texMatrix = new float[16];
        mvpMatrix = new float[16];

        drawStat = new PerfStatistics();
        // startTime 0 means no statistics window is open; the first drawn frame opens one.
        drawStat.startTime = 0;
        drawStat.samples.clear();
    }

    public int getTextureId() {
        return textureId;
    }

    public void release() {
        if (fullFrameBlit != null) {
            fullFrameBlit.release(true);
            fullFrameBlit = null;
        }

        int[] textures = new int[1];
        if (textureId >= 0) {
            textures[0] = textureId;
            GLES20.glDeleteTextures(1, textures, 0);
            textureId = -1;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void surfaceTextureAvailable(SurfaceTexture surfaceTexture, boolean skipFrame) {
        GlUtil.clearGlError("surfaceTextureAvailable");

        // A skipped frame is still latched, consuming its buffer, but is neither drawn nor timed.
        if (skipFrame) {
            boolean isAttached = false;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // attachToGLContext() fails while the SurfaceTexture is still attached, so
                    // each call detaches again in finally; any failure is logged and the frame
                    // dropped.
                    surfaceTexture.attachToGLContext(textureId);
                    isAttached = true;
                }
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(surfaceTextureMatrix);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to update or detach surface textrue, err: " + e.getMessage());
            } finally {
                if (isAttached && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    surfaceTexture.detachFromGLContext();
                }
            }
        } else {
            long begTimeInMs = System.currentTimeMillis();
            if (drawStat.startTime == 0) {
                drawStat.startTime = begTimeInMs;
            }

            boolean isAttached = false;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    surfaceTexture.attachToGLContext(textureId);
                    isAttached = true;
                }

                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(surfaceTextureMatrix);

                draw();
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to update or detach surface textrue, err: " + e.getMessage());
            } finally {
                if (isAttached && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    surfaceTexture.detachFromGLContext();
                }
            }

            long endTimeInMs = System.currentTimeMillis();
            int elapsedTimeInMs = (int) (endTimeInMs - begTimeInMs);
            drawStat.samples.add(elapsedTimeInMs);
            // Example: a window opened at T closes with the first frame ending at or after T +
            // 60,000 ms; its samples are summarised, reported and cleared, and the next drawn
            // frame opens a new window.
            if (endTimeInMs - drawStat.startTime >= STAT_PERIOD_IN_MS) {
                drawStat.updateStat();
                renderThread.report(RenderThread.RenderThreadClient.REPORT_TYPE_DRAW, drawStat.avgTime, drawStat.minTime, drawStat.maxTime, drawStat.varianceTime, drawStat.frameRate);
                drawStat.startTime = 0;
                drawStat.samples.clear();
            }
        }

    }

    private void draw() {
        if (renderThread.prepareDrawing()) {
            float[] cropMatrix = renderThread.getCropMatrix();
            // texMatrix = crop × surfaceTextureMatrix, so texture coordinates get the
            // SurfaceTexture transform first and the crop after; with crop scale 0.813 and offset
            // 0.0935, a transformed u of 1 becomes 0.907.
            Matrix.multiplyMM(texMatrix, 0, cropMatrix, 0, surfaceTextureMatrix, 0);
            fullFrameBlit.drawFrame(textureId, texMatrix);
            renderThread.postDrawing();
        } else {
            Log.e(LOG_TAG, "Failed to prepare drawing surface texture");
        }
    }
}
