package com.dallevex.nftv.dlna.menu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.duowan.HUYA.MomentInfo;
import com.duowan.HUYA.UserRecItem;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.bind.ViewBinder;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/** The cast menus' lists, asked of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuRepositoryTest {

    @Before
    public void setUp() throws Exception {
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        BackendServer.start();
    }

    @After
    public void tearDown() {
        MenuRepository.getInstance().onDestroy();
        BackendServer.stop();
    }

    private static <T> void waitFor(AtomicReference<MenuRepository.MenuDataList<T>> ref) throws InterruptedException {
        for (int i = 0; i < 500 && (ref.get() == null || ref.get().allList.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void listsFollowTheCastGameAndPresenter() throws Exception {
        MenuRepository repository = MenuRepository.getInstance();
        AtomicReference<MenuRepository.MenuDataList<UserRecItem>> lives = new AtomicReference<>();
        AtomicReference<MenuRepository.MenuDataList<MomentInfo>> videos = new AtomicReference<>();
        Object view = new Object();
        repository.bindLiveList(view, new ViewBinder<Object, MenuRepository.MenuDataList<UserRecItem>>() {
            @Override
            public boolean bindView(Object v, MenuRepository.MenuDataList<UserRecItem> list) {
                lives.set(list);
                return false;
            }
        });
        repository.bindVideoList(view, new ViewBinder<Object, MenuRepository.MenuDataList<MomentInfo>>() {
            @Override
            public boolean bindView(Object v, MenuRepository.MenuDataList<MomentInfo> list) {
                videos.set(list);
                return false;
            }
        });
        repository.setCurrentGameId(1);
        repository.setCurrentPresenterId(1001);
        repository.initRequest();
        waitFor(lives);
        waitFor(videos);

        // the rooms of game 1 only, and the videos of presenter 1001 only: a whole first page
        assertTrue(lives.get().allList.size() > 0);
        for (UserRecItem item : lives.get().allList) {
            assertEquals("英雄联盟", item.sGameName);
        }
        assertNull(lives.get().currentList);
        assertTrue(repository.liveRequestEnd());
        assertTrue(videos.get().allList.size() > 0);
        for (MomentInfo moment : videos.get().allList) {
            assertEquals(1001, moment.tVideoInfo.lUid);
        }

        // another presenter empties the video list until its own arrives
        repository.setCurrentPresenterId(1002);
        assertTrue(videos.get().allList.isEmpty());
        repository.requestVideoList(false);
        waitFor(videos);
        assertEquals(30003, videos.get().allList.get(0).tVideoInfo.lVid);
        repository.unbindLiveList(view);
        repository.unbindVideoList(view);
    }
}
