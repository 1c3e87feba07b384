package com.dallevex.mtp.hyhotfix.tinker.util;

import com.dallevex.mtp.api.MTPApi;
import com.dallevex.mtp.hyhotfix.basic.HotFixManager;
import com.dallevex.mtp.hyhotfix.tinker.service.SampleResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Holds the application delegate and installs Tinker once per process, with
 * {@link SampleResultService} receiving the results of patches. A patch that the cloud marked
 * for rollback is removed first.
 */
public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";

    private static volatile ApplicationLike sApplicationLike;
    private static boolean sInstalled = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        sApplicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return sApplicationLike;
    }

    public static synchronized void installTinker(ApplicationLike appLike) {
        if (sInstalled) {
            MTPApi.LOGGER.info(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike, SampleResultService.class);
        if (HotFixManager.rollbackIfMarked(appLike.getApplication())) {
            MTPApi.LOGGER.info(TAG, "patch rolled back");
        }
        sInstalled = true;
    }
}
