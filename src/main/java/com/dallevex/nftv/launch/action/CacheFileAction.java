/*
 * Launch step that initialises the cache file helper with the global app context and the log
 * manager's data-directory setting.
 */
package com.dallevex.nftv.launch.action;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLogMgr;
import com.dallevex.nftv.common.util.CacheFileHelper;

public class CacheFileAction extends IAction  {
    @Override
    public void run() {
        CacheFileHelper.init(BaseApp.gContext, KLogMgr.useDataDataDir());
    }
}
