/*
 * Launch step that sets up networking: the network utility, then the HTTP client with the
 * debuggable flag, the WUP function layer, its name-service helper in test or live mode, the
 * signal push manager, and the network test module singleton.
 */
package com.dallevex.nftv.launch.action;

import android.content.Context;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.http.HttpClient;
import com.duowan.ark.http.v2.HttpFunction;
import com.dallevex.nftv.report.impl.monitor.util.DisplayTimeHelper;
import com.dallevex.nftv.transmit.impl.base.NetworkTestModule;
import com.dallevex.nftv.transmit.impl.hysignal.biz.HySignalPushManager;
import com.dallevex.nftv.util.NetworkUtil;
import com.dallevex.nftv.wup.KiwiWupFunction;
import com.dallevex.nftv.wup.ns.HyNSHelper;

public class NetworkAction extends IAction {

    @Override
    public void run() {
        initHttpClient(BaseApp.gContext);
    }

    private static void initHttpClient(Context context) {
        NetworkUtil.init(context);
        HttpFunction.debuggable = ArkValue.debuggable();
        HttpClient.init(context, true);

        // This start path and the one after KiwiWupFunction.init bracket that call, so the
        // display-time helper records when WUP setup begins and ends.
        DisplayTimeHelper.getInstance().addStartPath(new String[]{"initwup", "start"});
        KiwiWupFunction.init();
        DisplayTimeHelper.getInstance().addStartPath(new String[]{"initwup", "end"});

        //初始化wup的ns
        HyNSHelper.init(context, ArkValue.isTestEnv());

        HySignalPushManager.getInstance().init();

        // The result is discarded; the call is made only to create the singleton.
        NetworkTestModule.getInstance();

    }
}
