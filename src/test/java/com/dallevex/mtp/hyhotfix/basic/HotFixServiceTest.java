package com.dallevex.mtp.hyhotfix.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dallevex.mtp.hyhotfix.tinker.service.SampleResultService;
import com.dallevex.mtp.hyns.volley.MtpVolleyTransporter;
import com.dallevex.nftv.launch.action.TinkerInitAction;
import com.dallevex.nftv.launch.action.TinkerManagerWrapper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLogMgr;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.backend.BackendServer;

/** The cloud patch query of the hotfix SDK, answered by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotFixServiceTest {

    private static final String QUERY = "mobileui/getDynamicConfigHotFixUpdateInfo";

    private Application mApp;
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = BackendServer.start();
        HotFixSdk.installInstance(new HotFixSdkBuilder().setPlatform("tv").setVersionCode("1")
                .setDownloadPath(mApp.getCacheDir() + "/hotfix"), mApp);
        HotFixSdk.init(new DefaultApplicationLike(mApp, 15, false, 0, 0, new Intent()));
        HotFixSdk.initNs(new MtpVolleyTransporter());
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Starts the query service for this user as HotFixSdk does. */
    private ServiceController<HotFixService> query(long uid) {
        HotFixSdk.getInstance().setUid(uid);
        HotFixService.start(mApp, null);
        Intent intent = shadowOf(mApp).getNextStartedService();
        return Robolectric.buildService(HotFixService.class, intent).create().startCommand(0, 1);
    }

    /** The next service the code starts, waiting for it. */
    private Intent nextStartedService() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Intent intent = shadowOf(mApp).getNextStartedService();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no service started");
    }

    private List<String> reports(long uid) throws InterruptedException {
        Thread.sleep(300);
        return mServer.getState().userList(uid, "updateReports");
    }

    @Test
    public void startQueryWithNothingToPatchEndsQuietly() throws Exception {
        BaseApp.gContext = mApp;
        KLogMgr.init(mApp);
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        new TinkerInitAction(new DefaultApplicationLike(mApp, 15, false, 0, 0, new Intent())).run();
        TinkerManagerWrapper.getInstance().startQueryHotfixPatch();
        Intent intent = shadowOf(mApp).getNextStartedService();
        ServiceController<HotFixService> service =
                Robolectric.buildService(HotFixService.class, intent).create().startCommand(0, 1);
        Thread.sleep(2500);
        assertTrue(mServer.getCalls().contains(QUERY));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(mApp).getNextStartedService());
        assertFalse(SharePatchFileUtil.getPatchDirectory(mApp).exists());
    }

    @Test
    public void patchIsDownloadedCheckedReceivedAndReported() throws Exception {
        query(50001);
        Intent first = nextStartedService();
        Intent second = nextStartedService();
        Intent result = SampleResultService.class.getName().equals(first.getComponent().getClassName()) ? first : second;
        Intent report = result == first ? second : first;

        PatchResult patch = (PatchResult) result.getSerializableExtra(DefaultTinkerResultService.RESULT_EXTRA);
        assertTrue(patch.isSuccess);
        assertTrue(HotFixManager.isInstalled(mApp, patch.patchVersion));
        assertEquals(11, HotFixManager.readCurRuleId(mApp));

        assertEquals(0, report.getIntExtra(HotFixReportService.EXTRA_EVENT, -1));
        Robolectric.buildService(HotFixReportService.class, report).create().startCommand(0, 1);
        Robolectric.buildService(SampleResultService.class, result).create().startCommand(0, 2);
        // the query service sets up the SDK of its own process, which knows no user
        assertTrue(reports(0).contains("11:0"));
        assertTrue(reports(0).contains("11:2"));
        assertTrue(SampleResultService.isPatchSuccess);
    }
}
