/*
 * Sets up shared base infrastructure: init registers two DAOs with DBManager, configures the
 * Fresco image pipeline, and then starts a fixed list of services through ServiceCenter. Fresco
 * fetches images through the lazily built OkHttpClient singleton from getHttpClient, whose
 * interceptor turns non-IO failures into IOException. Bitmap memory-cache limits come from
 * BitmapMemoryCacheSupplier, which sizes the cache from the device memory class.
 */
package com.dallevex.nftv;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.duowan.ark.ArkValue;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.dallevex.nftv.common.db.UserDao;
import com.dallevex.nftv.common.db.WatchHistoryDao;
import com.dallevex.nftv.common.util.CacheFileHelper;
import com.dallevex.nftv.drawable.AdapterScreenDrawableFactory;
import com.dallevex.nftv.player.live.api.liveinfo.ICloudSdkDynamicConfigModule;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.player.log.LiveSdkLogger;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.videoquality.IVideoQualityReport;
import com.dallevex.nftv.transmit.api.IHySignalDynamicParamsModule;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.nftv.util.lang.db.DBManager;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class TvBase {

    private static final String TAG = "TvBase";

    /**
     * Volatile so that the double-checked locking in getHttpClient publishes a fully built client
     * to other threads.
     */
    private static volatile OkHttpClient httpClient;

    /**
     * Fresco calls get() on this supplier to read the bitmap memory cache limits.
     */
    private static class BitmapMemoryCacheSupplier implements Supplier<MemoryCacheParams> {

        private final int mMaxCacheSize;

        BitmapMemoryCacheSupplier(int memoryClass) {
            // Memory class of the device in MB, as reported by ActivityManager.
            mMaxCacheSize = memoryClass;
            KLog.debug(TAG, "maxCacheSize:"+mMaxCacheSize);
        }

        @Override
        public MemoryCacheParams get() {
            // The MemoryCacheParams arguments are max cache bytes, max entries (56), eviction
            // queue bytes, eviction queue entries and max entry size. On API 21+ the eviction
            // queue is limited to 10 entries; older versions leave it unbounded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return new MemoryCacheParams(getMaxCacheSize(), 56, Integer.MAX_VALUE, 10, Integer.MAX_VALUE);
            } else {
                return new MemoryCacheParams(getMaxCacheSize(), 56, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
        }

        /**
         * This returns one eighth of the memory class in MB, with fixed floors for small classes.
         * Examples: 192 gives 24 MB (25,165,824 bytes), 48 gives 6 MB, 16 gives 4 MB, and 64 gives
         * 8 MB.
         */
        private int getMaxCacheSize() {
            // Use 1/8th of the available memory for this memory cache.
            int memoryClass = Math.min(mMaxCacheSize, Integer.MAX_VALUE);
            int cacheSize = Math.min(memoryClass, Integer.MAX_VALUE) / 8;
            if (memoryClass < 32) {
                cacheSize = 4;
            } else if (memoryClass < 64) {
                cacheSize = 6;
            }

            KLog.info(TAG, "[getMaxCacheSize] result:" + cacheSize);
            return cacheSize * 1024 * 1024;
        }
    }

    /**
     * The DAOs are registered first, then Fresco is set up, and the services start last.
     */
    public static void init(Application app) {
        KLog.info(TAG, "[init] is testModel:" + ArkValue.isTestEnv());

        DBManager.addDao(UserDao.class, new UserDao());
        DBManager.addDao(WatchHistoryDao.class, new WatchHistoryDao());

        initFresco(app);

        startServices();
    }

    private static void startServices() {
        KLog.info(TAG, "startServices");

        // The proto logger is initialized before any service starts.
        LiveSdkLogger.initIProtoMgr();

        ServiceCenter.startService(ILivePlayerComponent.class);
        ServiceCenter.startService(ILiveInfoModule.class);
        ServiceCenter.startService(IMonitorCenter.class);
        ServiceCenter.startService(IHySignalDynamicParamsModule.class);
        ServiceCenter.startService(ICloudSdkDynamicConfigModule.class);
        ServiceCenter.startService(IUserInfoModule.class);
        ServiceCenter.startService(IVideoQualityReport.class);
    }
    /** 将非IOException的异常包装成IOException抛出 */
    private static Interceptor mOkHttpExceptionInterceptor = chain -> {
        // IOExceptions are rethrown unchanged, and any other Throwable is wrapped with the
        // original as its cause, so callers that handle IOException see every failure.
        try {
            return chain.proceed(chain.request());
        }catch (Throwable t) {
            if (t instanceof IOException) {
                throw t;
            }
            throw new IOException(t);
        }
    };

    /**
     * Returns early if Fresco is already initialized, so repeated calls do nothing. The disk cache
     * shrinks from 30 to 15 to 10 MB as free disk space falls, and RGB_565 uses 2 bytes per pixel
     * instead of ARGB_8888's 4.
     */
    public static void initFresco(Application app) {
        if (Fresco.hasBeenInitialized()) {
            KLog.info(TAG, "initFresco, has init");
            return;
        }

        KLog.info(TAG, "initFresco");
        DiskCacheConfig diskConfig = DiskCacheConfig.newBuilder(app)
                .setBaseDirectoryPath(CacheFileHelper.getCacheDir(CacheFileHelper.CacheType.IMAGE))
                .setMaxCacheSize(30 * 1024 * 1024)
                .setMaxCacheSizeOnLowDiskSpace(15 * 1024 * 1024)
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * 1024 * 1024)
                .build();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new BitmapMemoryCacheSupplier(am.getMemoryClass());

        Fresco.initialize(
                app,
                OkHttpImagePipelineConfigFactory
                        .newBuilder(app, getHttpClient())
                        .setMainDiskCacheConfig(diskConfig)
                        .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                        .setBitmapsConfig(Bitmap.Config.RGB_565)
                        .setDownsampleEnabled(true)
                        .build(),
                DraweeConfig
                        .newBuilder()
                        .addCustomDrawableFactory(
                                new AdapterScreenDrawableFactory(app.getResources(), null))
                        .build()
        );
    }

    /**
     * Built at most once by double-checked locking. Every request runs on the KHandlerThread
     * network pool, with 30-second connect, read and write timeouts and up to 30 concurrent
     * requests per host.
     */
    public static OkHttpClient getHttpClient() {
        if (null == httpClient) {
            synchronized (TvBase.class) {
                if (null == httpClient) {

                    httpClient = new OkHttpClient.Builder()
                            .addInterceptor(mOkHttpExceptionInterceptor)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .dispatcher(new Dispatcher(KHandlerThread.getNetworkFetcherThreadPool()))
                            .build();
                    httpClient.dispatcher().setMaxRequestsPerHost(30);
                }
            }
        }
        return httpClient;
    }

}
