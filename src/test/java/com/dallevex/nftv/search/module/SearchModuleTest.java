package com.dallevex.nftv.search.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.common.util.PreferenceUtils;
import com.dallevex.nftv.protocol.GetMobileResultByKeywordRsp;
import com.dallevex.nftv.protocol.LiveChannelInfo;
import com.dallevex.nftv.protocol.MomentInfo;
import com.dallevex.nftv.protocol.SearchRankWordInfo;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.Subscribe;

/** The search module against the backend stand-in: results by keyword, pages of a tab, the kept history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchModuleTest {

    private final AtomicReference<SearchModule.SearchAllResult> mAll = new AtomicReference<>();
    private final AtomicReference<SearchModule.SearchTogetherResult> mPage = new AtomicReference<>();
    private ISearchModule mSearch;

    @Subscribe
    public void on(SearchModule.SearchAllResult result) {
        mAll.set(result);
    }

    @Subscribe
    public void on(SearchModule.SearchTogetherResult result) {
        mPage.set(result);
    }

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        ArkUtils.register(this);
        mSearch = ServiceCenter.getService(ISearchModule.class);
    }

    @After
    public void tearDown() {
        ArkUtils.unregister(this);
        AccountTestEnv.stop();
    }

    @Test
    public void keywordFindsMatchingLivesAndVideosOnly() throws Exception {
        mSearch.getAllResult("小龙", "c1");
        AccountTestEnv.waitFor(() -> mAll.get() != null);
        GetMobileResultByKeywordRsp rsp = mAll.get().rsp;
        assertTrue(mAll.get().isSuccess);
        assertTrue(rsp.bSearchResult);
        List<Long> lives = new ArrayList<>();
        for (LiveChannelInfo live : rsp.vGameLiveList) {
            lives.add(live.lPresenterUid);
        }
        assertEquals("[1001]", lives.toString());
        assertFalse(rsp.vMoments.isEmpty());
        for (MomentInfo moment : rsp.vMoments) {
            assertEquals("小龙", moment.tVideoInfo.sNickName);
        }
        // the presenter named as the keyword leads, as the big card (template 2)
        assertEquals(2, rsp.iResultTemplate);
        assertEquals(1001, rsp.vPresenters.get(0).tPresenterInfo.lPresenterId);

        mSearch.getPartResult(SearchModule.SEARCH_TYPE_LIVE, "排位", 1, true, "c2");
        AccountTestEnv.waitFor(() -> mPage.get() != null);
        lives.clear();
        for (LiveChannelInfo live : mPage.get().rsp.vGameLiveList) {
            lives.add(live.lPresenterUid);
        }
        assertEquals("[1001, 1008]", lives.toString());
        assertTrue(mPage.get().rsp.vPresenters.isEmpty());
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeatsUntilCleared() throws Exception {
        mSearch.deleteHistoryResult();
        for (String keyword : new String[]{"小龙", "王者", "小龙"}) {
            SearchRankWordInfo word = new SearchRankWordInfo();
            word.keyword = keyword;
            mSearch.addHistoryResult(word);
            // Each add runs on a worker: wait until it is kept before the next one.
            AccountTestEnv.waitFor(() -> {
                List<SearchRankWordInfo> kept = PreferenceUtils.getHistoryResultList("key_search_history");
                return !kept.isEmpty() && kept.get(0).keyword.equals(keyword);
            });
        }
        AccountTestEnv.waitFor(() -> mSearch.getHistoryResult().size() == 2
                && mSearch.getHistoryResult().get(0).keyword.equals("小龙"));
        // kept: a new start reads the same history
        mSearch.initHistoryResultList();
        assertEquals("王者", mSearch.getHistoryResult().get(1).keyword);

        mSearch.deleteHistoryResult();
        mSearch.initHistoryResultList();
        assertFalse(mSearch.isHaveHistoryResult());
    }
}
