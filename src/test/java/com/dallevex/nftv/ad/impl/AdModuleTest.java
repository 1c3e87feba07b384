package com.dallevex.nftv.ad.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.dallevex.mtp.api.ContextApi;
import com.dallevex.mtp.api.MTPApi;
import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.ad.holder.AdBaseHolder;
import com.dallevex.nftv.ad.api.AdClickCallbackEntity;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.ui.widget.TvImageView;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.AdxServer.Ad;
import com.duowan.HUYA.NFTVAdItem;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/** The ad module on the ad SDK, with its ads from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class AdModuleTest {

    private BackendServer mServer;
    private IAdModule mModule;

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
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        mServer = BackendServer.start();
        mModule = ServiceCenter.getService(IAdModule.class);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 400 && ref.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    private NFTVAdItem request(int type) throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        mModule.requestAd(type, item -> result.set(item == null ? "none" : item));
        Object item = await(result);
        return item instanceof NFTVAdItem ? (NFTVAdItem) item : null;
    }

    @Test
    public void splashAdComesFromTheServerAndItsClickLeadsToItsLandingPage() throws Exception {
        NFTVAdItem item = request(0);
        assertNotNull(item);
        assertEquals(5, item.iTick);
        Ad ad = mModule.parseAd(item);
        assertEquals("开屏广告", ad.title);
        assertFalse(mModule.isVideoType(item));

        AtomicReference<Boolean> hasDetail = new AtomicReference<>();
        mModule.checkWhetherHasDetail(ad, hasDetail::set);
        assertTrue(await(hasDetail));

        AtomicReference<AdClickCallbackEntity> click = new AtomicReference<>();
        mModule.clickAd(ad, new View(RuntimeEnvironment.getApplication()), click::set);
        AdClickCallbackEntity entity = await(click);
        assertTrue(entity.getLandingUrl().endsWith("/ads/landing.html"));
        assertEquals("电视节目推荐", entity.getTitle());
        Thread.sleep(500);
        assertTrue(mServer.getCalls().contains("adtrack/click"));
    }

    @Test
    public void anAdPictureLoadedWhileItsCardIsOffScreenIsNotExposed() throws Exception {
        Ad ad = mModule.parseAd(request(3));
        AdBaseHolder holder = new AdBaseHolder(new View(RuntimeEnvironment.getApplication()));
        Field field = AdBaseHolder.class.getDeclaredField("mListener");
        field.setAccessible(true);
        TvImageView.ImageLoadResultListener loaded = (TvImageView.ImageLoadResultListener) field.get(holder);

        holder.bindData(ad);
        loaded.onResult(true);
        Thread.sleep(500);
        assertFalse(mServer.getCalls().contains("adtrack/impression"));

        holder.onHolderViewShow(null);
        loaded.onResult(true);
        for (int i = 0; i < 40 && !mServer.getCalls().contains("adtrack/impression"); i++) {
            Thread.sleep(25);
        }
        assertTrue(mServer.getCalls().contains("adtrack/impression"));
    }

    @Test
    public void switchedOffAdsAnswerNothingWithoutAsking() throws Exception {
        Config.getInstance(BaseApp.gContext).setBoolean("nftv_ad_enable", false);
        try {
            assertNull(request(0));
            assertFalse(mServer.getCalls().contains("nftvui/getNFTVAd"));
        } finally {
            Config.getInstance(BaseApp.gContext).setBoolean("nftv_ad_enable", true);
        }
    }
}
