package com.dallevex.nftv.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.search.game.GameListActivity;
import com.dallevex.nftv.search.module.ISearchModule;
import com.dallevex.nftv.ui.widget.TvRecyclerTouchLayout;
import com.dallevex.oak.componentkit.service.ServiceCenter;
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
import org.robolectric.annotation.Config;

import java.util.List;

import standin.backend.BackendServer;

/** The search screen against the backend stand-in: results of a keyword, the history, a game's lives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchActivityTest {

    private ActivityController<SearchActivity> mController;
    private SearchActivity mActivity;

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ServiceCenter.getService(ISearchModule.class).deleteHistoryResult();
        mController = Robolectric.buildActivity(SearchActivity.class).setup();
        mActivity = mController.get();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        AccountTestEnv.stop();
    }

    @Test
    public void keywordShowsItsLivesAndVideosOnly() throws Exception {
        String results = search("小龙");
        // 小龙's room and videos
        assertTrue(results, results.contains("峡谷晚间排位") && results.contains("五杀集锦"));
        // another presenter's room and video
        assertFalse(results, results.contains("钻石局上分") || results.contains("版本强势英雄盘点"));
    }

    @Test
    public void anOfflinePresentersCardTellsHerLastLive() throws Exception {
        String results = search("月下");
        // a day ago, in the game of her videos
        assertTrue(results, results.contains("昨天 直播了 主机游戏"));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void downFromTheTabsGoesToTheResults() throws Exception {
        // a TV's remote: the window is out of touch mode
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // a game's name: its guessed words stand in the column left of the results, below the keyword
        ((EditText) mActivity.findViewById(R.id.input_et)).setText("王者荣耀");
        AccountTestEnv.waitFor(() -> mActivity.findViewById(R.id.search_living_item1) != null);
        View next = mActivity.findViewById(R.id.search_all_tab).focusSearch(View.FOCUS_DOWN);
        assertTrue(next.requestFocus(View.FOCUS_DOWN));
        assertTrue(mActivity.findViewById(R.id.search_content_list).hasFocus());
    }

    @Test
    public void keywordGoesIntoTheHistoryAndClearingEmptiesIt() throws Exception {
        search("小龙");
        mActivity.onBackPressed();
        AccountTestEnv.waitFor(() -> mActivity.findViewById(R.id.search_history_delete) != null);
        String shown = texts(mActivity.findViewById(R.id.search_result_content));
        assertTrue(shown, shown.startsWith("我搜过的 清空 小龙 热搜游戏 "));

        mActivity.findViewById(R.id.search_history_delete).performClick();
        AccountTestEnv.waitFor(() -> mActivity.findViewById(R.id.search_history_delete) == null);
        assertFalse(texts(mActivity.findViewById(R.id.search_result_content)).contains("我搜过的"));
        ServiceCenter.getService(ISearchModule.class).initHistoryResultList();
        assertFalse(ServiceCenter.getService(ISearchModule.class).isHaveHistoryResult());
    }

    @Test
    public void emptyKeywordDoesNotSearch() throws Exception {
        search("小龙");
        BackendServer server = BackendServer.start();
        int before = server.getCalls().size();
        ((EditText) mActivity.findViewById(R.id.input_et)).setText("");
        idle();
        List<String> calls = server.getCalls();
        assertFalse(calls.toString(), calls.subList(before, calls.size()).toString().contains("Search"));
        assertTrue(mActivity.findViewById(R.id.search_content_list) == null
                || !mActivity.findViewById(R.id.search_content_list).isShown());
    }

    @Test
    public void gameResultOpensItsLives() throws Exception {
        search("王者");
        mActivity.findViewById(R.id.search_game_item1).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<GameListActivity> games = Robolectric.buildActivity(GameListActivity.class, intent).setup();
        ViewGroup grid = games.get().findViewById(R.id.game_list_grid);
        AccountTestEnv.waitFor(() -> grid.getChildCount() > 0);
        assertEquals("王者荣耀", ((TextView) games.get().findViewById(R.id.game_list_title)).getText().toString());
        // the rooms of game 2 in the stand-in's data
        assertEquals("阿星 国服打野教学 小鹿 巅峰赛冲分 大熊 五排开黑 清风 新赛季体验", texts(grid).trim());
        games.pause().stop().destroy();
    }

    @Test
    public void aTabShownAgainKeepsTheSpaceBetweenItsCards() throws Exception {
        search("小龙");
        int first = gapBetweenFirstCards(show(R.id.search_video_tab));
        show(R.id.search_living_tab);
        assertEquals(first, gapBetweenFirstCards(show(R.id.search_video_tab)));
    }

    /** Shows the tab's results, laid out on a TV's screen. */
    private TvRecyclerTouchLayout show(int tab) throws InterruptedException {
        TvRecyclerTouchLayout list = mActivity.findViewById(R.id.search_content_list);
        mActivity.findViewById(tab).performClick();
        AccountTestEnv.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        return list;
    }

    private static int gapBetweenFirstCards(TvRecyclerTouchLayout list) {
        ViewGroup cards = list.getRecyclerView();
        return cards.getChildAt(1).getLeft() - cards.getChildAt(0).getRight();
    }

    /** Types the keyword and gives the texts of the results once they are shown. */
    private String search(String keyword) throws InterruptedException {
        ((EditText) mActivity.findViewById(R.id.input_et)).setText(keyword);
        AccountTestEnv.waitFor(() -> {
            TvRecyclerTouchLayout list = mActivity.findViewById(R.id.search_content_list);
            return list != null && list.getRecyclerView().getAdapter().getItemCount() > 0;
        });
        // all the sections laid out at once, as on a long screen
        View list = mActivity.findViewById(R.id.search_content_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 10000);
        return texts(list);
    }

    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the shown views under the view, in order. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            texts.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
