package com.dallevex.nftv.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLogMgr;
import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.protocol.NFTVVideoTabItem;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.video.adapter.LiveAdapter;
import com.dallevex.nftv.video.contract.IVideoCategoryContract;
import com.dallevex.nftv.video.contract.VideoCategoryPresenter;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.dallevex.nftv.video.view.SimpleVideoPlayerView;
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.backend.BackendError;
import standin.backend.BackendServer;

/** The video category screen against the backend stand-in, opened as the home page's video tab opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VideoCategoryTest {

    private final List<ActivityController<? extends Activity>> mOpened = new ArrayList<>();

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
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        VodTestHost.install();
        VideoRoomPlayTest.noCastPlayedYet();
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> opened : mOpened) {
            if (!opened.get().isDestroyed()) {
                opened.pause().stop().destroy();
            }
        }
    }

    private static void waitFor(Activity activity, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            VodTestHost.display(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The video cards' titles shown, in order. */
    private static List<TextView> cards(View view, List<TextView> out) {
        if (view instanceof TextView && view.getId() == R.id.tv_video_title) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cards(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (TextView card : cards(activity.findViewById(R.id.vgv_list), new ArrayList<>())) {
            titles.add(card.getText().toString());
        }
        return titles;
    }

    @Test
    public void aCategoryListsItsVideosAndACardPlaysItsVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCategoryActivity.class);
        intent.putExtra("categoryId", "video-2");
        // a TV's remote: the window is out of touch mode
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityController<VideoCategoryActivity> category = Robolectric.buildActivity(VideoCategoryActivity.class, intent).setup();
        mOpened.add(category);
        VideoCategoryActivity screen = category.get();
        waitFor(screen, () -> !titles(screen).isEmpty());
        // the tabs of the video categories, the chosen one's videos (the stand-in's videos of game 2)
        assertEquals(5, ((ViewGroup) screen.findViewById(R.id.category_main_tab_gv)).getChildCount());
        assertEquals(Arrays.asList("国服英雄出装", "打野路线详解"), titles(screen));
        // the focus starts on the chosen category
        View focused = screen.findViewById(R.id.category_main_tab_gv).findFocus();
        assertEquals("王者荣耀", ((TextView) focused.findViewById(R.id.item_category_tv)).getText().toString());

        ((View) cards(screen.findViewById(R.id.vgv_list), new ArrayList<>()).get(0).getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoRoomActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<VideoRoomActivity> room = Robolectric.buildActivity(VideoRoomActivity.class, next).setup();
        mOpened.add(room);
        String address = "http://vod.videoapp.example/3004/";
        SimpleVideoPlayerView player = room.get().findViewById(com.dallevex.nftv.video.room.R.id.video_player_container);
        waitFor(room.get(), () -> player.getPlayer().isPlaying() && String.valueOf(VodTestHost.lastAddress()).startsWith(address));
        assertTrue(player.getPlayer().isPlaying());
        assertEquals(address + VideoSecondHelper.getRateManager().getSelectedRateInfo().rate + ".mp4", VodTestHost.lastAddress());
    }

    @Test
    public void aCategoryRowOfVideosFitsTheScreenBesideTheMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCategoryActivity.class);
        intent.putExtra("categoryId", "video-1");
        ActivityController<VideoCategoryActivity> category = Robolectric.buildActivity(VideoCategoryActivity.class, intent).setup();
        mOpened.add(category);
        VideoCategoryActivity screen = category.get();
        waitFor(screen, () -> !titles(screen).isEmpty());
        int[] at = new int[2];
        for (TextView title : cards(screen.findViewById(R.id.vgv_list), new ArrayList<>())) {
            View card = (View) title.getParent();
            card.getLocationInWindow(at);
            assertTrue(title.getText() + " ends at " + (at[0] + card.getWidth()), at[0] + card.getWidth() <= screen.getWindow().getDecorView().getWidth());
        }
    }

    @Test
    public void aPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        List<ArrayList<NFTVListThemeV2>> pages = new ArrayList<>();
        List<Integer> menu = new ArrayList<>();
        VideoCategoryPresenter presenter = new VideoCategoryPresenter(new IVideoCategoryContract.IVideoCategoryActivityView() {
            @Override public void setCategoryMenuListView(ArrayList<NFTVVideoTabItem> list, int selectIndex) { menu.add(selectIndex); }
            @Override public void setCategoryContentView(ArrayList<NFTVListThemeV2> list, boolean isReplace) { pages.add(list); }
            @Override public void showCategoryErrorView(boolean isContent) { }
        }, "video-all", null);
        presenter.loadCategoryMenuList();
        AccountTestEnv.waitFor(() -> !menu.isEmpty());
        presenter.loadCategoryContentStart(menu.get(0));
        AccountTestEnv.waitFor(() -> pages.size() == 1);

        // the next page fails (the network drops it), then the list is scrolled on
        AtomicInteger asked = new AtomicInteger();
        BackendServer.start().register("nftvui", "getNFTVVideoTabTheme", call -> {
            asked.incrementAndGet();
            throw new BackendError(500, null);
        });
        try {
            presenter.loadCategoryContentMore();
            AccountTestEnv.waitFor(() -> {
                presenter.loadCategoryContentMore();
                return asked.get() >= 2;
            });
        } finally {
            BackendServer.stop();
            BackendServer.start();
        }
    }

    @Test
    public void aRowOfLivesThatGrowsReportsItsNewItemsInserted() {
        LiveAdapter adapter = new LiveAdapter(null);
        adapter.setItems(Arrays.asList(new TVListItem()));
        int[] inserted = {0, 0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        adapter.setItems(Arrays.asList(new TVListItem(), new TVListItem(), new TVListItem()));
        assertEquals("[1, 2]", Arrays.toString(inserted));
    }
}
