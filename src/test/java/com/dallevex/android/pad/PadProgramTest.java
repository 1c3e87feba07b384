package com.dallevex.android.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.update.DownloadService;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.live.LiveActivity;
import com.dallevex.android.pad.mainpage.MainActivity;
import com.dallevex.android.pad.personal.LoginActivity;
import com.dallevex.android.pad.personal.WatchHistoryEntry;
import com.dallevex.android.pad.personal.WatchHistoryService;
import com.dallevex.android.pad.search.HotSearchView;
import com.dallevex.android.pad.settings.FeedbackActivity;
import com.dallevex.android.pad.settings.SettingsActivity;
import com.dallevex.media.FlvSdk;
import com.dallevex.media.player.VideoDecoderAgent;
import com.dallevex.nftv.AccountTestEnv;
import com.duowan.HUYA.BannerItem;
import com.duowan.HUYA.MessageNotice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/**
 * The tablet program against the backend stand-in: its home page and banner, categories, all rooms, a game's live list and a
 * room with its lines, rates and barrage, search by hot word and its history, login shown on the personal page, subscriptions and watch history, the
 * update offered at the start, and the settings' feedback and logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PadProgramTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void startsToTheHomePageWithTheGamesOfTheBackend() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> titles = waitForTexts(main, R.id.title, 3);
        assertEquals("[英雄联盟, 王者荣耀, 绝地求生]", titles.subList(0, 3).toString());
    }

    @Test
    public void aGameOpensItsLiveListAndARoomPlaysItsStream() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTexts(main, R.id.title, 1);
        main.findViewById(R.id.title_layout).performClick();
        // the live list of the first game replaces the home page
        List<String> nicks = waitForTexts(main.findViewById(R.id.swipe_target).getRootView(), R.id.nick, 3, "峡谷之巅");
        assertTrue(nicks.toString(), nicks.contains("阿狸老师") && !nicks.contains("王者小鱼"));
        View card = findText(main.getWindow().getDecorView(), "峡谷之巅");
        while (card.getParent() != null && !(card.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());

        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, room).setup();
        for (int i = 0; i < 100 && FlvSdk.playingUrls().isEmpty(); i++) {
            idle();
        }
        assertTrue(FlvSdk.playingUrls().toString(), FlvSdk.playingUrls().get(0).contains("/pad-2001"));
        live.pause().stop().destroy();
    }

    @Test
    public void aRoomPlaysOnOnceItsPictureShows() {
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, room()).setup();
        waitForPlaying("pad-2001");
        View progress = live.get().findViewById(R.id.progress_bar);
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            idle();
        }
        // a replay (3 s after a start without a picture) shows the progress bar again
        for (int i = 0; i < 80; i++) {
            assertTrue("the room waits for its picture or restarts", progress.getVisibility() != View.VISIBLE);
            idle();
        }
        live.pause().stop().destroy();
    }

    @Test
    public void aRoomLeftBeforeItsPictureShowsDoesNotPlayOn() {
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, room()).setup();
        waitForPlaying("pad-2001");
        // left at once: the replay that waits 3 s for the picture must not start the stream again
        live.pause().stop();
        List<String> playing = FlvSdk.playingUrls();
        for (int i = 0; i < 80; i++) {
            idle();
        }
        assertEquals(playing, FlvSdk.playingUrls());
        live.destroy();
    }

    @Test
    public void thePlayerClosesWhileTheRenderThreadReportsAFrame() throws Exception {
        CountDownLatch closing = new CountDownLatch(1);
        VideoDecoderAgent agent = agentWithItsFirstFrameHeldUntil(closing);
        // close waits to join the render thread, whose frame goes on to the agent's lock
        assertTrue("close kept the lock that the render thread's frame waits for", endsOnceTheFrameGoesOn(agent::close, closing));
    }

    @Test
    public void aNewPictureSizeComesWhileTheRenderThreadReportsAFrame() throws Exception {
        CountDownLatch resizing = new CountDownLatch(1);
        VideoDecoderAgent agent = agentWithItsFirstFrameHeldUntil(resizing);
        // the SPS of an 80x48 picture: the renderer of the 64x48 one is stopped for a new one
        Runnable header = () -> agent.setHeader(new byte[]{0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x0a,
                (byte) 0xda, 0x15, (byte) 0xe4, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80});
        assertTrue("the new header kept the lock that the render thread's frame waits for", endsOnceTheFrameGoesOn(header, resizing));
        assertEquals(80, agent.getWidth());
        agent.close();
    }

    /** Runs the step on a thread of its own until it waits, lets the held frame go on, and tells whether the step ended. */
    private static boolean endsOnceTheFrameGoesOn(Runnable step, CountDownLatch held) throws InterruptedException {
        Thread thread = new Thread(step);
        thread.start();
        while (thread.isAlive() && thread.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        held.countDown();
        thread.join(30000);
        return !thread.isAlive();
    }

    /** A decoder agent playing a 64x48 picture whose first frame's report holds the render thread until release. */
    private VideoDecoderAgent agentWithItsFirstFrameHeldUntil(CountDownLatch release) throws Exception {
        idle(); // the application's bind of its media service connects
        VideoDecoderAgent agent = new VideoDecoderAgent();
        agent.setInstance(agent);
        CountDownLatch inFrame = new CountDownLatch(1);
        agent.setOnVideoRenderListener(new VideoDecoderAgent.OnVideoRenderListener() {
            @Override
            public void renderStart() {
                inFrame.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void renderStop() {
            }

            @Override
            public void onReport(Bundle result) {
            }
        });
        agent.open(0);
        // the SPS and PPS of a 64x48 picture, then a picture
        agent.setHeader(new byte[]{0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x0a, (byte) 0xda, 0x11, (byte) 0xe4, 0, 0, 0,
                1, 0x68, (byte) 0xce, 0x38, (byte) 0x80});
        agent.decodeVideo(ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x65, (byte) 0x88}), 0);
        assertTrue(inFrame.await(60, TimeUnit.SECONDS));
        return agent;
    }

    @Test
    public void searchFindsTheMatchingPresenterAndRoom() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_btn).performClick();
        idle();
        EventBus.getDefault().post(new BusEvent.SetKeyword("王者"));
        List<String> nicks = waitForTexts(main, R.id.nick, 1);
        assertTrue(nicks.toString(), nicks.contains("王者小鱼") && !nicks.contains("峡谷之巅"));
    }

    @Test
    public void aHotWordIsSearchedAndKeptInTheSearchHistory() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_btn).performClick();
        waitForTexts(main.getWindow().getDecorView(), R.id.text, 1, "王者小鱼");
        assertTrue("the search page opens without the cancel of a search", !main.findViewById(R.id.cancel).isShown());
        View word = findText(main.findViewById(R.id.top_search), "王者小鱼");
        while (word.getParent() != main.findViewById(R.id.top_search)) {
            word = (View) word.getParent();
        }
        word.performClick();
        waitForTexts(main.getWindow().getDecorView(), R.id.nick, 1, "王者小鱼");
        main.findViewById(R.id.cancel).performClick();
        List<String> history = waitForTexts(main.findViewById(R.id.history_search), 0, 1, null);
        assertEquals("[王者小鱼]", history.toString());
    }

    @Test
    public void theSearchHistoryIsClearedByItsClearButton() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_btn).performClick();
        idle();
        ((HotSearchView) main.findViewById(R.id.hot_search_layout)).addHistory("上单");
        View clear = main.findViewById(R.id.clear_history);
        assertTrue("the history shows its clear button", clear.isShown());
        clear.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn0).performClick();
        idle();
        assertTrue(main.findViewById(R.id.no_search_layout).isShown());
        assertFalse(main.findViewById(R.id.history_search).isShown());
    }

    @Test
    public void aLoginShowsTheUserOnThePersonalPage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.personal_btn).performClick();
        idle();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.username)).setText("pad-tester");
        ((EditText) login.get().findViewById(R.id.password)).setText("secret-1");
        login.get().findViewById(R.id.login).performClick();
        for (int i = 0; i < 100 && !login.get().isFinishing(); i++) {
            idle();
        }
        assertTrue("the login screen closes after the login", login.get().isFinishing());
        main.get().findViewById(R.id.personal_btn).performClick();
        idle();
        TextView nick = main.get().findViewById(R.id.nick_layout).findViewById(R.id.nick);
        for (int i = 0; i < 100 && !nick.getText().toString().startsWith("用户"); i++) {
            idle();
        }
        assertTrue(nick.getText().toString(), nick.getText().toString().startsWith("用户"));
    }

    @Test
    public void anAccountThatNeedsTheSmsCheckLogsInWithTheCodeSentToItsMobileAndNotAWrongOne() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.username)).setText("pad-guarded");
        ((EditText) login.get().findViewById(R.id.password)).setText("secret-1");
        login.get().findViewById(R.id.login).performClick();
        View check = login.get().findViewById(R.id.sms_verify_layout);
        for (int i = 0; i < 100 && AccountTestEnv.smsCode("13800138000") == null; i++) {
            idle();
        }
        String code = AccountTestEnv.smsCode("13800138000");
        assertEquals(View.VISIBLE, check.getVisibility());
        ((EditText) check.findViewById(R.id.edit)).setText(code.equals("000000") ? "000001" : "000000");
        check.findViewById(R.id.verify).performClick();
        for (int i = 0; i < 100 && !check.findViewById(R.id.verify).isEnabled(); i++) {
            idle();
        }
        assertTrue("a wrong code can be given again", check.findViewById(R.id.verify).isEnabled() && !login.get().isFinishing());
        ((EditText) check.findViewById(R.id.edit)).setText(code);
        check.findViewById(R.id.verify).performClick();
        for (int i = 0; i < 100 && !login.get().isFinishing(); i++) {
            idle();
        }
        assertTrue("the login screen closes after the check", login.get().isFinishing());
        login.pause().stop().destroy();
    }

    @Test
    public void aTappedBannerOfTheHomePageOpensItsPage() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTexts(main, R.id.title, 1);
        touch(main.findViewById(R.id.banner), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP);
        idle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dallevex.android.common.activity.WebActivity", web.getComponent().getClassName());
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("http://event.example/"));
    }

    @Test
    public void aBannerOpensOnlyOnATapAndWithItsLinkAsGiven() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTexts(main, R.id.title, 1);
        ViewGroup banner = main.findViewById(R.id.banner);
        long now = SystemClock.uptimeMillis();
        // the outer list takes a vertical scroll that starts on the banner: a cancel, no tap
        touch(banner, now, MotionEvent.ACTION_CANCEL);
        for (int i = 0; i < 10; i++) {
            idle();
        }
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((BannerItem) banner.getChildAt(0).getTag()).sUrl = "http://event.example/Summer?id=A1";
        touch(banner, now + 900, MotionEvent.ACTION_UP);
        idle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("http://event.example/Summer?id=A1"));
    }

    @Test
    public void theCategoryPageListsTheGamesOfEachCategory() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.category_btn).performClick();
        List<String> games = waitForTexts(main, R.id.name, 3);
        assertTrue(games.toString(), games.containsAll(java.util.Arrays.asList("英雄联盟", "绝地求生", "王者荣耀")));
    }

    @Test
    public void allLiveListsTheRoomsOfEveryGame() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.live_btn).performClick();
        List<String> games = waitForTexts(main.getWindow().getDecorView(), R.id.game, 1, "户外直播");
        assertTrue(games.toString(), games.contains("英雄联盟") && games.contains("王者荣耀"));
    }

    @Test
    public void aLineAndARateOfTheRoomPlayTheirStream() {
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, room()).setup();
        waitForPlaying("al.flv.example/live/pad-2001_1200");
        live.get().findViewById(R.id.rate).performClick();
        idle();
        List<String> choices = waitForTexts(live.get().findViewById(R.id.rate_outer_layout), 0, 5, null);
        assertEquals("[线路1, 线路2, 超清, 高清, 流畅]", choices.toString());
        ((ViewGroup) live.get().findViewById(R.id.line_layout)).getChildAt(1).performClick();
        waitForPlaying("tx.flv.example/live/pad-2001_1200");
        live.get().findViewById(R.id.rate).performClick();
        idle();
        ((ViewGroup) live.get().findViewById(R.id.rate_layout)).getChildAt(2).performClick();
        waitForPlaying("tx.flv.example/live/pad-2001_500");
        live.pause().stop().destroy();
    }

    @Test
    public void aBarrageSentInTheRoomIsPushedToTheRoom() {
        login("pad-chatter");
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, room()).setup();
        waitForPlaying("pad-2001");
        Messages pushed = new Messages();
        EventBus.getDefault().register(pushed);
        live.get().findViewById(R.id.send_barrage).performClick();
        idle();
        ((EditText) live.get().findViewById(R.id.send_edit)).setText("主播加油");
        live.get().findViewById(R.id.send).performClick();
        for (int i = 0; i < 100 && pushed.isEmpty(); i++) {
            idle();
        }
        assertEquals("[主播加油]", pushed.toString());
        live.pause().stop().destroy();
    }

    @Test
    public void theBarrageSwitchedOffInARoomStaysOffInTheNextRoom() {
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, room()).setup();
        live.get().findViewById(R.id.barrage_switch).performClick();
        assertEquals(R.drawable.icon_barrage_switch_off, barrageSwitchIcon(live.get()));
        live.pause().stop().destroy();
        idle();
        ActivityController<LiveActivity> next = Robolectric.buildActivity(LiveActivity.class, room()).setup();
        assertEquals(R.drawable.icon_barrage_switch_off, barrageSwitchIcon(next.get()));
        next.pause().stop().destroy();
    }

    @Test
    public void aPresenterSubscribedInTheRoomShowsOnThePersonalPage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        login("pad-subscriber");
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, room()).setup();
        TextView subscribe = live.get().findViewById(R.id.subscribe);
        // a tap counts once the room knows the presenter is not subscribed yet
        for (int i = 0; i < 100 && !subscribe.getText().toString().equals("已订阅"); i++) {
            subscribe.performClick();
            idle();
        }
        live.pause().stop().destroy();
        main.get().findViewById(R.id.personal_btn).performClick();
        idle();
        waitForTexts(main.get().findViewById(R.id.subscribe_layout), R.id.nick, 1, "峡谷之巅");
    }

    @Test
    public void aWatchedRoomShowsInTheWatchHistory() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, room()).setup();
        waitForPlaying("pad-2001");
        live.pause().stop().destroy();
        main.get().findViewById(R.id.personal_btn).performClick();
        idle();
        main.get().findViewById(R.id.history).performClick();
        List<String> nicks = waitForTexts(main.get().findViewById(R.id.history_layout), R.id.nick, 1, "峡谷之巅");
        assertEquals(1, nicks.size());
    }

    @Test
    public void theWatchHistoryKeepsTheLastHundredRoomsOverTheDays() {
        WatchHistoryService history = WatchHistoryService.getInstance();
        // the history of this start is loaded once the bus holds its change
        for (int i = 0; i < 100 && EventBus.getDefault().getStickyEvent(BusEvent.WatchHistoryChanged.class) == null; i++) {
            idle();
        }
        Calendar today = Calendar.getInstance();
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        history.addHistory(yesterday, entry(1));
        // the 101st room drops yesterday's only one, the 102nd today's first
        for (long pid = 2; pid <= 102; pid++) {
            history.addHistory(today, entry(pid));
        }
        assertEquals(1, history.size());
        assertEquals(100, history.getData(today).size());
    }

    @Test
    public void theUpdateOfferedAtTheStartIsDownloadedAndInstalled() {
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        offer.findViewById(R.id.btn0).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("tv-2.0.0.apk"));
    }

    @Test
    public void anUpdateAlreadyDownloadedIsInstalledEachTimeItIsAskedFor() {
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn0).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        for (int n = 0; n < 3; n++) {
            Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
            Intent install = null;
            for (int i = 0; i < 100 && install == null; i++) {
                idle();
                install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertTrue("download " + n + " installs", install != null && install.getData().getPath().endsWith("tv-2.0.0.apk"));
        }
    }

    @Test
    public void theDownloadedUpdateGoesToTheInstallerAsAContentUriThatItMayRead() {
        String apk = com.dallevex.android.common.filesystem.FileUtils.getCacheDir(RuntimeEnvironment.getApplication()) + "/tv-2.0.0.apk";
        com.dallevex.android.common.CommonLib.installApk(RuntimeEnvironment.getApplication(), apk);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anUpdateServedWithoutItsLengthIsDownloadedAndInstalled() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("apk".getBytes());
            exchange.close();
        });
        server.start();
        com.dallevex.android.common.network.FileDownloadService.getInstance().download("http://127.0.0.1:" + server.getAddress().getPort() + "/tv-3.0.0.apk");
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        server.stop(0);
        assertTrue(String.valueOf(install), install != null && install.getData().getPath().endsWith("tv-3.0.0.apk"));
    }

    @Test
    public void anUpdateThatTheServerDoesNotHaveEndsAsFailed() {
        Downloads downloads = new Downloads();
        EventBus.getDefault().register(downloads);
        com.dallevex.android.common.network.FileDownloadService.getInstance().download("http://" + System.getProperty("hyns.server") + "/upgrade/tv-0.0.0.apk");
        for (int i = 0; i < 100 && downloads.isEmpty(); i++) {
            idle();
        }
        assertEquals("[fail]", downloads.toString());
    }

    /** The outcomes of the downloads. */
    public static class Downloads extends CopyOnWriteArrayList<String> {
        @Subscribe
        public void onFail(BusEvent.FileDownloadFail fail) {
            add("fail");
        }

        @Subscribe
        public void onSuccess(BusEvent.FileDownloadSuccess success) {
            add("success");
        }
    }

    @Test
    public void feedbackWrittenFromTheSettingsIsSent() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.feedback).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.get().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("the room stutters");
        form.getChildAt(3).performClick();
        for (int i = 0; i < 100 && !feedback.get().isFinishing(); i++) {
            idle();
        }
        assertTrue("the feedback page closes once the feedback is sent", feedback.get().isFinishing());
    }

    @Test
    public void theAboutPageOfTheSettingsGoesBackToTheSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.about).performClick();
        idle();
        View back = settings.findViewById(R.id.back);
        assertTrue("the about page shows its back button", back.isShown());
        back.performClick();
        idle();
        assertTrue(settings.findViewById(R.id.check_upgrade).isShown());
    }

    @Test
    public void logoutInTheSettingsEndsTheLogin() {
        login("pad-leaver");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        TextView quit = settings.get().findViewById(R.id.quit);
        assertEquals("退出当前账号", quit.getText().toString());
        quit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn0).performClick();
        idle();
        assertEquals("立即登录", quit.getText().toString());
        assertTrue(!LoginService.getInstance().isLogined());
    }

    @Test
    public void requestsAfterALogoutCarryNoTokenOfTheAccount() {
        login("pad-quitter");
        assertFalse(WupService.getInstance().getUserId().sToken.isEmpty());
        LoginService.getInstance().logout();
        assertEquals("", WupService.getInstance().getUserId().sToken);
    }

    /** The messages pushed to the room. */
    public static class Messages extends CopyOnWriteArrayList<String> {
        @Subscribe
        public void onMessageNotice(MessageNotice notice) {
            add(notice.sContent);
        }
    }

    private static void login(String name) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.username)).setText(name);
        ((EditText) login.get().findViewById(R.id.password)).setText("secret-1");
        login.get().findViewById(R.id.login).performClick();
        for (int i = 0; i < 100 && !login.get().isFinishing(); i++) {
            idle();
        }
        login.pause().stop().destroy();
    }

    private static WatchHistoryEntry entry(long pid) {
        WatchHistoryEntry entry = new WatchHistoryEntry();
        entry.pid = pid;
        return entry;
    }

    private static int barrageSwitchIcon(Activity room) {
        return shadowOf(((android.widget.ImageView) room.findViewById(R.id.barrage_switch)).getDrawable()).getCreatedFromResId();
    }

    private static Intent room() {
        return new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("PresenterUid", 2001L).putExtra("ChannelId", 62001L).putExtra("SubChannelId", 62001L);
    }

    private static void waitForPlaying(String stream) {
        for (int i = 0; i < 100 && !FlvSdk.playingUrls().toString().contains(stream); i++) {
            idle();
        }
        assertTrue(FlvSdk.playingUrls().toString(), FlvSdk.playingUrls().toString().contains(stream));
    }

    /** A finger put down on the view's centre at the given time and, 50 ms later, lifted (UP) or taken by a parent (CANCEL). */
    private static void touch(View view, long down, int end) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, end, x, y, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> waitForTexts(Activity activity, int id, int count) {
        return waitForTexts(activity.getWindow().getDecorView(), id, count, null);
    }

    /** The texts of the shown views with the id, once there are count of them (and one is the wanted text). */
    private static List<String> waitForTexts(View root, int id, int count, String wanted) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            idle();
            texts.clear();
            collect(root, id, texts);
            if (texts.size() >= count && (wanted == null || texts.contains(wanted))) {
                return texts;
            }
        }
        throw new AssertionError("only " + texts + " shown");
    }

    private static void collect(View v, int id, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if ((id == 0 || v.getId() == id) && v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, texts);
            }
        }
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
