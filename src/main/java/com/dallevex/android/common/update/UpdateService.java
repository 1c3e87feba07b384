/*
 * Coordinates the update flow: requestUpdate records whether a tip is wanted when there is no
 * upgrade, then asks WupService for update info using the stored update MD5. Download results
 * arrive as EventBus events and are reported back with the stored rule id, and a successful
 * download also installs the APK. init must run first, since it supplies the context and registers
 * the subscribers.
 */
package com.dallevex.android.common.update;

import android.content.Context;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.CommonLib;
import com.dallevex.android.common.preference.PreferenceService;
import com.dallevex.android.common.wup.WupService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdateService {

    private static UpdateService ourInstance = new UpdateService();

    private Context mApplicationContext;

    private boolean mShowTipIfNoUpgrade = false;

    public static UpdateService getInstance() {
        return ourInstance;
    }

    private UpdateService() {
    }

    public void init(Context application) {
        mApplicationContext = application;
        EventBus.getDefault().register(this);
    }

    /**
     * Each request overwrites the previous flag, which other code reads later through
     * isShowTipIfNoUpgrade.
     */
    public void requestUpdate(boolean showTipIfNoUpgrade) {
        mShowTipIfNoUpgrade = showTipIfNoUpgrade;
        String md5 = PreferenceService.getInstance().getUpdateMd5();
        WupService.getInstance().getUpdateInfo(mApplicationContext, md5);
    }

    public boolean isShowTipIfNoUpgrade() {
        return mShowTipIfNoUpgrade;
    }

    @Subscribe
    public void onDownloadSuccess(BusEvent.FileDownloadSuccess e) {
        WupService.getInstance().reportUpdateResult(mApplicationContext, PreferenceService.getInstance().getUpdateRuleId(), 0);
        CommonLib.installApk(mApplicationContext, e.filePath);
    }

    @Subscribe
    public void onDownloadFail(BusEvent.FileDownloadFail evnet) {
        WupService.getInstance().reportUpdateResult(mApplicationContext, PreferenceService.getInstance().getUpdateRuleId(), 1);
    }
}
