package com.dallevex.nftv.search.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.common.util.PreferenceUtils;
import com.dallevex.nftv.protocol.LiveChannelInfo;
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

/** The search module against the backend stand-in: pages of a tab, the kept history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchModuleTest {

    private final AtomicReference<SearchModule.SearchTogetherResult> mPage = new AtomicReference<>();
    private ISearchModule mSearch;

    @Subscribe
    public void on(SearchModule.SearchTogetherResult result) {
        // only the answer to this test's request (by its certificate), not a late one of another test
        if ("c2".equals(result.certificate)) {
            mPage.set(result);
        }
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
    public void liveTabPageHoldsTheKeywordsRoomsOnly() throws Exception {
        List<Long> lives = new ArrayList<>();
        mSearch.getPartResult(SearchModule.SEARCH_TYPE_LIVE, "排位", 1, true, "c2");
        AccountTestEnv.waitFor(() -> mPage.get() != null);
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

    @Test
    public void historyKeepsTheTenNewest() throws Exception {
        mSearch.deleteHistoryResult();
        for (String keyword : new String[]{"w0", "w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9", "w10", "w5"}) {
            SearchRankWordInfo word = new SearchRankWordInfo();
            word.keyword = keyword;
            mSearch.addHistoryResult(word);
            AccountTestEnv.waitFor(() -> !mSearch.getHistoryResult().isEmpty()
                    && mSearch.getHistoryResult().get(0).keyword.equals(keyword));
        }
        List<SearchRankWordInfo> kept = mSearch.getHistoryResult();
        assertEquals(10, kept.size());
        assertEquals("w5", kept.get(0).keyword);
        assertEquals("w1", kept.get(9).keyword);
    }
}
