/*
 * Launch step that initialises device information from the application held by the proxy's static
 * instance.
 */
package com.dallevex.nftv.launch.action;

import com.dallevex.nftv.TvApplicationProxy;
import com.dallevex.nftv.device.DeviceUtil;

public class DeviceInfoAction extends IAction {

    @Override
    public void run() {
        DeviceUtil.initDevice(TvApplicationProxy.sInstance.getApplication());
    }

}
