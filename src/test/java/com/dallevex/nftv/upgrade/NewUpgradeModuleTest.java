package com.dallevex.nftv.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp;
import com.dallevex.nftv.upgrade.api.INewUpgradeModule;
import com.dallevex.nftv.upgrade.api.UpgradeProperties;
import com.dallevex.nftv.upgrade.biz.NewUpgradeDialog;
import com.dallevex.nftv.util.downloadservice.DownloadService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.Subscribe;
import standin.backend.BackendServer;

/** The app upgrade: the stand-in's newer version, its dialog, the download from loopback and its check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewUpgradeModuleTest {

    private Application mApp;
    private BackendServer mServer;
    private ActivityController<Activity> mHome;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        new BaseApp(mApp, 15, false, 0, 0, new Intent()).onCreate();
        ArkValue.gContext = mApp;
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        mServer = BackendServer.start();
        mHome = Robolectric.buildActivity(Activity.class).setup();
        UpgradeProperties.S_UPGRADE_INFO.reset();
        UpgradeProperties.S_UPGRADE_STATUS.reset();
    }

    @After
    public void tearDown() {
        mHome.pause().stop().destroy();
        BackendServer.stop();
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private NewUpgradeDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (NewUpgradeDialog) mHome.get().getFragmentManager().findFragmentByTag("UpgradeDialog");
    }

    private List<String> reports() throws InterruptedException {
        Thread.sleep(300);
        return mServer.getState().userList(0, "updateReports");
    }

    /** Starts the download of this answer as the dialog's button does, and runs the download service. */
    private void download(GetMobileUpdateInfoRsp rsp) throws Exception {
        ServiceCenter.getService(INewUpgradeModule.class).onDownloadUpgrade(rsp, true);
        Intent service;
        do { // services that the program started before are passed over
            service = shadowOf(mApp).getNextStartedService();
        } while (service != null && (service.getComponent() == null
                || !DownloadService.class.getName().equals(service.getComponent().getClassName())));
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        await(() -> UpgradeProperties.S_UPGRADE_STATUS.get() instanceof UpgradeStatus.UpgradeEnded);
    }

    @Test
    public void newerVersionShowsTheDialogAndTheCheckedDownloadGoesToTheInstaller() throws Exception {
        ServiceCenter.getService(INewUpgradeModule.class).checkUpgradeInfo(true);
        await(UpgradeProperties.SHOW_UPGRADE_DIALOG::get);
        UpgradeProperties.checkUpdate(mHome.get());
        View view = dialog().getView();
        assertEquals("新版本：2.0.0", ((TextView) view.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.upgrade_cancel).getVisibility());

        view.findViewById(R.id.upgrade_now).performClick();
        Intent service = shadowOf(mApp).getNextStartedService();
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        await(() -> UpgradeProperties.S_UPGRADE_STATUS.get() instanceof UpgradeStatus.UpgradeEnded);

        assertTrue(((UpgradeStatus.UpgradeEnded) UpgradeProperties.S_UPGRADE_STATUS.get()).mSucceed);
        Intent install = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).isFile());
        assertTrue(reports().contains("21:0"));
    }

    @Test
    public void downloadThatFailsItsCheckIsDeletedAndReported() throws Exception {
        ServiceCenter.getService(INewUpgradeModule.class).checkUpgradeInfo(false);
        await(() -> UpgradeProperties.S_UPGRADE_INFO.get() != null);
        GetMobileUpdateInfoRsp rsp = UpgradeProperties.S_UPGRADE_INFO.get();
        rsp.sFileMd5 = "00000000000000000000000000000000";

        download(rsp);

        assertFalse(((UpgradeStatus.UpgradeEnded) UpgradeProperties.S_UPGRADE_STATUS.get()).mSucceed);
        assertEquals(null, shadowOf(mApp).getNextStartedActivity());
        assertTrue(reports().contains("21:1"));
    }

    @Test
    public void downloadThatTheServerRefusesEndsAsFailedAndIsReported() throws Exception {
        ServiceCenter.getService(INewUpgradeModule.class).checkUpgradeInfo(false);
        await(() -> UpgradeProperties.S_UPGRADE_INFO.get() != null);
        GetMobileUpdateInfoRsp rsp = UpgradeProperties.S_UPGRADE_INFO.get();
        rsp.sAppUrl = rsp.sAppUrl.replace(".apk", "-missing.apk");

        download(rsp);

        assertFalse(((UpgradeStatus.UpgradeEnded) UpgradeProperties.S_UPGRADE_STATUS.get()).mSucceed);
        assertTrue(reports().contains("21:1"));
    }

    public static class ExitListener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(UpgradeProperties.ExitAppByForceUpgradeEvent event) {
            events.add(event);
        }
    }

    @Test
    public void refusingAForcedUpgradeAsksTheAppToLeave() throws Exception {
        ServiceCenter.getService(INewUpgradeModule.class).checkUpgradeInfo(false);
        await(() -> UpgradeProperties.S_UPGRADE_INFO.get() != null);
        UpgradeProperties.S_UPGRADE_INFO.get().iIsUpdateType = 2;
        ExitListener listener = new ExitListener();
        ArkUtils.register(listener);
        // after an earlier start in this JVM the program's own handler is subscribed too, and it would end the process
        ArkUtils.unregister(com.dallevex.nftv.eventcenter.ModuleCallUiCenter.getInstance());
        NewUpgradeDialog.showInstance(mHome.get());
        NewUpgradeDialog dialog = dialog();
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.upgrade_cancel).getVisibility());

        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        ArkUtils.unregister(listener);
        assertEquals(1, listener.events.size());
    }
}
