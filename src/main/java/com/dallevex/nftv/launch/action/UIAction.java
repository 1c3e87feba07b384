/*
 * Launch step that sets up barrage settings for the application and, when built from the launch
 * path, first records the init action in StartUpConfig.
 */
package com.dallevex.nftv.launch.action;

import android.content.Context;

import com.dallevex.nftv.TvApplicationProxy;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.common.StartUpConfig;

public class UIAction extends IAction {
    /**
     * True only when created from launch; run then calls StartUpConfig.setInitAction before
     * barrage init.
     */
    private boolean mFromLaunch;
    public UIAction(Context context, boolean launch){
        super(context);
        mFromLaunch = launch;
    }

    @Override
    public void run() {
        if (mFromLaunch){
            StartUpConfig.setInitAction();
        }
        BarrageSettingConfig.initBarrage(TvApplicationProxy.sInstance.getApplication());
    }
}
