package com.dallevex.nftv.wup.nftvui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.hyns.wup.WupError;
import com.dallevex.nftv.protocol.GetNFTVMainTabItemRsp;
import com.dallevex.nftv.protocol.GetUserProfileBatchRsp;
import com.dallevex.nftv.protocol.NFTVMainTabItem;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.http.v2.CacheType;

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

import standin.backend.BackendError;
import standin.backend.BackendServer;

/** Requests of the program's own WUP functions answered by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFTVUiWupFunctionTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Runs the main tab request and gives what reached its callbacks: the answer or the error. */
    private static Object requestMainTabs(CacheType cacheType) throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        new NFTVUiWupFunction.GetNFTVMainTabItem() {
            @Override
            public void onResponse(GetNFTVMainTabItemRsp response, boolean fromCache) {
                result.set(response);
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                result.set(e);
            }
        }.execute(cacheType);
        return awaitResult(result);
    }

    /** Waits, running the main looper, until a request's callback has set its result, and gives it. */
    private static Object awaitResult(AtomicReference<Object> result) throws InterruptedException {
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private static List<String> tabIds(Object rsp) {
        List<String> ids = new ArrayList<>();
        for (NFTVMainTabItem item : ((GetNFTVMainTabItemRsp) rsp).vTabItem) {
            ids.add(item.sTabId);
        }
        return ids;
    }

    @Test
    public void mainTabListIsDecodedFromTheBackend() throws Exception {
        Object rsp = requestMainTabs(CacheType.NetOnly);

        assertTrue(String.valueOf(rsp), rsp instanceof GetNFTVMainTabItemRsp);
        List<String> expected = new ArrayList<>();
        for (NFTVMainTabItem item : mServer.getData().list("home.json", "mainTabs", NFTVMainTabItem.class)) {
            expected.add(item.sTabId);
        }
        assertEquals(expected, tabIds(rsp));
        assertTrue(mServer.getCalls().contains("nftvui/getNFTVMainTabItem"));
    }

    @Test
    public void aProfileBatchWithoutAUidListAsksForNoProfiles() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        new NFTVUiWupFunction.GetUserProfileBatch(null) {
            @Override
            public void onResponse(GetUserProfileBatchRsp response, boolean fromCache) {
                result.set(response);
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                result.set(e);
            }
        }.execute(CacheType.NetOnly);

        Object rsp = awaitResult(result);
        assertTrue(String.valueOf(rsp), rsp instanceof GetUserProfileBatchRsp);
        assertTrue(((GetUserProfileBatchRsp) rsp).vUserProfile.isEmpty());
    }

    @Test
    public void serverDownReachesTheErrorCallback() throws Exception {
        BackendServer.stop();

        Object error = requestMainTabs(CacheType.NetOnly);

        assertTrue(String.valueOf(error), error instanceof DataException);
    }

    @Test
    public void serverErrorCodeArrivesAsWupErrorWithItsAnswer() throws Exception {
        final GetNFTVMainTabItemRsp withError = new GetNFTVMainTabItemRsp();
        withError.vTabItem = new ArrayList<>();
        mServer.register("nftvui", "getNFTVMainTabItem", call -> {
            throw new BackendError(905, withError);
        });

        Object error = requestMainTabs(CacheType.NetOnly);

        assertTrue(String.valueOf(error), error instanceof DataException);
        WupError wupError = (WupError) ((DataException) error).getCause();
        assertEquals(905, wupError.mCode);
        assertTrue(wupError.mResponse instanceof GetNFTVMainTabItemRsp);
    }

    @Test
    public void netFirstFallsBackToTheCachedAnswerWhenTheServerIsDown() throws Exception {
        List<String> fresh = tabIds(requestMainTabs(CacheType.NetFirst));
        BackendServer.stop();

        Object cached = requestMainTabs(CacheType.NetFirst);

        assertTrue(String.valueOf(cached), cached instanceof GetNFTVMainTabItemRsp);
        assertEquals(fresh, tabIds(cached));
    }
}
