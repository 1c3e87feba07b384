package com.dallevex.nftv.home.category.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dallevex.nftv.protocol.GetNFTVCategoryListRsp;
import com.dallevex.nftv.protocol.NFTVCategoryInfo;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/** The category module, as the category tab and the match pages use it, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeCategoryModuleTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        BaseApp.gContext = RuntimeEnvironment.getApplication();
        ArkValue.gContext = BaseApp.gContext;
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private static boolean[] check(IHomeCategoryModule module, int gameId) throws InterruptedException {
        AtomicReference<boolean[]> result = new AtomicReference<>();
        module.checkWhetherInCategoryList(gameId, (immediately, has) -> result.set(new boolean[]{immediately, has}));
        return await(result);
    }

    @Test
    public void categoriesComeFromTheServer() throws Exception {
        AtomicReference<GetNFTVCategoryListRsp> result = new AtomicReference<>();
        ServiceCenter.getService(IHomeCategoryModule.class).requestCategoryList((ok, rsp) -> result.set(rsp));

        List<String> names = new ArrayList<>();
        for (NFTVCategoryInfo info : await(result).vCatInfos) {
            names.add(info.sName);
        }
        List<String> expected = new ArrayList<>();
        for (NFTVCategoryInfo info : mServer.getData().list("home_lists.json", "categories", NFTVCategoryInfo.class)) {
            expected.add(info.sName);
        }
        assertEquals(expected, names);
    }

    @Test
    public void aGameIsLookedUpInTheListFetchedOnce() throws Exception {
        IHomeCategoryModule module = new HomeCategoryModule();
        int known = mServer.getData().list("home_lists.json", "categories", NFTVCategoryInfo.class).get(0).iGameId;

        boolean[] first = check(module, known);
        assertFalse("the first check waits for the list", first[0]);
        assertTrue(first[1]);

        BackendServer.stop();
        boolean[] unknown = check(module, 99999);
        assertTrue("later checks use the fetched list", unknown[0]);
        assertFalse(unknown[1]);
    }
}
