package com.dallevex.nftv.launch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dallevex.mtp.api.ContextApi;
import com.dallevex.mtp.api.MTPApi;
import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.IConfigConstant;
import com.dallevex.nftv.config.MmkvConfigImpl;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.util.TimeUtil;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start waits for the privacy consent until the user has agreed, unless the dynamic config turns it off. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class LaunchInterceptorTest {

    @Before
    public void setUp() {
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
    }

    @Test
    public void consentIsPendingUntilAgreed() {
        assertTrue(LaunchInterceptor.INSTANCE.initIntercept());
        assertTrue(LaunchInterceptor.INSTANCE.needIntercept());
        Config.getInstance(BaseApp.gContext).setString(IConfigConstant.Config.KEY_PRIVACY_AUTHORITY,
                TimeUtil.todayDateString());
        assertFalse(LaunchInterceptor.INSTANCE.needIntercept());
        assertFalse(LaunchInterceptor.INSTANCE.launchByDLNA());
    }
}
