package com.dallevex.nftv.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The host's part of video playback under Robolectric, whose MediaPlayer plays what it is told to know: every
 * http address is a video of a minute, ready 200 ms after it is asked for, and, as a device's player does once
 * the first picture is drawn, it reports MEDIA_INFO_VIDEO_RENDERING_START once per address it plays (from
 * wherever it starts). An address given to fail() cannot be opened. display() does the screen's part: a
 * TextureView on it gets its surface, as the device's renderer gives it once the view is drawn.
 */
public final class VodTestHost {

    public static final int DURATION = 60_000;
    private static final int PREPARE_DELAY = 200;
    private static final int FRAME_STEP = 100;

    /** The address each player last reported its first picture of. */
    private static final Map<MediaPlayer, DataSource> sDrawn = new WeakHashMap<>();
    private static volatile String sLastAddress;
    private static final Map<TextureView, Boolean> sShown = new WeakHashMap<>();

    private VodTestHost() {
    }

    public static void install() {
        sLastAddress = null;
        synchronized (sDrawn) {
            sDrawn.clear();
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String address = address(source);
            if (address == null || !address.startsWith("http")) {
                return null;
            }
            sLastAddress = address;
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(DURATION, PREPARE_DELAY);
            ShadowMediaPlayer.MediaEvent firstPicture = (player, shadow) -> {
                synchronized (sDrawn) {
                    if (source.equals(sDrawn.get(player))) {
                        return;
                    }
                    sDrawn.put(player, source);
                }
                shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            };
            for (int offset = 0; offset < DURATION; offset += FRAME_STEP) {
                info.scheduleEventAtOffset(offset, firstPicture);
            }
            return info;
        });
    }

    /** Gives each TextureView under the view that has none yet its surface. */
    public static void display(View view) {
        if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            if (texture.getSurfaceTextureListener() != null && !sShown.containsKey(texture)) {
                sShown.put(texture, true);
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                display(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The address cannot be opened (as a missing file). */
    public static void fail(String address) {
        ShadowMediaPlayer.addException(DataSource.toDataSource(address), new IOException("cannot open " + address));
    }

    /** How many of the players that have drawn a picture are playing now. */
    public static int playing() {
        int playing = 0;
        synchronized (sDrawn) {
            for (MediaPlayer player : sDrawn.keySet()) {
                if (player.isPlaying()) {
                    playing++;
                }
            }
        }
        return playing;
    }

    /** The address the last player was given. */
    public static String lastAddress() {
        return sLastAddress;
    }

    private static String address(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
