/*
 * Supplies the platform name and app ids used for network identity, choosing one value when
 * DeviceUtil.isNotVehicle() is true and another otherwise; getThirdAppId also switches to test ids
 * when ArkValue.isSnapshot() is true.
 */
package com.dallevex.nftv.wup;

import com.duowan.ark.ArkValue;
import com.dallevex.nftv.device.DeviceUtil;

public class NetConstant {


    public static final String PACKAGE_NAME = "com.dallevex.nftv";
    private static final String UDB_APP_ID = "YOUR_UDB_APP_ID";
    private static final String PLATFORM_TEST = "huya_nftv_test";
    private static final String PLATFORM = "huya_nftv";
    private static final String THIRD_APP_ID = "YOUR_THIRD_APP_ID";
    private static final String THIRD_APP_ID_TEST = "YOUR_THIRD_APP_ID_TEST";

    /**
     * The result becomes the first segment of the UA string built by WupHelper.getHuYaUA.
     */
    public static String getPlatform() {
        return DeviceUtil.isNotVehicle() ? PLATFORM : "adr_pad";
    }

    public static String getPlatformTest() {
        return DeviceUtil.isNotVehicle() ? PLATFORM_TEST : "adr_pad_test";
    }

    public static String getUdbAppId() {
        return DeviceUtil.isNotVehicle() ? UDB_APP_ID : "YOUR_VEHICLE_UDB_APP_ID";
    }

    /**
     * There are four possible results, one for each combination of the snapshot flag and the
     * device check.
     */
    public static String getThirdAppId() {
        // snapshot builds use the test app id
        if(ArkValue.isSnapshot()){
            return DeviceUtil.isNotVehicle() ? THIRD_APP_ID_TEST : "YOUR_VEHICLE_THIRD_APP_ID_TEST";
        }
        return DeviceUtil.isNotVehicle() ? THIRD_APP_ID : "YOUR_VEHICLE_THIRD_APP_ID";
    }


}
