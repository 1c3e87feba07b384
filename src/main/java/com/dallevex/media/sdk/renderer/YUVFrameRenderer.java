/*
 * Draws planar YUV 4:2:0 frames, delivered as byte arrays, onto the GL surface owned by a
 * RenderThread. frameAvailable copies each plane into reused buffers whose rows are padded to a
 * 32-byte stride. It uploads them as three luminance textures and draws them through a YUV texture
 * program, using a crop matrix that trims the padding columns. The byte array is handed back
 * through recycleFramebuffer whether the frame is drawn or dropped. Per-frame times are collected
 * in a PerfStatistics and reported to the thread once a 60-second window has elapsed. The
 * constructor, frameAvailable and release issue GLES calls, so each needs the GL context current
 * on the calling thread.
 */
package com.dallevex.media.sdk.renderer;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.GlUtil;
import com.android.grafika.gles.Texture2dProgram;
import com.dallevex.media.sdk.utils.PerfStatistics;

import java.nio.ByteBuffer;

/*
 * Note: only YUV420P in planar format is supported (Y, U, V)
 */

public class YUVFrameRenderer {

    // ---------------------------------------------------------------------------------------------
    // Constants

    private static final String LOG_TAG = "YUV Frame Renderer";
    /**
     * When true, draw checks for a pending GL error before each blit.
     */
    private static final boolean DEBUG = true;
    /**
     * Length of one statistics window, 60000 ms, measured from the first frame in the window.
     */
    private static final int STAT_PERIOD_IN_MS = 60 * 1000;

    // ---------------------------------------------------------------------------------------------
    // Members

    private RenderThread renderThread;
    private Rect surfaceRect = new Rect();
    private Rect videoRect = new Rect();
    private FullFrameRect fullFrameBlit;
    /**
     * A value of -1 marks a texture that is not created or already deleted, so release deletes
     * each texture at most once.
     */
    private int yTextureId = -1;
    private int uTextureId = -1;
    private int vTextureId = -1;
    /**
     * Vertex-side matrix; orthoM with bottom 1 and top -1 gives a Y scale of -1, turning the image
     * upside down relative to an identity transform.
     */
    private float[] flipYMatrix;
    /**
     * Texture matrix rewritten for every frame by calcCropMatrix; only entries 0, 5, 12 and 13 are
     * ever set, and the rest keep their initial zeros.
     */
    private float[] cropMatrix;
    /**
     * Staging buffers for the padded planes; they grow only when a frame needs more bytes than
     * they hold, and are otherwise reused from frame to frame.
     */
    private byte[] yTextureData;
    private byte[] uTextureData;
    private byte[] vTextureData;
    private PerfStatistics drawStat = null;

    // ---------------------------------------------------------------------------------------------
    // Methods

    public YUVFrameRenderer(RenderThread renderThread) {
        this.renderThread = renderThread;

        this.fullFrameBlit = new FullFrameRect(
                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_YUV)
        );

        this.yTextureId = this.fullFrameBlit.createTextureObject();
        this.uTextureId = this.fullFrameBlit.createTextureObject();
        this.vTextureId = this.fullFrameBlit.createTextureObject();

        flipYMatrix = new float[16];
        Matrix.orthoM(flipYMatrix, 0, -1, 1, 1, -1, -1, 1);

        cropMatrix = new float[16];

        // startTime 0 means no window is open yet, so the first frame's timestamp opens one.
        drawStat = new PerfStatistics();
        drawStat.startTime = 0;
        drawStat.samples.clear();
    }

    /**
     * Safe to call more than once, because each handle is cleared after it is freed.
     */
    public void release() {
        if (this.fullFrameBlit != null) {
            this.fullFrameBlit.release(true);
            this.fullFrameBlit = null;
        }

        int[] textures = new int[1];
        if (this.yTextureId >= 0) {
            textures[0] = this.yTextureId;
            GLES20.glDeleteTextures(1, textures, 0);
            this.yTextureId = -1;
        }
        if (this.uTextureId >= 0) {
            textures[0] = this.uTextureId;
            GLES20.glDeleteTextures(1, textures, 0);
            this.uTextureId = -1;
        }
        if (this.vTextureId >= 0) {
            textures[0] = this.vTextureId;
            GLES20.glDeleteTextures(1, textures, 0);
            this.vTextureId = -1;
        }
    }

    /**
     * Fills the texture matrix so that sampling covers only the videoSize part of a texture that
     * is surface wide and tall. Each axis is inset by one texel on both sides. For a 672-wide
     * texture holding 640 video columns, displayX = 1/672 ≈ 0.0015 and scaleX = 638/672 ≈ 0.949.
     * An axis where the video fills the surface, or an empty videoSize, keeps scale 1 and offset
     * 0.
     */
    private void calcCropMatrix(float[] matrix, Rect surface, Rect videoSize) {
        float displayX = 0, displayY = 0;
        float displayWidth = surface.width(), displayHeight = surface.height();
        float scaleX = 1, scaleY = 1;
        float threshold = 1;

        if (!videoSize.isEmpty()) {
            if (videoSize.width() < displayWidth) {
                displayX = (videoSize.left + threshold) / displayWidth;
                scaleX = (videoSize.width() - 2 * threshold) / displayWidth;
            }

            if (videoSize.height() < displayHeight) {
                // The vertical offset is counted from the bottom edge, so the gap between
                // videoSize.bottom and the surface height becomes the start offset.
                displayY = (displayHeight - videoSize.bottom + threshold) / displayHeight;
                scaleY = (videoSize.height() - 2 * threshold) / displayHeight;
            }
        }

        matrix[0] = scaleX;
        matrix[5] = scaleY;
        matrix[12] = displayX;
        matrix[13] = displayY;
    }

    /**
     * The layout is read as I420: a Y plane of width*height bytes, then U, then V, each width/2 by
     * height/2. When overrun is true the frame is dropped, and the array is returned without being
     * read.
     */
    public void frameAvailable(byte[] data, int width, int height, boolean overrun) {
        if (overrun) {
            renderThread.recycleFramebuffer(data);
        } else {
            long startTime = System.currentTimeMillis();
            if (drawStat.startTime == 0) {
                drawStat.startTime = startTime;
            }

            int stride = width;

            // Round up to the next multiple of 32 only when the width is not already aligned: 650
            // becomes (650 & ~31) + 32 = 640 + 32 = 672, while 640 stays 640.
            if (stride % 32 != 0) {
                // align stride to 32 bytes
                stride = (stride & (~31)) + 32;
            }

            if (this.yTextureData == null || this.yTextureData.length < stride * height) {
                this.yTextureData = new byte[stride * height];
            }

            // Source rows are packed at width bytes, so the copy goes row by row into rows stride
            // bytes apart. The padding bytes at the end of each row are not written.
            for (int i = 0; i < height; ++i) {
                System.arraycopy(data, i * width, this.yTextureData, i * stride, width);
            }

            ByteBuffer yBuffer = ByteBuffer.wrap(this.yTextureData);

            if (this.uTextureData == null || this.uTextureData.length < stride * height / 4) {
                this.uTextureData = new byte[stride * height / 4];
            }

            // U starts right after the Y plane. For 650x480, 240 rows of 325 bytes land in rows
            // 336 bytes apart.
            for (int i = 0; i < height / 2; ++i) {
                System.arraycopy(data, width * height + i * width / 2, this.uTextureData, i * (stride / 2), width/2);
            }

            ByteBuffer uBuffer = ByteBuffer.wrap(this.uTextureData);

            if (this.vTextureData == null || this.vTextureData.length < stride * height / 4) {
                this.vTextureData = new byte[stride * height / 4];
            }

            for (int i = 0; i < height / 2; ++i) {
                // V follows Y (width*height) and U (width*height/4), so it starts at
                // width*height*5/4. For 640x480 that is 307200 + 76800 = 384000.
                System.arraycopy(data, (width * height) * 5 / 4 + i * width / 2, this.vTextureData, i * (stride / 2), width/2);
            }

            ByteBuffer vBuffer = ByteBuffer.wrap(this.vTextureData);

            // Textures are uploaded at the padded width, and calcCropMatrix hides the extra
            // columns.
            GlUtil.uploadImageTexture(yTextureId, yBuffer, stride, height, GLES20.GL_LUMINANCE);
            GlUtil.uploadImageTexture(uTextureId, uBuffer, stride / 2, height / 2, GLES20.GL_LUMINANCE);
            GlUtil.uploadImageTexture(vTextureId, vBuffer, stride / 2, height / 2, GLES20.GL_LUMINANCE);

            // surfaceRect is the padded texture size and videoRect the visible part, both anchored
            // at the origin.
            surfaceRect.left = 0;
            surfaceRect.right = stride;
            surfaceRect.top = 0;
            surfaceRect.bottom = height;
            videoRect.left = 0;
            videoRect.right = width;
            videoRect.top = 0;
            videoRect.bottom = height;

            calcCropMatrix(cropMatrix, surfaceRect, videoRect);

            draw();

            // The array is not read after the plane copies, so it can be returned to the render
            // thread for reuse.
            renderThread.recycleFramebuffer(data);

            long endTime = System.currentTimeMillis();
            // Each sample is the whole copy, upload and draw time in milliseconds.
            drawStat.samples.add((int)(endTime - startTime));
            // When the window has run its length, the statistics are computed and reported, and
            // then everything is reset so the next frame opens a new window.
            if (endTime - drawStat.startTime >= STAT_PERIOD_IN_MS) {
                drawStat.updateStat();

                renderThread.report(1, drawStat.avgTime, drawStat.minTime, drawStat.maxTime, drawStat.varianceTime, drawStat.frameRate);

                drawStat.startTime = 0;
                drawStat.samples.clear();
            }
        }
    }

    /**
     * postDrawing runs only after prepareDrawing has succeeded; otherwise the frame is skipped
     * with an error log, and the textures keep the uploaded data.
     */
    private void draw() {
        boolean bPrepareDrawingOk = renderThread.prepareDrawing();

        if (bPrepareDrawingOk) {
            if (DEBUG) GlUtil.checkGlError("draw start");

            fullFrameBlit.drawFrame(this.yTextureId, this.uTextureId,
                    this.vTextureId, cropMatrix, flipYMatrix);

            renderThread.postDrawing();
        } else {
            Log.e(LOG_TAG, "Failed to prepare drawing yuv frame");
        }
    }
}
