/*
 * Service that loads the current dynamic config on a background thread when it starts, and again
 * whenever a config result event arrives. Both paths go through updateConfig, which reads the P2P
 * and HD keys from the result and passes each raw string to the matching ProxyConfig setter or
 * parser.
 */
package com.dallevex.nftv.player.live.impl.liveinfo;

import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.StringUtils;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.player.live.api.liveinfo.ICloudSdkDynamicConfigModule;
import com.dallevex.nftv.player.live.impl.config.ProxyConfig;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CloudSdkDynamicConfigModule extends AbsXService implements ICloudSdkDynamicConfigModule {
    private static final String TAG = "CloudSdkDynamicConfigModule";
    private static final String P2P_ENABLE = "p2pEnable";
    private static final String HY_P2P_TEST_CONFIG = "p2p_config";
    private static final String HY_MAX_SEQ_CONFIG = "maxSeqConfig";
    private static final String HY_SUPPORT_BITRATE_HD = "supportBitrate";
    private static final String HY_SUPPORT_HD = "adrSupportHD";
    private static final String HY_HD_LINE = "HDLine";
    private static final String HY_HD_ENABLE = "isEnableHD";
    private static final String HY_MOBILE_ENABLE = "mobileEnable";
    private static final String HY_SUPPORT_MULTI_P2P = "supportMultiP2P";
    private static final String HY_SUPPORT_FREE_LINE = "supportFreeLine";

    public CloudSdkDynamicConfigModule() {
    }

    public void onStart() {
        super.onStart();
        // The fetch runs off the calling thread, and ProxyConfig keeps its earlier values until it
        // completes.
        KHandlerThread.runAsync(() -> {
            IDynamicConfigModule dynamicConfigModule = ServiceCenter.getService(IDynamicConfigModule.class);
            DynamicConfigInterface.DynamicConfigResult config = dynamicConfigModule.getConfig();
            this.updateConfig(config);
        });
    }

    /**
     * Delivered on a background thread, so updateConfig runs off the main thread here too.
     */
    @Subscribe(
            threadMode = ThreadMode.BackgroundThread
    )
    public void onDynamicConfig(DynamicConfigInterface.DynamicConfigResult result) {
        this.updateConfig(result);
    }

    /**
     * A null result is ignored. Because each parser skips empty strings and unchanged JSON,
     * repeated or partial results leave earlier settings intact.
     */
    public void updateConfig(DynamicConfigInterface.DynamicConfigResult result) {
        if (null != result) {
            // One try block covers all keys, so an exception from any setter stops the keys after
            // it from being applied for this result.
            try {
                String value = result.get("p2pEnable");
                ProxyConfig.setP2pEnable(value);
                String config = result.get("p2p_config");
                ProxyConfig.parseConfig(config);
                config = result.get("maxSeqConfig");
                ProxyConfig.parseMaxSeqConfig(config);
                value = result.get("adrSupportHD");
                ProxyConfig.parseSupportHDAnchorList(value);
                value = result.get("supportBitrate");
                ProxyConfig.parseSupportHDBitRateList(value);
                value = result.get("HDLine");
                ProxyConfig.parseSupportHDLineList(value);
                value = result.get("isEnableHD");
                // Unlike p2pEnable, a missing or empty isEnableHD value turns HD off instead of
                // keeping the previous setting.
                ProxyConfig.setEnableHD(!StringUtils.isNullOrEmpty(value) && value.compareTo("1") == 0);
                KLog.info("CloudSdkDynamicConfigModule", "updateConfig");
            } catch (Exception e) {
                KLog.error("CloudSdkDynamicConfigModule", e);
            }

        }
    }
}
