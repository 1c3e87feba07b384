/*
 * Launch step that asks the dynamic config service to load its network config, then starts the
 * cloud SDK dynamic config service, in that order.
 */
package com.dallevex.nftv.launch.action;

import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.player.live.api.liveinfo.ICloudSdkDynamicConfigModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class DynamicConfigAction extends IAction {
    @Override
    public void run() {
        ServiceCenter.getService(IDynamicConfigModule.class).loadNetDynamic();
        ServiceCenter.startService(ICloudSdkDynamicConfigModule.class);
    }
}
