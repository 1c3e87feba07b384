package com.dallevex.nftv.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.common.db.WatchHistoryDao;
import com.dallevex.nftv.common.db.entity.WatchHistoryEntity;
import com.dallevex.nftv.history.entity.DeleteWatchHistoryResponse;
import com.dallevex.nftv.history.entity.GetWatchHistoryResponse;
import com.dallevex.nftv.util.lang.db.DBManager;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Watch history: what the live room records, newest first, with the anchors' live state; delete one, clear. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveHistoryModuleTest {

    private ILiveHistoryModule mHistory;

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        // The database helper is a singleton that outlives a test.
        DBManager.getDao(WatchHistoryDao.class).deleteAll();
        ServiceCenter.stopService(ILiveHistoryModule.class);
        mHistory = ServiceCenter.getService(ILiveHistoryModule.class);
    }

    @After
    public void tearDown() {
        AccountTestEnv.stop();
    }

    private void watch(long presenterUid, String nick) throws InterruptedException {
        AccountTestEnv.watch(mHistory, presenterUid, nick);
    }

    private List<WatchHistoryEntity> load() throws InterruptedException {
        AtomicReference<GetWatchHistoryResponse> result = new AtomicReference<>();
        mHistory.getWatchHistory(7, null, result::set);
        AccountTestEnv.waitFor(() -> result.get() != null);
        assertEquals(7, result.get().context);
        return result.get().data;
    }

    private static List<Long> uids(List<WatchHistoryEntity> list) {
        List<Long> uids = new ArrayList<>();
        for (WatchHistoryEntity entity : list) {
            uids.add(entity.uid);
        }
        return uids;
    }

    @Test
    public void watchedRoomsComeNewestFirstAndDeleteAndClearRemoveThem() throws Exception {
        watch(2001, "月下");
        watch(1001, "小龙");
        watch(1003, "北辰");

        List<WatchHistoryEntity> list = load();
        assertEquals(List.of(1003L, 1001L, 2001L), uids(list));
        assertEquals("小龙", list.get(1).historyData.sPnick);
        // 1001 and 1003 are live in the backend's data, 2001 is not.
        assertTrue(list.get(0).isLiving);
        assertFalse(list.get(2).isLiving);

        // Watching again moves the room to the top instead of adding it twice.
        watch(2001, "月下");
        assertEquals(List.of(2001L, 1003L, 1001L), uids(load()));

        AtomicReference<DeleteWatchHistoryResponse> deleted = new AtomicReference<>();
        mHistory.deleteWatchHistory(7, 1, 1003, deleted::set);
        AccountTestEnv.waitFor(() -> deleted.get() != null);
        assertTrue(deleted.get().result);
        assertEquals(1, deleted.get().position);
        assertEquals(List.of(2001L, 1001L), uids(load()));

        AtomicReference<DeleteWatchHistoryResponse> cleared = new AtomicReference<>();
        mHistory.deleteAllWatchHistory(7, cleared::set);
        AccountTestEnv.waitFor(() -> cleared.get() != null);
        assertTrue(load().isEmpty());
        assertTrue(mHistory.getWatchHistoryList().isEmpty());
    }
}
