package com.dallevex.nftv.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dallevex.mtp.api.ContextApi;
import com.dallevex.mtp.api.MTPApi;
import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.config.MmkvConfigImpl;
import com.dallevex.nftv.protocol.NFTVMainTabItem;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** The home tab bar's list: the fixed tabs at once, then the server's tabs from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class TVMainTabModuleTest {

    @Before
    public void setUp() throws Exception {
        BaseApp.gContext = RuntimeEnvironment.getApplication();
        ArkValue.gContext = BaseApp.gContext;
        MTPApi.setContextApi(new ContextApi() {
            @Override
            public Application getApplication() {
                return BaseApp.gContext;
            }

            @Override
            public Context getApplicationContext() {
                return BaseApp.gContext;
            }
        });
        Config.init(BaseApp.gContext, new MmkvConfigImpl());
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void tabListIsFixedTabsThenServerTabs() throws Exception {
        ServiceCenter.startService(ITabModule.class);
        final List<String> shown = new ArrayList<>();
        ServiceCenter.getService(ITabModule.class).bindTabList(shown, new ViewBinder<List<String>, List<NFTVMainTabItem>>() {
            @Override
            public boolean bindView(List<String> view, List<NFTVMainTabItem> tabs) {
                view.clear();
                for (NFTVMainTabItem tab : tabs == null ? new ArrayList<NFTVMainTabItem>() : tabs) {
                    view.add(tab.sTabId);
                }
                return true;
            }
        });
        for (int i = 0; i < 400 && shown.size() <= 4; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the server's own "game-all" is dropped: the fixed "全部" tab stands for it
        assertEquals("[fix-category, game-all, fix-history, fix-recommend, fix-subscribe, game-1, game-2, conf_match_1, game-video, "
                + "game-tvstation]", shown.toString());
    }
}
