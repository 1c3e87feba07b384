/*
 * Launch step that starts the dynamic config service through the service center.
 */
package com.dallevex.nftv.launch.action;

import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class DynamicLocalAction extends IAction {
    @Override
    public void run() {
        ServiceCenter.startService(IDynamicConfigModule.class);
    }
}
