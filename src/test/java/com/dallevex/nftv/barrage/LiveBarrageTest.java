package com.dallevex.nftv.barrage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dallevex.hysignal.core.HySignalClient;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.live.LiveRoomEntrance;
import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.protocol.MessageNotice;
import com.dallevex.nftv.protocol.UserBase;
import com.dallevex.nftv.transmit.impl.hysignal.biz.HySignalPushManager;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLogMgr;
import com.duowan.kiwi.barrage.BarrageSurfaceView;
import com.duowan.kiwi.barrage.BarrageView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;
import standin.backend.HySignalAnswers;

/** Barrage of the room being watched: pushed by the server to the room's channel, drawn over the video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveBarrageTest {

    private BarrageComponent mBarrage;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        if (mBarrage != null) {
            mBarrage.end();
        }
        LivingSession.getInstance().leaveChannelAndView(true);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The app's start as far as the live player's video view, with the push link connected. */
    private static Application startWithVideoView() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ArkValue.gContext = app;
        new BaseApp(app, 15, false, 0, 0, new Intent()).onCreate();
        KLogMgr.init(app);
        new ServiceCenterAction().run();
        HySignalPushManager.getInstance().init();
        waitFor(() -> HySignalClient.getLinkStatus() == HySignalClient.LINK_STATE_CONNECTED);
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule()
                .createVideoView(0L, app, new HYMVideoLayout(app));
        return app;
    }

    private static void joinRoom1001() throws InterruptedException {
        Intent intent = new Intent();
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, 1001L);
        LiveRoomEntrance.enterInSecond(intent, ChannelHelper.exchangeTicket(intent), null, false, false);
        LivingSession.getInstance().joinChannel(false, false);
        waitFor(() -> HySignalAnswers.online("live:1001"));
    }

    private static byte[] barrage(String text) {
        MessageNotice notice = new MessageNotice();
        notice.tUserInfo = new UserBase();
        notice.tUserInfo.lUid = 5;
        notice.sContent = text;
        notice.iShowMode = 0;
        return notice.toByteArray();
    }

    /** What the barrage renderer stand-in has drawn. */
    private static List<String> shown(FrameLayout area) {
        View view = area.getChildAt(0);
        List<CharSequence> texts = view instanceof BarrageView
                ? ((BarrageView) view).getRender().getShownBarrages()
                : ((BarrageSurfaceView) view).getRender().getShownBarrages();
        List<String> out = new ArrayList<>();
        for (CharSequence text : texts) {
            out.add(text.toString());
        }
        return out;
    }

    @Test
    public void theRoomsBarrageIsDrawnOverTheVideo() throws Exception {
        Application app = startWithVideoView();

        FrameLayout area = new FrameLayout(app);
        mBarrage = new BarrageComponent(app, area);
        mBarrage.start();
        assertTrue("the renderer's view is in the barrage area", area.getChildCount() == 1);

        joinRoom1001();

        HySignalAnswers.push("live:1001", 1400, barrage("主播好厉害"));
        waitFor(() -> shown(area).contains("主播好厉害"));

        // another room's barrage does not come here
        HySignalAnswers.push("live:1002", 1400, barrage("别的房间"));
        HySignalAnswers.push("live:1001", 1400, barrage("再来一局"));
        waitFor(() -> shown(area).contains("再来一局"));
        assertFalse(shown(area).toString(), shown(area).contains("别的房间"));
    }

    @Test
    public void aRoomLeftWhenItsVerificationIsRevokedIsJoinedAgainWithThePassword() throws Exception {
        startWithVideoView();
        joinRoom1001();

        ILiveInfo info = LivingSession.getInstance().getLiveInfo();
        info.setHasVerified(false);
        waitFor(() -> !HySignalAnswers.online("live:1001"));
        // the living info's answer to the entered password, set on the room's thread
        Thread answer = new Thread(() -> {
            info.setPassword("1234");
            info.setHasVerified(true);
        });
        answer.start();
        answer.join();
        waitFor(() -> HySignalAnswers.online("live:1001"));
    }
}
