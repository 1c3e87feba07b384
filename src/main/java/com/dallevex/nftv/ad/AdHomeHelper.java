/*
 * Home-screen ad coordinator that forwards activity lifecycle and key calls to an
 * AdScreensaverHelper and owns the exit dialog. The exit dialog shows an image from ad slot 1.
 * Opening the dialog cancels the pending screensaver, and dismissing it without exiting re-arms
 * the idle timer. Key presses are withheld from the screensaver while the dialog is open or the TV
 * station tab is current.
 */
package com.dallevex.nftv.ad;

import android.app.Activity;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.dialog.ExitAppDialog;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class AdHomeHelper {

    /**
     * Created lazily on the first showExitDialog call and reused after that. Its listener is set
     * only once, so a listener passed on later calls is never invoked.
     */
    private ExitAppDialog mExitDialog = null;

    private final AdScreensaverHelper mAdScreensaverHelper = new AdScreensaverHelper();

    public void onCreate(BaseActivity activity) {
        mAdScreensaverHelper.onCreate(activity);
    }

    public void onResume() {
        mAdScreensaverHelper.onResume();
    }

    public void onStop() {
        mAdScreensaverHelper.onStop();
    }

    public void onDestroy() {
        mAdScreensaverHelper.onDestroy();
    }

    /**
     * Returns false without touching the screensaver while the exit dialog is open. On the TV
     * station tab the screensaver is cancelled and left unscheduled rather than restarted.
     */
    public boolean onKeyDown(int keyCode) {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            return false;
        }
        if (ServiceCenter.getService(ITabModule.class).currentTabIsTvStation()) {
            mAdScreensaverHelper.cancel();
            return false;
        }
        return mAdScreensaverHelper.onKeyDown(keyCode);
    }

    public void showExitDialog(Activity activity, ExitAppDialog.IExitActionListener listener) {
        if (mExitDialog == null) {
            mExitDialog = new ExitAppDialog(activity);
            mExitDialog.setListener(exit -> {
                if (!exit) {
                    mAdScreensaverHelper.postTimer();
                }
                if (listener != null) {
                    listener.exitAction(exit);
                }
            });
        }
        //显示
        if (PUtil.isNotVehicle()) {
            mExitDialog.show();
        } else {
            mExitDialog.show(R.string.dialog_exit_pad_hint);
        }

        // isShowing is checked again after each asynchronous step, so a dialog dismissed in the
        // meantime gets no image, exposure or report.
        ServiceCenter.getService(IAdModule.class).requestAd(1, item -> {
            if (item == null || !mExitDialog.isShowing()) {
                return;
            }
            Ad ad = ServiceCenter.getService(IAdModule.class).parseAd(item);
            if (ad == null || !mExitDialog.isShowing()) {
                return;
            }
            mExitDialog.showNetImage(ad.imageUrl, result -> {
                if (result) {
                    AdHelper.exposureAd(ad, mExitDialog.getAdView());
                    Report.event("sys/pageshow/close-ads", "content", ad.title);
                }
            });
        });
        // Cancels the pending screensaver and clears its landing cache while the dialog is up. The
        // dialog listener reposts the timer if the user stays.
        mAdScreensaverHelper.clearShowAdFlag();
    }
}
