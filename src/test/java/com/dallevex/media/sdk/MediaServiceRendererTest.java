package com.dallevex.media.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.Surface;

import com.dallevex.media.sdk.renderer.IVideoRenderer;
import com.dallevex.media.sdk.renderer.VideoRendererCallbackStub;
import com.dallevex.media.sdk.utils.AshmemFile;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYDrawUtil;
import com.dallevex.sdk.live.video.harddecode.HYMDataSource;
import com.dallevex.sdk.live.video.harddecode.HYMHardVideoPlayer;
import com.dallevex.sdk.live.video.harddecode.HYMOBHardVideoDecoder;
import com.dallevex.sdk.live.video.harddecode.HYMVideoHeader;
import com.dallevex.sdk.live.video.harddecode.HYMVideoRender;
import com.dallevex.sdk.live.video.harddecode.HYMediaConfig;
import com.dallevex.sdk.live.video.harddecode.HYMediaPlayer;
import com.dallevex.sdk.live.video.harddecode.OnOffscreenSurfaceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The media service's video renderer draws the frames the player writes into its input memory, on its GL render
 * thread, and reports each one drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaServiceRendererTest {

    @Test
    public void framesWrittenIntoTheInputMemoryAreDrawnAndReported() throws Exception {
        IVideoRenderer renderer = Robolectric.setupService(MediaService.class).createVideoRenderer();
        Bundle config = new Bundle();
        config.putInt("key.width", 16);
        config.putInt("key.height", 8);
        config.putBoolean("key.use.input.memory", true);
        // the JVM host offers EGL14 alone
        config.putBoolean("key.use.khronos_egl", false);
        renderer.config(config);
        final CountDownLatch first = new CountDownLatch(1);
        final CountDownLatch rendered = new CountDownLatch(2);
        renderer.setCallback(new VideoRendererCallbackStub() {
            @Override
            public void onRenderFrame() {
                first.countDown();
                rendered.countDown();
            }

            @Override
            public void onCaptureFrame(String capturedFile, int error) {
            }

            @Override
            public void onDecodeFrame() {
            }
        });

        AshmemFile memory = new AshmemFile(renderer.getInputMemoryFile(), renderer.getInputMemoryFileSize(),
                AshmemFile.MODE_READ_WRITE);
        byte[] frame = new byte[16 * 8 * 3 / 2];
        memory.writeBytes(frame, 0, 0, frame.length);
        assertTrue(renderer.fillFrame(0, 16, 8, 0));
        // a frame that comes while the one before still waits for the render thread is an overrun, not drawn apart
        assertTrue(first.await(60, TimeUnit.SECONDS));
        assertTrue(renderer.fillFrame(0, 16, 8, 40));
        assertTrue(rendered.await(60, TimeUnit.SECONDS)); // the first frame waits for the GL render thread to start, slow on a loaded host
        // a frame larger than the configured size has no room in the memory
        assertFalse(renderer.fillFrame(0, 32, 8, 80));

        renderer.setOutputSurface(null, 0, 0);
        renderer.release();
    }

    @Test
    public void aFramesSeiIsHandedOnWhenTheFrameOfItsPtsIsRendered() {
        byte[] sei = {1, 0, 0, 0, 5, 0, 0, 0, 3, 0, 0, 0, 7, 8, 9};
        assertArrayEquals(sei, renderFrameWithSei(sei)[1]);
    }

    @Test
    public void anSeiPayloadLongerThan255BytesIsHandedOnWhole() {
        byte[] sei = new byte[12 + 300];
        sei[0] = 1; // one entry, of type 5, of 300 bytes, little-endian
        sei[4] = 5;
        sei[8] = (byte) 300;
        sei[9] = 1;
        Arrays.fill(sei, 12, sei.length, (byte) 7);
        byte[] group = renderFrameWithSei(sei)[0];
        // the type's group: the count of entries, then each one's length and payload, big-endian
        assertEquals(4 + 4 + 300, group.length);
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0, 0, 1, 44, 7}, Arrays.copyOf(group, 9));
    }

    /** Feeds a frame of pts 40 with its SEI to a hard decode player and renders it: the onSeiData and onSeiDataAndType data. */
    private static byte[][] renderFrameWithSei(byte[] sei) {
        final byte[][] got = new byte[2][];
        HYMHardVideoPlayer player = new HYMHardVideoPlayer(new HYMediaConfig(), null);
        player.setDataSource(new HYMDataSource(1, 2));
        player.setSeiDataListener(new HYMediaPlayer.OnSeiDataListener() {
            @Override public void onSeiData(byte[] data, int width, int height, int left, int top) { got[0] = data; }
            @Override public void onSeiDataAndType(byte[] data, int width, int height, int left, int top) { got[1] = data; }
            @Override public void onSeiDataEx(byte[] data) { }
        });
        player.onVideoFrame(40, 40, new byte[]{0, 0, 0, 1, 0x41, 0}, 1000, 6, 0, 0, sei);
        ReflectionHelpers.setField(player, "mRenderPts", 40L); // the decoder has put out the frame of pts 40
        HYMediaPlayer.OnRenderListener render = ReflectionHelpers.getField(
                ReflectionHelpers.getField(player, "mVideoRender"), "mRenderListener");
        render.onRenderingInfo(0, 0, 64, 48);
        player.release();
        return got;
    }

    @Test
    public void drainDataTurnsTheFrameByTheAngleItIsGiven() {
        HYDrawUtil drawUtil = new HYDrawUtil();
        assertTrue(drawUtil.init(false));
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        assertNotNull(drawUtil.drainData(1, 4, 4, 4, 4, 0, identity));
        float[] corner = new float[4];
        Matrix.multiplyMV(corner, 0, ReflectionHelpers.<float[]>getField(drawUtil, "mEncodeTransform"), 0,
                new float[]{0, 0, 0, 1}, 0);
        // no turn: the frame is only mirrored, its corner (0, 0) read from (1, 0); turned by 180 it would be (0, 1)
        assertArrayEquals(new float[]{1, 0, 0, 1}, corner, 1e-6f);
        drawUtil.uninit();
    }

    @Test
    @Config(instrumentedPackages = "com.dallevex.sdk.live.video.harddecode.HYMOBHardVideoDecoder") // native calls do nothing
    public void theOffscreenDecoderIsMadeAgainAfterItWasReleased() {
        HYMVideoHeader header = HYMVideoHeader.create("", null, 0, 64, 48);
        HYMOBHardVideoDecoder decoder = ReflectionHelpers.callConstructor(HYMOBHardVideoDecoder.class,
                from(HYMediaConfig.class, new HYMediaConfig()), from(HYMVideoHeader.class, header));
        ReflectionHelpers.callInstanceMethod(decoder, "release");
        ReflectionHelpers.callInstanceMethod(decoder, "setOffscreenSurface",
                from(Surface.class, new Surface(new SurfaceTexture(1))));
        ReflectionHelpers.callInstanceMethod(decoder, "setVideoMIME", from(String.class, "video/hevc"));
        ReflectionHelpers.callInstanceMethod(decoder, "reCreateCodec");
        ReflectionHelpers.callInstanceMethod(decoder, "setVideoHeader", from(HYMVideoHeader.class, header));
        assertNotNull(ReflectionHelpers.getField(decoder, "mHyDecoderwrapper"));
    }

    @Test
    public void theFixedAspectScaleModesDrawTheBoxTheirNamesSay() throws Exception {
        HYMVideoRender render = ReflectionHelpers.callConstructor(
                Class.forName("com.dallevex.sdk.live.video.harddecode.HYMHardVideoRender").asSubclass(HYMVideoRender.class),
                from(String.class, ""), from(HYMVideoHeader.class, HYMVideoHeader.create("", "video/avc")),
                from(OnOffscreenSurfaceListener.class, null), from(boolean.class, false));
        assertEquals("Size{width=1440, height=1080, x=240, y=0}", fitSize(render, 1920, 1080, HYConstant.ScaleMode.ClipToBounds4_4X3));
        assertEquals("Size{width=1440, height=810, x=0, y=135}", fitSize(render, 1440, 1080, HYConstant.ScaleMode.ClipToBounds3_16X9));
        render.release();
    }

    private static String fitSize(HYMVideoRender render, int viewWidth, int viewHeight, HYConstant.ScaleMode mode) {
        return String.valueOf((Object) ReflectionHelpers.callInstanceMethod(render, "CalcFitSize", from(int.class, 640),
                from(int.class, 360), from(int.class, viewWidth), from(int.class, viewHeight),
                from(HYConstant.ScaleMode.class, mode)));
    }
}
