package com.dallevex.nftv.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallevex.nftv.TvBase;
import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.category.CategoryLiveListActivity;
import com.dallevex.nftv.home.main.recommend.holder.LiveViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.SubscribeLivingHolder;
import com.dallevex.nftv.list.item.LiveCardDynamicItemHolder;
import com.dallevex.nftv.list.item.LivePicItemHolder;
import com.dallevex.nftv.list.item.TitleViewHolder;
import com.dallevex.nftv.match.activity.MatchRoundActivity;
import com.dallevex.nftv.match.activity.MatchTopicActivity;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.GetNFTVConfMatchTabThemeRsp;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.ui.tv.list.EmptyDynamicHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.widget.TvRecyclerLayout;
import com.duowan.HUYA.BeginLiveNotice;

import org.junit.After;
import org.junit.Before;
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

import standin.backend.BackendServer;

/**
 * The home page's lists, opened as the program opens them (the home page on a tab, the pages its items start), on the
 * backend stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeListsTest {

    private BackendServer mServer;
    private final List<ActivityController<? extends Activity>> mOpen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        for (int i = mOpen.size() - 1; i >= 0; i--) {
            mOpen.get(i).pause().stop().destroy();
        }
        BackendServer.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mOpen.add(controller);
        return controller.get();
    }

    private HomePage home(String tabId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePage.class);
        intent.putExtra(HomePage.TARGET_TAG_ID, tabId);
        return open(HomePage.class, intent);
    }

    /** Opens the page the program started last, as the system would. */
    private <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Lets the program run (its requests, its main looper) until the page shows every text, and returns the screen. */
    private static String waitFor(Activity page, String... expected) throws InterruptedException {
        String screen = "";
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen = TvStartEnv.screen(page);
            boolean all = true;
            for (String text : expected) {
                all &= screen.contains("|" + text + "|") || screen.startsWith(text + "|");
            }
            if (all) {
                return screen;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the page does not show " + String.join(", ", expected) + ": " + screen);
    }

    /** Clicks the visible text as a remote's OK would: on the view around it that takes clicks. */
    private static void click(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners()) {
            assertTrue(text + " takes no click", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The living rooms of the data, those of the lists' data after the live room's. */
    private List<BeginLiveNotice> rooms() {
        List<BeginLiveNotice> rooms = new ArrayList<>(mServer.getData().list("live.json", "rooms", BeginLiveNotice.class));
        rooms.addAll(mServer.getData().list("home_lists.json", "rooms", BeginLiveNotice.class));
        return rooms;
    }

    private String room(long uid) {
        for (BeginLiveNotice room : rooms()) {
            if (room.lPresenterUid == uid) {
                return room.sLiveDesc;
            }
        }
        throw new AssertionError("no room " + uid);
    }

    @Test
    public void theRecommendedTabShowsTheServersRows() throws Exception {
        HomePage page = home("fix-recommend");

        // the title row, the row with the live preview and its pictures, a game's row
        waitFor(page, "热门直播", room(1001), room(1002), room(1005), "更多");
    }

    @Test
    public void aCategoryOpensItsLivingRoomsPageByPage() throws Exception {
        HomePage page = home("fix-category");
        waitFor(page, "英雄联盟", "王者荣耀");
        click(page.getWindow().getDecorView(), "英雄联盟");

        CategoryLiveListActivity list = follow(CategoryLiveListActivity.class);
        List<String> rooms = new ArrayList<>();
        for (BeginLiveNotice room : rooms()) {
            if (room.iGameId == 1) {
                rooms.add(room.sLiveDesc);
            }
        }
        assertTrue("the data has a second page", rooms.size() > 8);
        waitFor(list, rooms.subList(0, 8).toArray(new String[0]));

        // scrolling to the end of the first page loads the next one
        RecyclerView rows = list.findViewById(R.id.vgv_list);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        rows.scrollBy(0, 1);
        waitFor(list, rooms.get(8));
    }

    @Test
    public void theMatchTabShowsItsModulesAndItsRoundsOpenTheRoundScreen() throws Exception {
        HomePage page = home("conf_match_1");
        waitFor(page, "半决赛", "决赛", "红队", "蓝队", "更多赛程");

        click(page.getWindow().getDecorView(), "更多赛程");
        MatchRoundActivity rounds = follow(MatchRoundActivity.class);
        waitFor(rounds, "全球总决赛", "半决赛", "决赛", "表演赛");
    }

    @Test
    public void aTopicOfTheMatchTabOpensItsMatchPage() throws Exception {
        HomePage page = home("conf_match_1");
        waitFor(page, "半决赛");
        // the topics are the match page's last module
        View list = findText(page.getWindow().getDecorView(), "半决赛");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        waitFor(page, "总决赛专题");

        click(page.getWindow().getDecorView(), "总决赛专题");
        MatchTopicActivity topic = follow(MatchTopicActivity.class);
        waitFor(topic, "总决赛专题", "总决赛直播", room(1001));
    }

    @Test
    public void theTvStationTabListsItsStationsAndPlaysTheFirst() throws Exception {
        HomePage page = home("game-tvstation");
        waitFor(page, "热门频道", "英雄联盟台", "精彩回放", room(1001));
    }

    @Test
    public void theTvStationsItemsLetTheFocusOutToThePlayerAndTheStations() throws Exception {
        HomePage page = home("game-tvstation");
        waitFor(page, "热门频道", room(1001));
        View item = ((TvRecyclerLayout) page.findViewById(R.id.tv_station_sub_list)).getRecyclerView().getChildAt(0);
        item.requestFocus();

        assertEquals(page.findViewById(R.id.fl_tv_station_player), item.focusSearch(View.FOCUS_UP));
        View station = item.focusSearch(View.FOCUS_LEFT);
        assertEquals(R.id.vg_tv_station_main_list, ((View) station.getParent().getParent()).getId());
        // and from the stations on to the player
        assertEquals(page.findViewById(R.id.fl_tv_station_player), station.focusSearch(View.FOCUS_RIGHT));
    }

    @Test
    public void anEmptyMatchAnswerShowsTheErrorState() throws Exception {
        mServer.register("nftvui", "getNFTVConfMatchTabTheme", call -> new GetNFTVConfMatchTabThemeRsp());
        HomePage page = home("conf_match_1");
        waitFor(page, RuntimeEnvironment.getApplication().getString(R.string.load_failure));
    }

    /** A card's view as its list inflates it, with the program's picture library set up for its pictures. */
    private static View inflateCard(int layout) {
        TvBase.initFresco(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Test
    public void aSubscribeCardBoundAgainWithoutCornerMarksHidesThePreviousOnes() {
        SubscribeLivingHolder card = new SubscribeLivingHolder(inflateCard(R.layout.subscribe_living_item));
        CornerMark game = new CornerMark();
        game.iPos = 2;
        game.sText = "英雄联盟";
        CornerMark nick = new CornerMark();
        nick.iPos = 7;
        nick.sText = "小龙";
        TVListItem live = new TVListItem();
        live.vCornerMarks = new ArrayList<>(Arrays.asList(game, nick));
        ItemEntryUtilKt.loadUI(card, live);
        assertEquals(View.VISIBLE, card.getMRightTopCorner().getVisibility());

        live.vCornerMarks = new ArrayList<>();
        ItemEntryUtilKt.loadUI(card, live);
        assertEquals(View.GONE, card.getMRightTopCorner().getVisibility());
        assertEquals(View.GONE, card.getMNickname().getVisibility());
    }

    @Test
    public void aLiveCardIsBoundToItemsWithoutCornerMarks() {
        LiveViewHolder card = new LiveViewHolder(inflateCard(R.layout.huya_live_item));
        ItemEntryUtilKt.loadUI(card, new TVListItem());
        NFTVListItem live = new NFTVListItem();
        live.sTitle = "峡谷之巅";
        ItemEntryUtilKt.loadUI(card, live);
        assertEquals("峡谷之巅", card.mLiveDesc.getText().toString());
    }

    @Test
    public void eachItemTypeGetsItsHolder() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(LiveCardDynamicItemHolder.class, RecyclerViewHolderItemFactory.createViewHolder(parent, 1).getClass());
        assertEquals(LivePicItemHolder.class, RecyclerViewHolderItemFactory.createViewHolder(parent, 3).getClass());
        assertEquals(TitleViewHolder.class, RecyclerViewHolderItemFactory.createViewHolder(parent, 5).getClass());
        // a type the program does not know gets the blank holder, which takes no room
        assertEquals(EmptyDynamicHolder.class, RecyclerViewHolderItemFactory.createViewHolder(parent, 999).getClass());
    }
}
