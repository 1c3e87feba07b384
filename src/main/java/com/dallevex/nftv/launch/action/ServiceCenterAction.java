/*
 * Initialises the service center with log, environment and callback implementations from
 * ServiceCenterUtils, then registers an AbsServiceRegister. The register defined here supplies its
 * own service map and a null mock map.
 */
package com.dallevex.nftv.launch.action;

import com.duowan.ark.ServiceCenterUtils;
import com.dallevex.oak.componentkit.service.AbsServiceRegister;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.HashMap;
import java.util.Map;

public class ServiceCenterAction extends IAction {

    @Override
    public void run() {
        ServiceCenter.instance().init(
                ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        ServiceCenter.registerServices(new NftvServiceRegister());
    }

    private class NftvServiceRegister extends AbsServiceRegister {

        /**
         * Nothing in this class adds entries, so getServicesMap returns an empty map.
         */
        Map<String, String> mServiceMap = new HashMap<>();

        @Override
        public Map<String, String> getServicesMap() {
            return mServiceMap;
        }

        /**
         * @return the map of mock imp v.s. iterface 返回 接口 v.s. 接口实现 Map, 用于Mock模式下替换正常的接口实现
         */
        @Override
        public Map<String, String> getMockServiceMap() {
            // Returns null, so no mock implementations are supplied to the service center.
            return null;
        }
    }
}
