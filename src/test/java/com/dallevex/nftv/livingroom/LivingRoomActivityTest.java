package com.dallevex.nftv.livingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.common.db.WatchHistoryDao;
import com.dallevex.nftv.history.ILiveHistoryModule;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.room.api.INFTVLiveModule;
import com.dallevex.nftv.util.lang.db.DBManager;
import com.duowan.ark.bind.ViewBinder;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.livingroom.repositorys.ChannelRepository;
import com.dallevex.nftv.livingroom.widgets.NoLivingView;
import com.dallevex.nftv.livingroom.presenter.NoLivingViewPresenter;
import com.dallevex.nftv.home.main.recommend.BaseListAdapter;
import com.dallevex.nftv.home.main.recommend.model.AbstractLineItem;
import com.dallevex.nftv.home.main.recommend.model.NFTVVideo4RowItem;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.room.model.SubscribeViewModel;
import com.dallevex.nftv.room.model.ViewModelFactory;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLogMgr;
import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.video.VideoRoomPlayTest;
import com.dallevex.oak.componentkit.service.EndOfProgram;
import com.dallevex.oak.componentkit.service.ServiceCenter;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** The live room page, opened as a live card opens it (ActivityNavigation's live room entry). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LivingRoomActivityTest {

    private ActivityController<LivingRoomActivity> mRoom;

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
        // the settings stores are kept per process: each test starts with no saved line or bitrate
        com.dallevex.mtp.utils.Config.init(app, null);
        // a cast played by an earlier test's program would send a live card to the cast's room
        VideoRoomPlayTest.noCastPlayedYet();
        KLogMgr.init(app);
        new ServiceCenterAction().run();
        SoLoader.setInTestMode();
        Fresco.initialize(app);
    }

    @After
    public void tearDown() {
        if (mRoom != null) {
            mRoom.pause().stop().destroy();
        }
        LivingSession.getInstance().resetChannelAndView(true);
    }

    /** Opens the room of this presenter as a live card does: the navigation starts the room page. */
    private void open(long presenterUid) {
        resume(presenterUid);
        mRoom.visible().topActivityResumed(true);
    }

    /** Starts the room page of this presenter as a live card does, up to its window's showing. */
    private void resume(long presenterUid) {
        ActivityNavigation.enterLivingRoom(null, presenterUid, true, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivingRoomActivity.class.getName(), intent.getComponent().getClassName());
        mRoom = Robolectric.buildActivity(LivingRoomActivity.class, intent).create().start().postCreate(null).resume();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The texts the page shows. */
    private String screen() {
        return TvStartEnv.screen(mRoom.get());
    }

    private View find(int id) {
        return mRoom.get().getWindow().getDecorView().findViewById(id);
    }

    private static <T extends View> T findIn(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findIn(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void key(int keyCode) {
        mRoom.get().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the page out so the menu's lists bind their rows, and clicks the row that says label. */
    private void clickRow(int listId, String label) {
        View root = mRoom.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        RecyclerView list = (RecyclerView) find(listId);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.item_name);
            CharSequence text = ((TextView) row.findViewById(R.id.desc_text)).getText();
            rows.append('[').append(text).append(']');
            if (label.contentEquals(text)) {
                row.requestFocus();
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label + " in " + rows);
    }

    @Test
    public void aLiveCardsRoomPlaysItsStream() throws Exception {
        open(1001L);
        waitFor(() -> screen().contains("room-1001"));
        assertTrue(screen(), screen().contains("flv.videoapp.example/live/room-1001.flv?uid="));
        assertTrue(screen(), screen().contains("wsSecret="));
    }

    @Test
    public void theMenuSwitchesTheLineAndTheBitrate() throws Exception {
        open(1001L);
        waitFor(() -> screen().contains("room-1001"));
        // the menu comes a second after the page
        waitFor(() -> find(R.id.rl_rate_tab) != null);
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(screen(), find(R.id.rl_rate_tab).isShown());

        find(R.id.rl_rate_tab).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the line page shows with its tab", find(R.id.ll_rate_container).isShown());
        String playing = screen().contains("al.flv") ? "al.flv" : "tx.flv";
        String other = playing.equals("al.flv") ? "tx.flv" : "al.flv";
        clickRow(R.id.live_line_list, mRoom.get().getString(R.string.stream_line) + (other.equals("al.flv") ? 1 : 2));
        waitFor(() -> screen().contains(other + ".videoapp.example/live/room-1001"));
        assertTrue(screen(), screen().contains(other + ".videoapp.example/live/room-1001.flv"));
        assertTrue("the menu keeps the focus", find(R.id.live_line_list).hasFocus());

        clickRow(R.id.live_rate_list, "流畅");
        waitFor(() -> screen().contains("ratio=500"));
        assertTrue(screen(), screen().contains("ratio=500"));
        assertEquals(mRoom.get().getString(R.string.live_menu_rate) + " 流畅",
                ((TextView) find(R.id.rl_rate_tab)).getText().toString());

        key(KeyEvent.KEYCODE_BACK);
        assertFalse("back closes the menu first", find(R.id.rl_rate_tab).isShown());
        assertFalse(mRoom.get().isFinishing());
    }

    /** A remote's key through the window, as the system delivers it: arrows move the focus. */
    private void remote(int keyCode) throws Exception {
        Object root = View.class.getMethod("getViewRootImpl").invoke(mRoom.get().getWindow().getDecorView());
        root.getClass().getMethod("windowFocusChanged", boolean.class).invoke(root, true);
        java.lang.reflect.Method dispatch = root.getClass().getMethod("dispatchInputEvent", android.view.InputEvent.class);
        dispatch.invoke(root, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dispatch.invoke(root, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMenusNextLiveTabPlaysTheChosenRoom() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        open(1001L);
        waitFor(() -> screen().contains("room-1001"));
        waitFor(() -> find(R.id.recommend_live_tab) != null);
        key(KeyEvent.KEYCODE_MENU);
        waitFor(() -> find(R.id.rl_recommmend_video).isFocused());
        remote(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("推荐直播 is next to 推荐视频", find(R.id.recommend_live_tab).isFocused());

        View root = mRoom.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        ViewGroup rooms = (ViewGroup) find(R.id.living_recommend_live_container);
        View chosen = rooms.getChildAt(0);
        assertEquals("阿星", ((TextView) chosen.findViewById(R.id.live_tv_nick)).getText().toString());
        // one click each two seconds, for the whole program
        Thread.sleep(2100);
        chosen.performClick();
        waitFor(() -> screen().contains("room-1002"));
        assertTrue(screen(), screen().contains("playing http://al.flv.videoapp.example/live/room-1002.flv"));
        // the chosen room's living info comes, with its presenter for the menu's anchor block (it kept 小龙's)
        android.arch.lifecycle.MutableLiveData<com.duowan.HUYA.UserProfile> presenter = ChannelRepository.getInstance().getPresenterInfo();
        waitFor(() -> presenter.getValue() != null && "阿星".equals(presenter.getValue().tPresenterBase.sPresenterName));
        assertEquals("阿星", presenter.getValue() == null ? null : presenter.getValue().tPresenterBase.sPresenterName);
    }

    private static boolean infoArrived(long presenterUid) {
        ILiveInfo info = ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo();
        return info.getPresenterUid() == presenterUid && info.isLiveInfoArrived();
    }

    @Test
    public void aRoomOpenedFromACardIsInTheWatchHistoryAfterEightSeconds() throws Exception {
        DBManager.addDao(WatchHistoryDao.class, new WatchHistoryDao());
        DBManager.getDao(WatchHistoryDao.class).deleteAll();
        ServiceCenter.stopService(ILiveHistoryModule.class);
        ILiveHistoryModule history = ServiceCenter.getService(ILiveHistoryModule.class);
        // a card of a room list, with the room's lines: its stream starts before the room's page opens
        INFTVLiveModule live = ServiceCenter.getService(INFTVLiveModule.class);
        List<NFTVListItem> cards = new ArrayList<>();
        live.bindPresenterRecommendLiveList(this, new ViewBinder<Object, List<NFTVListItem>>() {
            @Override
            public boolean bindView(Object view, List<NFTVListItem> items) {
                cards.addAll(items == null ? List.of() : items);
                return false;
            }
        });
        live.requestPresenterRecommendLiveList(1001L, false);
        waitFor(() -> !cards.isEmpty());
        live.unbindPresenterRecommendLiveList(this);
        NFTVListItem card = cards.get(0);
        ActivityNavigation.enterPlayRoom(null, card, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        mRoom = Robolectric.buildActivity(LivingRoomActivity.class, intent).setup();
        // the room's info comes over the network well before the stream's first frame, as on a device
        for (int i = 0; i < 200 && !infoArrived(card.lUid); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        waitFor(() -> !history.getWatchHistoryList().isEmpty());
        assertEquals(screen(), card.lUid, (long) history.getWatchHistoryList().get(0).uid);
    }

    @Test
    public void aRoomThatIsNotLivingShowsTheNoLivingView() throws Exception {
        open(2001L);
        waitFor(() -> findIn(mRoom.get().getWindow().getDecorView(), NoLivingView.class) != null
                && findIn(mRoom.get().getWindow().getDecorView(), NoLivingView.class).isShown());
        NoLivingView view = findIn(mRoom.get().getWindow().getDecorView(), NoLivingView.class);
        assertTrue(screen(), view != null && view.isShown());
        assertFalse(screen(), screen().contains("playing"));
    }

    @Test
    public void theRemoteReachesTheVideosOfARoomThatIsNotLivingAndOpensOne() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        open(2001L);
        View focused = firstVideoFocused();
        focused.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(3010L, ((com.dallevex.nftv.protocol.VideoInfo) next.getParcelableExtra("video_info")).lVid);
    }

    @Test
    public void theVideosOfARoomThatIsNotLivingTakeTheFocusAlsoWhenTheyComeBeforeItsWindowShows() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        resume(2001L);
        // a window's first layout leaves touch mode, which gave the focus of the list with no rows yet to the room
        waitFor(() -> ChannelRepository.getInstance().getVideoList().getValue() != null);
        mRoom.visible().topActivityResumed(true);
        firstVideoFocused();
    }

    @Test
    public void theVideosOfARoomThatIsNotLivingKeepTheirOrderOverPages() {
        NoLivingViewPresenter presenter = new NoLivingViewPresenter(new BaseListAdapter(RuntimeEnvironment.getApplication()));
        List<com.dallevex.nftv.protocol.VideoInfo> videos = new ArrayList<>();
        for (long vid = 1; vid <= 10; vid++) {
            com.dallevex.nftv.protocol.VideoInfo video = new com.dallevex.nftv.protocol.VideoInfo();
            video.lVid = vid;
            videos.add(video);
        }
        // a first page of 6 holds its last 2 back for a row with the next page's first 2
        assertEquals(1, presenter.buildRow4Item(videos.subList(0, 6), true).size());
        List<Long> second = new ArrayList<>();
        for (AbstractLineItem<?> row : presenter.buildRow4Item(videos.subList(6, 10), false)) {
            for (com.dallevex.nftv.protocol.VideoInfo video : ((NFTVVideo4RowItem) row).getContent()) {
                second.add(video.lVid);
            }
        }
        assertEquals(Arrays.asList(5L, 6L, 7L, 8L, 9L, 10L), second);
    }

    /** Waits for the videos, then for the focus on the first one, which it gives. */
    private View firstVideoFocused() throws InterruptedException {
        waitFor(() -> screen().contains("存档分享") && mRoom.get().getWindow().getDecorView().findFocus() != null
                && mRoom.get().getWindow().getDecorView().findFocus().getId() == R.id.video_item0);
        View focused = mRoom.get().getWindow().getDecorView().findFocus();
        assertTrue(screen(), focused != null && focused.getId() == R.id.video_item0);
        return focused;
    }

    @Test
    public void theRoomsAnchorBlockSubscribesToTheAnchorOnTheServer() throws Exception {
        AccountTestEnv.start();
        ILoginModule login = AccountTestEnv.startLogin();
        AccountTestEnv.loginByPhone(login);
        // the server's config shows the anchor's block above the room's menu
        IDynamicConfigModule config = ServiceCenter.getService(IDynamicConfigModule.class);
        config.loadNetDynamic();
        waitFor(() -> config.getBoolean("key_show_live_room_presenter_info", false));
        List<long[]> subscriptions = BackendServer.start().getState().userList(login.getUid(), "subscribe");
        subscriptions.clear();

        open(1001L);
        waitFor(() -> find(R.id.video_room_author_name) != null
                && "小龙".contentEquals(((TextView) find(R.id.video_room_author_name)).getText()));
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(screen(), find(R.id.author_info_above_menu).isShown() && screen().contains("|10001|"));
        SubscribeViewModel model = ViewModelProviders.of(mRoom.get(), new ViewModelFactory()).get(SubscribeViewModel.class);
        waitFor(() -> model.getMSubscribeState().getValue() != null);
        View subscribe = find(R.id.video_room_author_info);
        assertFalse(subscribe.isSelected());
        TextView count = (TextView) find(R.id.video_room_author_subscribe_count);
        waitFor(() -> "4266订阅".contentEquals(count.getText()));
        assertEquals("the anchor's subscribers", "4266订阅", count.getText().toString());

        // one click each two seconds, for the whole program
        Thread.sleep(2100);
        subscribe.performClick();
        waitFor(subscribe::isSelected);
        assertTrue("the server keeps the subscription", subscriptions.size() == 1 && subscriptions.get(0)[0] == 1001L);
        assertEquals("4267订阅", count.getText().toString());

        Thread.sleep(2100);
        subscribe.performClick();
        waitFor(() -> !subscribe.isSelected());
        assertTrue(subscriptions.isEmpty());
    }
}
