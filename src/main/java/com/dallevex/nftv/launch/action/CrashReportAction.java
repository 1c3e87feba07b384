/*
 * Launch step that installs crash reporting against the application's global context.
 */
package com.dallevex.nftv.launch.action;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.crashreport.CrashFactory;

public class CrashReportAction extends IAction {
    @Override
    public void run() {
        CrashFactory.install(BaseApp.gContext);
    }
}
