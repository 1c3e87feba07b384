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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLogMgr;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.live.LiveRoomEntrance;
import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.live.room.ILiveRoomFragment;
import com.dallevex.nftv.live.room.LiveRoomHelper;
import com.dallevex.nftv.live.status.GameAlertHelper;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
    public void enteringALivingRoomPlaysItsStream() throws Exception {
        Intent intent = new Intent();
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, 1001L);
        LiveRoomEntrance.enterInSecond(intent, ChannelHelper.exchangeTicket(intent), null, false, false);
        LivingSession.getInstance().joinChannel(false, false);
        waitFor("room-1001");
        assertTrue(playing(), playing().contains("flv.videoapp.example/live/room-1001.flv?uid="));
        // the line's anti-code comes with the stream address
        assertTrue(playing(), playing().contains("wsSecret="));
    }

    @Test
    public void switchingLineAndBitratePlaysTheOtherStream() throws Exception {
        Intent intent = new Intent();
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, 1001L);
        LiveRoomEntrance.enterInSecond(intent, ChannelHelper.exchangeTicket(intent), null, false, false);
        LivingSession.getInstance().joinChannel(false, false);
        waitFor("room-1001");
        IMultiLineModule lines = ServiceCenter.getService(IMultiLineModule.class);
        assertEquals(1, lines.getCurrentLineIndex());
        assertTrue(playing(), playing().contains("al.flv.videoapp.example/live/room-1001.flv"));

        lines.switchLineTo(2, 1200, true);
        waitFor("tx.flv");
        assertTrue(playing(), playing().contains("tx.flv.videoapp.example/live/room-1001.flv"));
        assertTrue(playing(), playing().contains("ratio=1200"));
        assertEquals(2, lines.getCurrentLineIndex());
        assertEquals(1200, lines.getCurrentBitrate());
    }

    @Test
    public void aRoomThatIsNotLivingShowsTheNotLivingViewAndPlaysNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final boolean[] ended = {false, false};
        final TextView notLiving = new TextView(app);
        notLiving.setText("not living");
        LiveRoomHelper helper = new LiveRoomHelper(new ILiveRoomFragment() {
            @Override public void delayPauseAction(int delayTime) { }
            @Override public void initLiveMenuFragment() { }
            @Override public void finish() { }
            @Override public boolean isFinishing() { return false; }
            @Override public boolean isActivityResumed() { return true; }
        }, false);
        FrameLayout content = new FrameLayout(app);
        helper.onCreate(null);
        helper.onCreateView(content, new GameAlertHelper.IInteractProvider() {
            @Override public View createNotLivingView(Context context) { return notLiving; }
            @Override public void onLiveEnd(boolean anchorStopLiving) { ended[0] = true; ended[1] = anchorStopLiving; }
            @Override public boolean delayStream() { return false; }
        });
        helper.onResume();

        Intent intent = new Intent();
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, 2001L);
        LiveRoomEntrance.enterInSecond(intent, ChannelHelper.exchangeTicket(intent), null, false, false);
        LivingSession.getInstance().joinChannel(false, false);
        for (int i = 0; i < 200 && !ended[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the room's end reaches the page", ended[0]);
        assertFalse("never started, not stopped", ended[1]);
        assertFalse(ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().isLiving());
        // the page's not-living view is shown in the page's content, inside the alert
        View view = notLiving;
        while (view != content) {
            assertEquals(View.VISIBLE, view.getVisibility());
            assertTrue("not inside the page's content", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        assertFalse(playing(), playing().contains("playing"));
        helper.onPause();
        helper.onDestroy();
    }
}
