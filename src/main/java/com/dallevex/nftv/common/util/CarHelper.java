/*
 * Listens for car UX restriction changes and turns them into app events. init creates a Car
 * instance and registers one restriction listener. register and unregister only flip a static flag
 * that gates the drive hint. When driving requires distraction optimization, CarDriveHintEvent is
 * sent only while the flag is set. Every change that no longer requires it sends
 * CarDriveHintExitEvent regardless of the flag.
 */
package com.dallevex.nftv.common.util;

import android.car.Car;
import android.car.drivingstate.CarUxRestrictions;
import android.car.drivingstate.CarUxRestrictionsManager;
import android.content.Context;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.common.event.CommonEvent;

public class CarHelper {

    private static final String TAG = "CarHelper";
    /**
     * Read inside the listener on each callback, so register and unregister take effect at the
     * next restriction change, not at once.
     */
    private static boolean sHasListener = false;

    public static void init(Context context) {
        try {
            Car car = Car.createCar(context);
            if (car == null) {
                KLog.error(TAG, "==register error, no car!");
                return;
            }
            KLog.info(TAG, "==init===");

            CarUxRestrictionsManager uxManager = (CarUxRestrictionsManager) car.getCarManager(Car.CAR_UX_RESTRICTION_SERVICE);
            uxManager.registerListener(new CarUxRestrictionsManager.OnUxRestrictionsChangedListener() {
                @Override
                public void onUxRestrictionsChanged(CarUxRestrictions carUxRestrictions) {
                    boolean hasListener = sHasListener;
                    boolean isDrive = carUxRestrictions.isRequiresDistractionOptimization();
                    KLog.info(TAG, "==onRestrictionsChangedListener:%s, %s", isDrive, hasListener);

                    if (isDrive) {
                        // 开车时
                        if (hasListener) {
                            ArkUtils.send(new CommonEvent.CarDriveHintEvent());
                        }
                    } else {
                        // 退出开车模式
                        ArkUtils.send(new CommonEvent.CarDriveHintExitEvent());
                    }

                }
            });
        } catch (Throwable e) {
            // Any setup failure is logged and swallowed, leaving the app running with no
            // restriction listener and so no drive hints.
            KLog.error(TAG, "==register error", e);
        }
    }

    /**
     * 开始注册车驾模式
     */
    public static void register(String from) {
        KLog.info(TAG, "==register, from:%s", from);
        sHasListener = true;
    }

    /**
     * 取消注册车驾模式
     */
    public static void unregister(String from) {
        KLog.info(TAG, "==unregister, from:%s", from);
        sHasListener = false;
    }

}
