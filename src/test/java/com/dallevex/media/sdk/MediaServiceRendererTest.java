package com.dallevex.media.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.dallevex.media.sdk.renderer.IVideoRenderer;
import com.dallevex.media.sdk.renderer.VideoRendererCallbackStub;
import com.dallevex.media.sdk.utils.AshmemFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
