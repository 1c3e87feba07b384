package com.dallevex.nftv.live.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.ark.ArkValue;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLogMgr;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.live.LiveRoomEntrance;
import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.live.room.ILiveRoomFragment;
import com.dallevex.nftv.live.room.LiveRoomHelper;
import com.dallevex.nftv.live.status.GameAlertHelper;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.room.api.INFTVLiveModule;
import com.dallevex.nftv.room.api.entity.LiveProgramEntity;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import standin.backend.BackendServer;

/** The live room's player pipeline: living info from the backend, lines, player 0. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomPlayTest {

    private HYMVideoLayout mLayout;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ArkValue.gContext = app;
        new BaseApp(app, 15, false, 0, 0, new Intent()).onCreate();
        // the settings stores are kept per process: each test starts with no saved line or bitrate
        com.dallevex.mtp.utils.Config.init(app, null);
        KLogMgr.init(app);
        new ServiceCenterAction().run();
        mLayout = new HYMVideoLayout(app);
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().createVideoView(0L, app, mLayout);
    }

    /** What the player's view shows: the stream it plays. */
    private String playing() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            View child = mLayout.getChildAt(i);
            if (child instanceof TextView) {
                text.append(((TextView) child).getText());
            }
        }
        return text.toString();
    }

    private void waitFor(String expected) throws InterruptedException {
        for (int i = 0; i < 200 && !playing().contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void aRoomsInfoThatComesBeforeThePageIsResumedIsHandledAtTheResume() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final boolean[] ended = {false};
        final boolean[] resumed = {false};
        LiveRoomHelper helper = new LiveRoomHelper(new ILiveRoomFragment() {
            @Override public void delayPauseAction(int delayTime) { }
            @Override public void initLiveMenuFragment() { }
            @Override public void finish() { }
            @Override public boolean isFinishing() { return false; }
            @Override public boolean isActivityResumed() { return resumed[0]; }
        }, false);
        helper.onCreate(null);
        helper.onCreateView(new FrameLayout(app), new GameAlertHelper.IInteractProvider() {
            @Override public View createNotLivingView(Context context) { return new TextView(context); }
            @Override public void onLiveEnd(boolean anchorStopLiving) { ended[0] = true; }
            @Override public boolean delayStream() { return false; }
        });

        // the card said living; the page is not resumed yet when the room's info comes
        Intent intent = new Intent();
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, 2001L);
        intent.putExtra("is_living", true);
        LiveRoomEntrance.enterInSecond(intent, ChannelHelper.exchangeTicket(intent), null, false, false);
        ILiveInfo info = ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo();
        for (int i = 0; i < 200 && !(info.getPresenterUid() == 2001L && info.isLiveInfoArrived()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("nothing shown before the resume", ended[0]);

        resumed[0] = true;
        helper.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the room's end reaches the page at its resume", ended[0]);
        helper.onPause();
        helper.onDestroy();
    }

    /** Leaves the room that plays and enters this presenter's room, as a card does. */
    private void enter(long presenterUid) throws InterruptedException {
        LivingSession.getInstance().leaveChannelAndView(true);
        Intent intent = new Intent();
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, presenterUid);
        LiveRoomEntrance.enterInSecond(intent, ChannelHelper.exchangeTicket(intent), null, false, false);
        LivingSession.getInstance().joinChannel(false, false);
        waitFor("room-" + presenterUid);
    }

    @Test
    public void theNextRoomStartsOnTheLineAndAtTheBitrateTheUserChoseLast() throws Exception {
        enter(1001L);
        IMultiLineModule lines = ServiceCenter.getService(IMultiLineModule.class);
        lines.switchLineTo(2, 500, true);
        waitFor("ratio=500");
        assertTrue(playing(), playing().contains("tx.flv.videoapp.example/live/room-1001.flv"));

        // room 1002 has AL's line only, and its own default is 1200
        enter(1002L);
        assertTrue(playing(), playing().contains("al.flv.videoapp.example/live/room-1002.flv"));
        assertTrue(playing(), playing().contains("ratio=500"));
        assertEquals(500, lines.getCurrentBitrate());

        // back in a room with both lines, the chosen one (the room's own pick is by chance)
        enter(1001L);
        assertTrue(playing(), playing().contains("tx.flv.videoapp.example/live/room-1001.flv"));
        lines.switchLineTo(2, 1200, true);
        waitFor("ratio=1200");

        // room 1003 has no 1200: the next lower bitrate
        enter(1003L);
        assertTrue(playing(), playing().contains("tx.flv.videoapp.example/live/room-1003.flv"));
        assertEquals(500, lines.getCurrentBitrate());
    }

    @Test
    public void theRoomMenuListsTheOtherLivingRoomsAndTheRoomsPrograms() throws Exception {
        Intent intent = new Intent();
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, 1001L);
        LiveRoomEntrance.enterInSecond(intent, ChannelHelper.exchangeTicket(intent), null, false, false);
        LivingSession.getInstance().joinChannel(false, false);
        waitFor("room-1001");

        INFTVLiveModule live = ServiceCenter.getService(INFTVLiveModule.class);
        final List<Long> rooms = new ArrayList<>();
        final List<String> programs = new ArrayList<>();
        Object owner = new Object();
        live.bindPresenterRecommendLiveList(owner, new ViewBinder<Object, List<NFTVListItem>>() {
            @Override
            public boolean bindView(Object view, List<NFTVListItem> items) {
                rooms.clear();
                for (int i = 0; items != null && i < items.size(); i++) {
                    rooms.add(items.get(i).lUid);
                }
                return false;
            }
        });
        live.bindLiveProgramList(owner, new ViewBinder<Object, LiveProgramEntity>() {
            @Override
            public boolean bindView(Object view, LiveProgramEntity entity) {
                programs.clear();
                for (int i = 0; entity != null && entity.programList != null && i < entity.programList.size(); i++) {
                    programs.add(entity.programList.get(i).sVideoTitle);
                }
                return false;
            }
        });
        live.requestPresenterRecommendLiveList(1001L, false);
        live.requestLiveProgramList(1001L);
        for (int i = 0; i < 200 && (rooms.isEmpty() || programs.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(rooms.toString(), rooms.contains(1002L) && rooms.contains(1003L));
        assertFalse(rooms.toString(), rooms.contains(1001L));
        assertEquals(List.of("峡谷晚间排位", "观众对局", "深夜复盘"), programs);
        live.unbindPresenterRecommendLiveList(owner);
        live.unbindLiveProgramList(owner);
    }
}
