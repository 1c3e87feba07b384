package com.dallevex.nftv.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLogMgr;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.player.video.KUrl;
import com.dallevex.nftv.player.video.KiwiHYVideoPlayer;
import com.dallevex.nftv.protocol.VideoDefinition;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.controller.VideoPlayerController;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.dallevex.nftv.video.room.R;
import com.dallevex.nftv.video.view.SimpleVideoPlayerView;
import com.dallevex.oak.componentkit.service.EndOfProgram;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.kiwi.barrage.BarrageSurfaceView;
import com.duowan.kiwi.barrage.BarrageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * The video room against the backend stand-in, on the platform player (Robolectric's MediaPlayer):
 * the room is opened as the program opens it for a video card (ActivityNavigation's video path).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VideoRoomPlayTest {

    private static final String VOD = "http://vod.videoapp.example/";
    private ActivityController<VideoRoomActivity> mRoom;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        EndOfProgram.run();
        Application app = RuntimeEnvironment.getApplication();
        ArkValue.gContext = app;
        new BaseApp(app, 15, false, 0, 0, new Intent()).onCreate();
        KLogMgr.init(app);
        new ServiceCenterAction().run();
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        VodTestHost.install();
        noCastPlayedYet();
    }

    /** The process has played no cast (after one, the program opens a video in the cast's room). */
    public static void noCastPlayedYet() {
        try {
            Field played = DLNAFeatureConfigHelper.class.getDeclaredField("hasDLNA");
            played.setAccessible(true);
            played.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() {
        if (mRoom != null && !mRoom.get().isDestroyed()) {
            mRoom.pause().stop().destroy();
        }
    }

    /** ActivityNavigation.toVideoRoom(vid, null): the player starts, the info is asked for, the room opens. */
    private VideoRoomActivity open(long vid) {
        ActivityNavigation.toVideoRoom(vid, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        mRoom = Robolectric.buildActivity(VideoRoomActivity.class, intent).setup();
        return mRoom.get();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            VodTestHost.display(mRoom.get().getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The address of the video at the rate the room chose. */
    private static String chosenAddress(long vid) {
        return VOD + vid + "/" + VideoSecondHelper.getRateManager().getSelectedRateInfo().rate + ".mp4";
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ISimpleVideoPlayer player(VideoRoomActivity room) {
        return ((SimpleVideoPlayerView) room.findViewById(R.id.video_player_container)).getPlayer();
    }

    private static boolean playing(VideoRoomActivity room) {
        return player(room).isPlaying() && room.findViewById(R.id.video_decoration).getVisibility() == View.GONE;
    }

    private static void press(VideoRoomActivity room, int keyCode) {
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void openingAVideoPlaysTheStandInsUrlForIt() throws Exception {
        VideoRoomActivity room = open(3001);
        waitFor(() -> playing(room));
        assertTrue(playing(room));
        assertEquals(chosenAddress(3001), VodTestHost.lastAddress());
        TextView title = room.findViewById(R.id.video_title_tv);
        assertEquals("五杀集锦", title.getText().toString());
    }

    /** The room's views laid out on a 1920x1080 screen. */
    private static void layOut(VideoRoomActivity room) {
        room.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        room.getWindow().getDecorView().layout(0, 0, 1920, 1080);
    }

    @Test
    public void choosingAnotherRatePlaysItsUrlFromTheSamePosition() throws Exception {
        VideoRoomActivity room = open(3002);
        waitFor(() -> playing(room));
        play(20_000);
        long before = player(room).getCurrentPosition();
        assertTrue(String.valueOf(before), before >= 19_000);

        // the menu opens with the up key (a TV's remote: out of touch mode); its rate page lists the video's rates
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        waitFor(() -> room.findViewById(R.id.video_rate_tab) != null);
        press(room, KeyEvent.KEYCODE_DPAD_UP);
        View rateTab = room.findViewById(R.id.video_rate_tab);
        assertNotNull(rateTab);
        rateTab.requestFocus();
        layOut(room);
        RecyclerView rates = room.findViewById(R.id.video_rate_list);
        String current = VideoSecondHelper.getRateManager().getSelectedRateInfo().rateName;
        View chosen = null;
        String chosenName = null;
        for (int i = 0; i < rates.getChildCount() && chosen == null; i++) {
            TextView row = rates.getChildAt(i).findViewById(com.dallevex.nftv.home.R.id.desc_text);
            if (!current.contentEquals(row.getText())) {
                chosen = rates.getChildAt(i).findViewById(com.dallevex.nftv.home.R.id.item_name);
                chosenName = row.getText().toString();
            }
        }
        assertNotNull("no other rate in the rate page", chosen);
        chosen.requestFocus();
        chosen.performClick();
        assertEquals(chosenName, VideoSecondHelper.getRateManager().getSelectedRateInfo().rateName);
        // the rate chosen keeps the focus, so the menu can still be used
        layOut(room);
        assertTrue(chosen.isFocused());
        String address = chosenAddress(3002);
        waitFor(() -> address.equals(VodTestHost.lastAddress()) && playing(room));
        assertEquals(address, VodTestHost.lastAddress());
        assertTrue(playing(room));
        long after = player(room).getCurrentPosition();
        assertTrue(before + " -> " + after, after >= before && after < before + 3_000);
    }

    @Test
    public void okPausesWithTheProgressBarAndOkAgainPlaysOn() throws Exception {
        VideoRoomActivity room = open(3001);
        waitFor(() -> playing(room));
        play(5_000);
        press(room, KeyEvent.KEYCODE_DPAD_CENTER);
        View bar = room.findViewById(R.id.video_controller);
        assertNotNull(bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        waitFor(() -> !player(room).isPlaying());
        assertFalse(player(room).isPlaying());
        long paused = player(room).getCurrentPosition();
        press(room, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> player(room).getCurrentPosition() > paused + 1_000);
        assertTrue(player(room).isPlaying());
    }

    @Test
    public void theProgressIsStillReportedAfterTheDecoderIsSwitched() throws Exception {
        VideoRoomActivity room = open(3001);
        waitFor(() -> playing(room));
        long[] reported = {-1};
        player(room).addVideoProgressUpdateListener((position, duration) -> reported[0] = position);
        // 更多设置's 硬解/软解 rebuilds the player
        SimpleVideoPlayerView view = room.findViewById(R.id.video_player_container);
        view.getController(VideoPlayerController.class).changeDecodeType();
        waitFor(() -> playing(room));
        reported[0] = -1;
        play(3_000);
        assertTrue(String.valueOf(reported[0]), reported[0] > 0);
    }

    @Test
    public void theVideosBarrageIsDrawnAsItPlays() throws Exception {
        VideoRoomActivity room = open(3007);
        waitFor(() -> playing(room));
        // 3007's barrage: six messages, the first at 2 s, then one each 9 s; each 3 s of play asks the
        // server for its barrage, and an answer that comes 2 s of play later is dropped: the server
        // answers in real time, so the video plays at the pace of a real clock
        for (int i = 0; i < 300 && shown(room).isEmpty(); i++) {
            play(50);
            Thread.sleep(50);
        }
        List<String> words = java.util.Arrays.asList("666", "太秀了", "学到了", "这波操作可以", "主播好强", "前排围观");
        assertTrue(shown(room).toString(), !shown(room).isEmpty() && words.containsAll(shown(room)));
    }

    @Test
    public void aVideoOpenedWithTheVideoBarrageClosedDrawsNoBarrage() throws Exception {
        // closed in a video room's menu (更多设置, 弹幕 关闭); the live room's stays open
        BarrageSettingConfig.setBarrageMode(true);
        BarrageSettingConfig.setVideoBarrageMode(false);
        try {
            VideoRoomActivity room = open(3007);
            waitFor(() -> playing(room));
            // as long as theVideosBarrageIsDrawnAsItPlays waits for 3007's barrage
            for (int i = 0; i < 300 && shown(room).isEmpty(); i++) {
                play(50);
                Thread.sleep(50);
            }
            assertTrue(shown(room).toString(), shown(room).isEmpty());
        } finally {
            BarrageSettingConfig.setVideoBarrageMode(true);
        }
    }

    /** What the barrage renderer stand-in has drawn over the video. */
    private static List<String> shown(VideoRoomActivity room) {
        View view = ((ViewGroup) room.findViewById(R.id.barrage_area)).getChildAt(0);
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
    public void theConfigCanChooseTheSystemPlayer() throws Exception {
        // vod_player_config 3: the system player, which draws into a TextureView
        com.dallevex.mtp.utils.Config.getInstance(RuntimeEnvironment.getApplication()).setString("key_dynamic_local_cache", "{\"vod_player_config\":\"3\"}");
        VideoRoomActivity room = open(3006);
        waitFor(() -> playing(room));
        assertTrue(playing(room));
        assertEquals(chosenAddress(3006), VodTestHost.lastAddress());
    }

    @Test
    public void reopeningAVideoResumesWhereItStopped() throws Exception {
        VideoRoomActivity room = open(3003);
        waitFor(() -> playing(room));
        play(15_000);
        long stopped = player(room).getCurrentPosition();
        mRoom.pause().stop().destroy();

        VideoRoomActivity again = open(3003);
        waitFor(() -> playing(again));
        long resumed = player(again).getCurrentPosition();
        assertTrue(stopped + " -> " + resumed, resumed >= stopped && resumed < stopped + 3_000);
    }

    @Test
    public void theEndOfAVideoMovesToTheNext() throws Exception {
        VideoRoomActivity room = open(3004);
        waitFor(() -> playing(room));
        // the recommended list comes from the server in real time, long before the end on a device
        waitFor(() -> ServiceCenter.getService(IVideoModule.class).getNextVideoInfo() != null);
        play(VodTestHost.DURATION);
        // the next video (the recommended list: the game's videos first) after a countdown
        waitFor(() -> chosenAddress(3009).equals(VodTestHost.lastAddress()) && playing(room));
        assertEquals(chosenAddress(3009), VodTestHost.lastAddress());
        assertEquals(3009, ServiceCenter.getService(IVideoModule.class).getCurrentVideoInfo().lVid);
        assertEquals("打野路线详解", ((TextView) room.findViewById(R.id.video_title_tv)).getText().toString());
    }

    @Test
    public void aFailingUrlShowsTheErrorView() throws Exception {
        for (String rate : new String[]{"4000", "2000", "1000"}) {
            VodTestHost.fail(VOD + "3005/" + rate + ".mp4");
        }
        VideoRoomActivity room = open(3005);
        View error = room.findViewById(R.id.video_decoration_error);
        // the player itself failed on the video's address (not the room before the info came)
        waitFor(() -> player(room).isErrorStatus() && error.getVisibility() == View.VISIBLE);
        assertTrue(player(room).isErrorStatus());
        assertEquals(View.VISIBLE, room.findViewById(R.id.video_decoration).getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_load_fail_hint),
                ((TextView) room.findViewById(R.id.tv_video_error)).getText().toString());
    }

    @Test
    public void aVideoPlayedToTheEndPlaysAgainFromAPosition() {
        KiwiHYVideoPlayer player = new KiwiHYVideoPlayer(RuntimeEnvironment.getApplication(), false, false, false, false, 0);
        player.setOnCompletionListener(null);
        player.setDataSource(new KUrl(VOD + "3001/1000.mp4", 3001));
        player.prepareAsync();
        play(500);
        player.start();
        play(VodTestHost.DURATION + 1_000);
        assertTrue(player.isComplete());

        player.start(10_000);
        play(1_000);
        assertFalse("replaying, not complete", player.isComplete());
        assertTrue("position " + player.getCurrentPosition(), player.getCurrentPosition() > 0);
        player.release();
    }

    @Test
    public void aSecondVideoChosenBeforeTheFirstsRoomOpensStopsTheFirst() throws Exception {
        // the app's own player (vod_player_config 2), which plays before its view is on the screen
        com.dallevex.mtp.utils.Config.getInstance(RuntimeEnvironment.getApplication()).setString("key_dynamic_local_cache", "{\"vod_player_config\":\"2\"}");
        // a card's video, with its address, starts before its room opens; another card is chosen first
        VideoInfo first = new VideoInfo();
        first.lVid = 3001;
        VideoDefinition definition = new VideoDefinition();
        definition.sDefinition = "1000";
        definition.sUrl = VOD + "3001/1000.mp4";
        first.vDefinitions = new ArrayList<>(java.util.Collections.singletonList(definition));
        VideoSecondHelper.preAttach(first, true, -1);
        for (int i = 0; i < 300 && VodTestHost.playing() == 0; i++) {
            play(100);
            Thread.sleep(10);
        }
        assertEquals(1, VodTestHost.playing());
        VideoRoomActivity room = open(3002);
        waitFor(() -> playing(room) && VodTestHost.playing() == 1);
        assertTrue(playing(room));
        assertEquals(1, VodTestHost.playing());
    }

    @Test
    public void aLiveStreamPlayedBackThatMovesPlaysOnFromTheNewAddress() {
        KiwiHYVideoPlayer player = new KiwiHYVideoPlayer(RuntimeEnvironment.getApplication(), false, false, false, true, 0);
        // the proxy starts the player once an address is prepared
        player.setOnPreparedListener(mp -> mp.start());
        player.setDataSource(new KUrl(VOD + "3001/1000.mp4", 3001));
        player.prepareAsync();
        play(10_000);
        long before = player.getCurrentPosition();
        player.updateLiveVodUrl(VOD + "3001/2000.mp4", "vod.videoapp.example");
        play(1_000);
        assertEquals(VOD + "3001/2000.mp4", VodTestHost.lastAddress());
        assertTrue(player.isPlaying());
        assertTrue(before + " -> " + player.getCurrentPosition(), player.getCurrentPosition() >= before);
        player.release();
    }
}
