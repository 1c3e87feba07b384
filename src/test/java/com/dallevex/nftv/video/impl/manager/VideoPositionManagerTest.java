package com.dallevex.nftv.video.impl.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.api.view.ISimpleVideoGetter;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** Where a video starts again: what the player's state listener keeps of its position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPositionManagerTest {

    private long mPosition;
    private long mDuration;
    private VideoPositionManager.VideoPositionListener mListener;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ArkValue.gContext = app;
        new BaseApp(app, 15, false, 0, 0, new Intent()).onCreate();
        new ServiceCenterAction().run();
        VideoPositionManager.getInstance().clearPosition();
        ISimpleVideoPlayer player = (ISimpleVideoPlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISimpleVideoPlayer.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCurrentPosition":
                            return mPosition;
                        case "getDuration":
                            return mDuration;
                        case "isPlaying":
                            return true;
                        default:
                            return null;
                    }
                });
        mListener = VideoPositionManager.getInstance().getPlayerStateListener();
        mListener.setOkPlayer(new ISimpleVideoGetter() {
            @Override
            public <T> T getController(Class<T> classType) {
                return null;
            }

            @Override
            public ISimpleVideoPlayer getPlayer() {
                return player;
            }
        });
        VideoInfo video = new VideoInfo();
        video.lVid = 7;
        ServiceCenter.getService(IVideoModule.class).setCurrentVideoInfo(video);
    }

    private static long kept() {
        return VideoPositionManager.getInstance().getPosition(7);
    }

    @Test
    public void pauseAndNewDataKeepThePositionTheEndAndAnOverrunDropIt() {
        mDuration = 60_000;
        mPosition = 12_000;
        mListener.onPauseAction();
        assertEquals(12_000, kept());
        // another video is set while this one plays
        mPosition = 20_000;
        mListener.onBeforeSetDataAction(new VideoInfo());
        assertEquals(20_000, kept());
        // played to the end
        mListener.onEndAction();
        assertEquals(0, kept());
        mListener.onPauseAction();
        assertEquals(20_000, kept());
        // a pause at (or past) the end is the end
        mPosition = 60_000;
        mListener.onPauseAction();
        assertEquals(0, kept());
    }

    @Test
    public void anErrorKeepsTheLastGoodPosition() {
        mDuration = 60_000;
        mPosition = 30_000;
        mListener.onPauseAction();
        // the failed player knows no duration: the position it had stays
        mDuration = 0;
        mPosition = 0;
        mListener.onErrorAction(-1);
        assertEquals(30_000, kept());
        mDuration = 60_000;
        mPosition = 31_000;
        mListener.onErrorAction(-1);
        assertEquals(31_000, kept());
    }
}
