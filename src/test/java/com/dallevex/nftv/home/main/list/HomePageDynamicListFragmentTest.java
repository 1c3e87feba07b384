package com.dallevex.nftv.home.main.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.dlna.live.api.IDLNALiveModule;
import com.dallevex.nftv.dlna.live.impl.DLNALiveActivity;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.livingroom.LivingRoomActivity;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.VideoCategoryActivity;
import com.dallevex.nftv.video.VideoRoomActivity;
import com.dallevex.nftv.video.VideoRoomPlayTest;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.stream.Collectors;

import standin.backend.BackendServer;

/**
 * A tab page of the home (the recommended tab) on the backend stand-in's rows: OK on its cards, and coming back to
 * the home. The clock of the list's refresh timer (TimerChecker) is the main looper's, so time can pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", instrumentedPackages = "com.dallevex.nftv.utils.TimerChecker")
public class HomePageDynamicListFragmentTest {

    private static final String THEMES = "nftvui/getNFTVMainTabTheme";
    private static BackendServer sServer;
    private ActivityController<HomePage> mHome;

    @BeforeClass
    public static void backend() throws Exception {
        sServer = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        TvStartEnv.newProcess();
        TvStartEnv.consentGiven();
        VideoRoomPlayTest.noCastPlayedYet();
    }

    @After
    public void tearDown() {
        mHome.pause().stop().destroy();
    }

    private HomePage home() throws InterruptedException {
        mHome = Robolectric.buildActivity(HomePage.class, new Intent(RuntimeEnvironment.getApplication(), HomePage.class)
                .putExtra(HomePage.TARGET_TAG_ID, "fix-recommend")).setup();
        HomePage page = mHome.get();
        TvStartEnv.await(() -> find(page.getWindow().getDecorView(), "下路双人组") != null);
        return page;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that the view shows, one after another. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** OK on the card that shows the text (the list scrolled down to it): the card's click, and the page it starts. */
    private static Intent ok(HomePage page, String text) {
        View card = find(page.getWindow().getDecorView(), "热门直播");
        while (!(card instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        RecyclerView list = (RecyclerView) card;
        for (int row = 0; (card = find(list, text)) == null && row < list.getAdapter().getItemCount(); row++) {
            list.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(text + " starts no page", next);
        return next;
    }

    private static int themeCalls() {
        return (int) sServer.getCalls().stream().filter(THEMES::equals).count();
    }

    /** The home page goes to the background for the given time and comes back. */
    private void leaveFor(Duration time) {
        mHome.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        mHome.restart().resume();
    }

    @Test
    public void okOnACardOpensWhatItsActionNames() throws Exception {
        HomePage page = home();

        Intent live = ok(page, "下路双人组");
        assertEquals(LivingRoomActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1005L, live.getLongExtra("presenterUid", 0));
        // its click is logged, keyed by the card's trace id: the room's uid, its place in the row
        String clicks = ShadowLog.getLogsForTag("Statistics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("event usr/click/nav-content")).collect(Collectors.joining("\n"));
        assertTrue(clicks, clicks.contains("\"uid\":\"1005\""));

        // the "more" card's action is a router link: the game's video category
        Intent more = ok(page, "更多");
        assertEquals(VideoCategoryActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("video-1", more.getStringExtra("categoryId"));

        Intent video = ok(page, "五杀集锦");
        assertEquals(VideoRoomActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(3001L, ((VideoInfo) video.getParcelableExtra("video_info")).lVid);
    }

    @Test
    public void theLargeCardPlaysItsRoomInPlace() throws Exception {
        HomePage page = home();
        View player = page.findViewById(R.id.fl_recommend_play_player_container);
        // the live player shows the stream it plays: the room of the row's large card
        TvStartEnv.await(() -> texts(player).startsWith("playing http://") && texts(player).contains("/live/room-1001.flv?"));
    }

    @Test
    public void aLiveRoomCastOverThePlayingCardPlays() throws Exception {
        HomePage page = home();
        View player = page.findViewById(R.id.fl_recommend_play_player_container);
        TvStartEnv.await(() -> texts(player).contains("/live/room-1001.flv?"));
        // the cast receiver hands a phone's cast on to the live module while the home page is on top
        ServiceCenter.getService(IDLNALiveModule.class).startLive(page, "http://127.0.0.1/1003.flv?ctype=huya", 1003, 0, 0, true);
        Intent cast = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Android pauses the home page before it creates the cast room
        mHome.pause().stop();
        ActivityController<DLNALiveActivity> room = Robolectric.buildActivity(DLNALiveActivity.class, cast).setup();
        View roomView = room.get().getWindow().getDecorView();
        TvStartEnv.await(() -> texts(roomView).contains("/live/room-1003.flv?"));
        assertFalse(room.get().isFinishing());
        room.pause().stop().destroy();
        mHome.restart().resume();
    }

    @Test
    public void comingBackAfterTheRefreshTimeReloadsTheList() throws Exception {
        HomePage page = home();
        int loaded = themeCalls();

        // back from a room after a minute: the list stays
        leaveFor(Duration.ofMinutes(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loaded, themeCalls());

        // back after the list's refresh time (20 minutes when the config names none): the tab loads again
        leaveFor(Duration.ofMinutes(20));
        TvStartEnv.await(() -> themeCalls() > loaded);
        TvStartEnv.await(() -> find(page.getWindow().getDecorView(), "下路双人组") != null);
    }
}
