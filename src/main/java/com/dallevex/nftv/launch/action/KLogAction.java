/*
 * Configures KLog at launch: it picks a log level by build type, resumes logging, and switches
 * system log output on or off from the local config, which defaults to on.
 */
package com.dallevex.nftv.launch.action;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.Utils;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;

public class KLogAction extends IAction {

    @Override
    public void run() {
        initLog();
    }

    private void initLog() {
        resetKLogLevel();
        KLog.resume();

        KLogMgr.setSysLogEnabled(sysLogEnabled());
    }

    /**
     * 设置对应环境的KLog
     */
    private void resetKLogLevel() {
        // Snapshot builds and debug mode get level 2, and all other builds get level 4; the level
        // is set before KLog.resume.
        if (ArkValue.isSnapshot() || Utils.isDebugMode(BaseApp.gContext)) {
            KLogMgr.setLogLevel(2);
        } else {
            KLogMgr.setLogLevel(4);
        }
    }

    private boolean sysLogEnabled() {
        return Config.getInstance(BaseApp.gContext).getBoolean(DynamicConfigInterface.KEY_LOG_SYSLOG_ENABLED, true);
    }
}
