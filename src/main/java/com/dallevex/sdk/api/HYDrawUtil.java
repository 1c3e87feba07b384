/*
 * Renders a GL texture into an offscreen RGBA framebuffer at encode size and reads the pixels back
 * as a byte array. init builds the drawing program once, choosing an external or a 2D texture.
 * After that, each drainData call creates or resizes the framebuffer and binds it. It then builds
 * a transform that fits the preview aspect ratio into the encode size, mirrors and rotates it,
 * draws, and copies the pixels out. uninit frees all of this. Every GL call needs a GL context
 * current on the calling thread, and the returned array is reused until the encode size changes.
 */
package com.dallevex.sdk.api;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.dallevex.sdk.live.gles.FullFrameRect;
import com.dallevex.sdk.live.gles.Texture2dProgram;
import com.dallevex.sdk.live.utils.YCLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HYDrawUtil {

    private final String TAG = "HYDrawUtil";

    private FullFrameRect mFullFrameRect;
    private boolean mIsInited = false;

    private static volatile HYDrawUtil sInstall = null;
    /**
     * Uses double-checked locking on a volatile field so only one shared instance is built. The
     * constructor is public, so other instances with their own GL state can still be created.
     */
    public static HYDrawUtil getInstance(){
        if (sInstall == null){
            synchronized (HYDrawUtil.class){
                if (sInstall == null){
                    sInstall = new HYDrawUtil();
                }
            }
        }
        return sInstall;
    }

    public HYDrawUtil() {
    }

    /**
     * Returns true at once if already set up. On failure it logs and returns false, leaving the
     * object uninitialised so a later call can retry. The program type fixed here decides which
     * texture kind drainData can draw until uninit.
     */
    public boolean init(boolean isExternalTexture) {
        try {
            if (mIsInited)
                return true;

            YCLog.info(TAG, "init EGLContext isTextureExt:" + isExternalTexture);
            Texture2dProgram.ProgramType programType = isExternalTexture ? Texture2dProgram.ProgramType.TEXTURE_EXT : Texture2dProgram.ProgramType.TEXTURE_2D;
            mFullFrameRect = new FullFrameRect(new Texture2dProgram(programType));
            mIsInited = true;

        } catch (Exception e){
            YCLog.error(TAG, "init failed with exception " + YCLog.getExceptionString(e));
        }
        return mIsInited;
    }

    /**
     * Does nothing unless init succeeded. It clears the handles and sizes, so the first drainData
     * after a new init builds a fresh framebuffer.
     */
    public void uninit() {
        if (!mIsInited)
            return;

        if (mFullFrameRect != null) {
            mFullFrameRect.release(false);
            mFullFrameRect = null;
        }
        destoryFrameBuffer();

        mPreviewWidth = 0;
        mPreviewHeight = 0;
        mEncodeWidth = 0;
        mEncodeHeight = 0;
        mEncodeTransform = null;
        mIsInited = false;
    }

    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;
    private int mEncodeWidth = 0;
    private int mEncodeHeight = 0;
    private float[] mEncodeTransform = null;
    /**
     * Each Matrix call post-multiplies, so a coordinate goes through the rotation first, then the
     * mirror, then the crop, then the caller's transform. Example: preview 1280x720 gives a ratio
     * of 1.778, and encode 720x1280 gives 0.5625. That takes the else branch with scale 0.316 and
     * x offset 0.342, so only a centred strip 0.316 wide of the source is sampled.
     */
    private void updateTransform(float[] transform, int angle) {
        if (mEncodeTransform == null)
            mEncodeTransform = new float[16];

        System.arraycopy(transform, 0, mEncodeTransform, 0, transform.length);
        float previewScale = mPreviewWidth * 1.0f / mPreviewHeight;
        float encodeScale = mEncodeWidth * 1.0f / mEncodeHeight;

        if (encodeScale > previewScale) {
            float scale = previewScale / encodeScale;
            Matrix.translateM(mEncodeTransform, 0, 0, (1.0f - scale) / 2.0f, 0);
            Matrix.scaleM(mEncodeTransform, 0, 1.0f, scale, 1.0f);
        }
        else {
            float scale = encodeScale / previewScale;
            Matrix.translateM(mEncodeTransform, 0, (1.0f - scale) / 2.0f, 0, 0);
            Matrix.scaleM(mEncodeTransform, 0, scale, 1.0f, 1.0f);
        }

        // Scaling x by -1 and then shifting by -1 maps x to 1-x, which mirrors the image
        // horizontally inside the 0..1 range.
        Matrix.scaleM(mEncodeTransform, 0, -1.0f, 1.0f, 1.0f);
        Matrix.translateM(mEncodeTransform, 0, -1.0f, 0, 0);

        // Only 90, 180 and 270 rotate. Each rotation is about z and is followed by a shift back
        // into the unit square; any other angle leaves the image unrotated.
        if (angle == 90 || angle == 270) {
            Matrix.rotateM(mEncodeTransform, 0, angle, 0, 0, 1);
            if (angle == 90)
                Matrix.translateM(mEncodeTransform, 0, 0, -1, 0);
            else
                Matrix.translateM(mEncodeTransform, 0, -1, 0, 0);
        } else if (angle == 180) {
            Matrix.rotateM(mEncodeTransform, 0, 180, 0, 0, 1);
            Matrix.translateM(mEncodeTransform, 0, -1, -1, 0);
        }

    }

    private int mTextureId = -1;
    private int mFrameBufferId = -1;
    private byte[] mPixelArray = null;
    private ByteBuffer mPixelBuf = null;
    /**
     * Returns null when not initialised, when either encode size is not positive, or on any
     * exception, which is logged. Otherwise it returns width*height*4 RGBA bytes in glReadPixels
     * row order, bottom row first; for example, 640x360 gives 921600 bytes.
     */
    public byte[] drainData(int textureId, int encodeWidth, int encodeHeight, int previewWidth, int previewHeight, int angle, float[] transform) {
        if (!mIsInited || encodeWidth <= 0 || encodeHeight <= 0)
            return null;

        try {
            SystemClock.uptimeMillis();

            initFrameBuffer(encodeWidth, encodeHeight, previewWidth, previewHeight);
            SystemClock.uptimeMillis();

            // The viewport must match the encode size so the draw fills the whole attached texture
            // that glReadPixels reads back.
            GLES20.glViewport(0, 0, encodeWidth, encodeHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
            updateTransform(transform, angle);
            mFullFrameRect.drawFrame(textureId, mEncodeTransform, -1);

            SystemClock.uptimeMillis();

            // clear() puts the position back to 0. glReadPixels writes from that position, and the
            // get below relies on it to copy from the first byte.
            mPixelBuf.clear();
            GLES20.glReadPixels(0, 0, encodeWidth, encodeHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuf);
            // Unbinding restores the default framebuffer so later draws on this context are not
            // sent into the offscreen texture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            ByteBuffer byteBuffer = mPixelBuf;
            SystemClock.uptimeMillis();
            if (byteBuffer == null)
                return null;

            byteBuffer.get(mPixelArray);
            SystemClock.uptimeMillis();

            return mPixelArray;
        } catch (Exception e) {
            YCLog.error(TAG, "drainData failed with exception " + YCLog.getExceptionString(e));
            return null;
        }
    }

    private void initFrameBuffer(int encodeWidth, int encodeHeight, int previewWidth, int previewHeight) {
        // The framebuffer is rebuilt only when it is missing or the encode size has changed. A
        // change in preview size alone just updates the stored preview size that updateTransform
        // uses for the aspect ratio.
        if (mFrameBufferId == -1 || mTextureId == -1) {
            createFrameBuffer(encodeWidth, encodeHeight);
        } else {
            if (encodeWidth != mEncodeWidth || encodeHeight != mEncodeHeight) {
                destoryFrameBuffer();
                createFrameBuffer(encodeWidth, encodeHeight);
            }
        }

        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
    }

    private void createFrameBuffer(int encodeWidth, int encodeHeight) {
        mEncodeWidth = encodeWidth;
        mEncodeHeight = encodeHeight;
        mTextureId = genTexture(GLES20.GL_TEXTURE_2D, encodeWidth, encodeHeight);

        int frameBuffers[] = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        // The texture is attached as colour attachment 0, and the framebuffer is then unbound
        // again, so creation does not change which framebuffer is active.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, (mFrameBufferId = frameBuffers[0]));
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mTextureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Four bytes per pixel match the RGBA, unsigned-byte format passed to glReadPixels. The
        // direct buffer is what the GL call writes into, and the array is the copy handed back.
        mPixelArray = new byte[mEncodeWidth * mEncodeHeight * 4];
        mPixelBuf = ByteBuffer.allocateDirect(mEncodeWidth * mEncodeHeight * 4);
        mPixelBuf.order(ByteOrder.nativeOrder());
    }

    /**
     * Deletes each handle only if it is set, then resets it to -1. initFrameBuffer checks for -1
     * to know it must rebuild, so a second call does nothing.
     */
    private void destoryFrameBuffer() {
        if (mTextureId != -1) {
            int textures[] = new int[1];
            textures[0] = mTextureId;
            GLES20.glDeleteTextures(1, textures, 0);
            mTextureId = -1;
        }

        if (mFrameBufferId != -1) {
            int buffers[] = new int[1];
            buffers[0] = mFrameBufferId;
            GLES20.glDeleteFramebuffers(1, buffers, 0);
            mFrameBufferId = -1;
        }

        if (mPixelBuf != null) {
            mPixelBuf.clear();
            mPixelBuf = null;
        }
        mPixelArray = null;
    }

    /**
     * Allocates an empty RGBA texture of the given size, with null data, to act as the render
     * target. It uses linear filtering and edge clamping, and leaves the texture bound to target.
     */
    private int genTexture(int target, int width, int height) {
        int textures[] = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        //设置纹理过滤参数，deal with texture
        //GL_NEAREST: 临近点插值，速度优先，画面效果差，需要图片接近屏幕尺寸(NEAREST)
        //GL_LINEAR: 线性插值，画面效果优先，速度慢(LINEAR)
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        return textures[0];
    }
}
