/*
 * Takes a dynamic configuration result for the cloud SDK through one update method.
 */
package com.dallevex.nftv.player.live.api.liveinfo;

import com.dallevex.nftv.ops.api.DynamicConfigInterface;

/**
 * 更新动态配置
 */

public interface ICloudSdkDynamicConfigModule {

    void updateConfig(DynamicConfigInterface.DynamicConfigResult dynamicConfigResult);

}
