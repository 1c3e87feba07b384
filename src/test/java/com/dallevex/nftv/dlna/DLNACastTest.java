package com.dallevex.nftv.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dallevex.cast.device.CastSender;
import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.dlna.live.impl.DLNALiveActivity;
import com.dallevex.nftv.launch.action.DlnaAction;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.nftv.dlna.video.impl.DLNAVideoRoomActivity;
import com.dallevex.nftv.dlna.video.impl.R;
import com.dallevex.nftv.video.VodTestHost;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.view.SimpleVideoPlayerView;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/**
 * A phone casts to the TV: the receiver that the app's start starts takes the sender's SOAP calls
 * on loopback and opens the cast pages.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class DLNACastTest {
    private static final String LIVE_URL = "http://127.0.0.1/1001.flv?ctype=huya";
    private static final String VIDEO_URL = "http://127.0.0.1/30001.mp4?from_type=huya";

    private Application mApp;
    private static String sBase;

    @Before
    public void setUp() throws Exception {
        int ssdpPort = CastSender.useLoopback();
        mApp = RuntimeEnvironment.getApplication();
        ArkValue.gContext = mApp;
        new BaseApp(mApp, 15, false, 0, 0, new Intent()).registerActivityLifecycleCallback();
        Config.init(mApp, null);
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        BackendServer.start();
        SoLoader.setInTestMode();
        Fresco.initialize(mApp);
        VodTestHost.install();
        if (sBase != null) {
            // a sender may cast again 2 s after the last cast
            Thread.sleep(2100);
        } else {
            // the dynamic config has switched the feature on; the start chain: the device level,
            // then the receiver (once: it lives as long as the process)
            Config.getInstance(mApp).setBoolean("key_enable_dlna_feature", true);
            DeviceUtil.initDevice(mApp);
            new DlnaAction(mApp, true).run();
            CastSender.waitFor(() -> shadowOf(mApp).peekNextStartedService() != null);
            CastSender.startServices(mApp);
            sBase = CastSender.find(ssdpPort);
        }
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private String soap(String action, String arguments) throws Exception {
        return CastSender.call(() -> CastSender.soap(sBase, action, "<InstanceID>0</InstanceID>" + arguments));
    }

    private Intent nextActivity() throws Exception {
        CastSender.waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        return shadowOf(mApp).getNextStartedActivity();
    }

    /**
     * The cast page that a cast opens: at once with the app in the foreground, through the relay
     * page in the background.
     */
    private Intent castRoom() throws Exception {
        Intent next = nextActivity();
        if (DLNAInvokeActivity.class.getName().equals(next.getComponent().getClassName())) {
            ActivityController<DLNAInvokeActivity> relayPage = Robolectric.buildActivity(DLNAInvokeActivity.class, next).create();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            next = nextActivity();
            relayPage.destroy();
        }
        return next;
    }

    @Test
    public void castLiveRoomOpensItsLiveRoom() throws Exception {
        soap("SetAVTransportURI", "<CurrentURI>" + LIVE_URL + "</CurrentURI><AnchorId>1001</AnchorId><GameId>1</GameId>");
        soap("Play", "<Speed>1</Speed>");

        Intent room = castRoom();
        assertEquals(DLNALiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1001, room.getLongExtra("presenterUid", 0));
        ActivityController<DLNALiveActivity> live = Robolectric.buildActivity(DLNALiveActivity.class, room).setup();
        assertFalse(live.get().isFinishing());

        String info = soap("GetTransportInfo", "");
        live.pause().stop().destroy();
        assertTrue(info, info.contains("<CurrentTransportState>PLAYING</CurrentTransportState>"));
    }

    @Test
    public void castLiveRoomOverTheCastVideoRoomSwitchesToIt() throws Exception {
        soap("SetAVTransportURI", "<CurrentURI>" + VIDEO_URL + "</CurrentURI><VideoId>30001</VideoId><AnchorId>1001</AnchorId>");
        ActivityController<DLNAVideoRoomActivity> video = Robolectric.buildActivity(DLNAVideoRoomActivity.class, castRoom()).setup();
        Thread.sleep(2100);

        soap("SetAVTransportURI", "<CurrentURI>" + LIVE_URL + "</CurrentURI><AnchorId>1001</AnchorId><GameId>1</GameId>");
        Intent room = castRoom();
        assertEquals(DLNALiveActivity.class.getName(), room.getComponent().getClassName());
        CastSender.waitFor(() -> video.get().isFinishing());
        video.pause().stop().destroy();
    }

    @Test
    public void castVideoOpensItsVideoRoomWhichSeeksAndStops() throws Exception {
        soap("SetAVTransportURI", "<CurrentURI>" + VIDEO_URL + "</CurrentURI><VideoId>30001</VideoId><AnchorId>1001</AnchorId>");
        Intent room = castRoom();
        assertEquals(DLNAVideoRoomActivity.class.getName(), room.getComponent().getClassName());

        // the room plays; the sender seeks, then stops it
        ActivityController<DLNAVideoRoomActivity> controller = Robolectric.buildActivity(DLNAVideoRoomActivity.class, room).setup();
        ISimpleVideoPlayer player = playing(controller);
        soap("Seek", "<Unit>REL_TIME</Unit><Target>00:00:30</Target>");
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // the answer may come before the main process's main thread has handed the seek on
        CastSender.waitFor(() -> player.getCurrentPosition() >= 30000);
        soap("Stop", "");
        CastSender.waitFor(() -> controller.get().isFinishing());
        controller.pause().stop().destroy();
        String info = soap("GetTransportInfo", "");
        assertTrue(info, info.contains("<CurrentTransportState>STOPPED</CurrentTransportState>"));
    }

    @Test
    public void aVideoOpenedByItsIdAfterACastPlaysInTheCastVideoRoom() throws Exception {
        soap("SetAVTransportURI", "<CurrentURI>" + VIDEO_URL + "</CurrentURI><VideoId>30001</VideoId><AnchorId>1001</AnchorId>");
        ActivityController<DLNAVideoRoomActivity> cast = Robolectric.buildActivity(DLNAVideoRoomActivity.class, castRoom()).setup();

        // a card that holds only the video's id (月下's video on the 精选 tab)
        ActivityNavigation.toVideoRoomByVid(3014);
        Intent room = nextActivity();
        assertEquals(DLNAVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        cast.pause().stop().destroy();
        ActivityController<DLNAVideoRoomActivity> controller = Robolectric.buildActivity(DLNAVideoRoomActivity.class, room).setup();
        playing(controller);
        controller.pause().stop().destroy();
    }

    /** The room's player, once it plays (the host's window shows its surface). */
    private static ISimpleVideoPlayer playing(ActivityController<DLNAVideoRoomActivity> room) throws Exception {
        ISimpleVideoPlayer player = ((SimpleVideoPlayerView) room.get().findViewById(R.id.video_player_container)).getPlayer();
        for (int i = 0; i < 50 && !player.isPlaying(); i++) {
            VodTestHost.display(room.get().getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(player.isPlaying());
        return player;
    }
}
