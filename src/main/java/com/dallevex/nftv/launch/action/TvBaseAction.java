/*
 * Launch step that initialises TvBase with the application context and then starts the subscribe
 * module through ServiceCenter.
 */
package com.dallevex.nftv.launch.action;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.TvBase;
import com.dallevex.nftv.subscribe.api.ISubscribeModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class TvBaseAction extends IAction {
    @Override
    public void run() {
        TvBase.init(BaseApp.gContext);
        ServiceCenter.startService(ISubscribeModule.class);
    }
}
