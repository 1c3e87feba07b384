/*
 * Shows the upgrade prompt as a dialog fragment built from the update info held in
 * UpgradeProperties.S_UPGRADE_INFO. showInstance either creates the dialog, passing the response
 * through the arguments bundle, or refreshes one already attached under the same tag. onCreate
 * reads the response back and subscribes to S_UPGRADE_STATUS, and onCreateView builds the
 * NewUpgradeView that later status changes drive. Button clicks hand off to INewUpgradeModule to
 * download or ignore. A forced upgrade hides the cancel button and blocks outside touches, and if
 * it is cancelled anyway it sends ExitAppByForceUpgradeEvent.
 */
package com.dallevex.nftv.upgrade.biz;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.upgrade.R;
import com.dallevex.nftv.upgrade.UpgradeStatus;
import com.dallevex.nftv.upgrade.api.INewUpgradeModule;
import com.dallevex.nftv.upgrade.api.UpgradeProperties;
import com.dallevex.nftv.util.AppUtils;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.wup.mobileui.MobileUiWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class NewUpgradeDialog extends DialogFragment {
    private static final String TAG = "UpgradeDialog";
    private static final String KEY_RSP = "rsp";

    private NewUpgradeView mUpgradeView = null;
    private GetMobileUpdateInfoRsp mRsp;

    private boolean mIsForce = false;

    /**
     * Returns without showing anything when the activity is null, no update info is stored, or the
     * app is in the background. A dialog already attached under the tag is reused: its response is
     * swapped and its texts are refreshed, so repeated calls do not stack a second dialog or
     * report a second page view.
     */
    public static void showInstance(Activity activity) {
        if (activity == null) {
            KLog.error(TAG, "show upgrade dialog but activity null");
            return;
        }
        KLog.debug(TAG, "showInstance, called by " + activity.getClass().getSimpleName());
        GetMobileUpdateInfoRsp rsp = UpgradeProperties.S_UPGRADE_INFO.get();
        if (rsp == null) {
            KLog.error(TAG, "show upgrade dialog but update info null");
            return;
        }

        if(!BaseApp.isForeGround()){
            KLog.error(TAG,"activity is not foreground!");
            return;
        }
        KLog.error(TAG,"show NewUpgradeDialog");
        FragmentManager fm = activity.getFragmentManager();
        NewUpgradeDialog df = (NewUpgradeDialog) fm.findFragmentByTag(TAG);
        if (df != null) {//如果有的话，直接刷新内容。
            df.mRsp = rsp;
            df.initUpdatePatchNote();
            return;
        }
        // A new dialog receives the response through its arguments, which onCreate reads back.
        FragmentTransaction ft = fm.beginTransaction();
        df = new NewUpgradeDialog();
        Bundle arg = new Bundle();
        arg.putSerializable(KEY_RSP, rsp);
        df.setArguments(arg);
        df.show(ft, TAG);
        AppUtils.executePendingTransactionsSafely(TAG, fm);

        Report.event("PageView/UpgradeBox");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
        // Arguments take precedence over the saved state bundle. If neither holds a response, the
        // dialog closes itself before it binds to the status.
        Bundle bundle = getArguments();
        if (bundle != null) {
            savedInstanceState = bundle;
        }
        if(savedInstanceState != null){
            mRsp = (GetMobileUpdateInfoRsp) savedInstanceState.getSerializable(KEY_RSP);
        }
        if(mRsp == null){
            dismissAllowingStateLoss();
            return;
        }

        BindUtil.bindingView(this, UpgradeProperties.S_UPGRADE_STATUS, new ViewBinder<NewUpgradeDialog, UpgradeStatus>() {
            @Override
            public boolean bindView(NewUpgradeDialog newUpgradeDialog, UpgradeStatus status) {
                // Status updates that arrive before onCreateView has built the view are skipped.
                if (mUpgradeView == null) {
                    return false;
                }
                // Progress is drawn only for forced upgrades, because a non-forced dialog
                // dismisses itself when its download button is clicked.
                if (status instanceof UpgradeStatus.UpgradeInProgress && mIsForce) {
                    mUpgradeView.onProgress(((UpgradeStatus.UpgradeInProgress) status).mProgress);
                } else if (status instanceof UpgradeStatus.UpgradeEnded) {
                    if (((UpgradeStatus.UpgradeEnded) status).mSucceed) {
                        mUpgradeView.onFinish();
                    } else {
                        mUpgradeView.onFail();
                    }
                } else if (status instanceof UpgradeStatus.UpgradeStarted) {
                    mUpgradeView.onStart();
                } else if (status instanceof UpgradeStatus.UpgradePaused) {
                    mUpgradeView.onPause();
                }
                return false;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(getActivity());
        return mUpgradeView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.9f;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // The window takes the width and height declared on the content root, which is the
            // NewUpgradeView returned from onCreateView, so the dialog is sized by that view's
            // layout params.
            ViewGroup decorView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View view = decorView.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            params.width = layoutParams.width;
            params.height = layoutParams.height;
            window.setAttributes(params);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BindUtil.unbinding(this, UpgradeProperties.S_UPGRADE_STATUS);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a forced upgrade turns a cancel, such as one from the back key, into a request to
        // exit the app; a normal upgrade just closes.
        if (mIsForce) {
            ArkUtils.send(new UpgradeProperties.ExitAppByForceUpgradeEvent());
        }
    }

    private void init(Context context) {
        mUpgradeView = new NewUpgradeView(context);
        initUpdatePatchNote();

        // Whether the package is already downloaded is read once here and captured by the click
        // listener below. If a download finishes while the dialog is open, the status binder
        // updates the button, but the toast and report choice still follow this first value.
        final INewUpgradeModule service = ServiceCenter.getService(INewUpgradeModule.class);
        final boolean hasUpgradeDownloaded = service.hasUpgradeDownloaded(mRsp);
        if (hasUpgradeDownloaded) {
            mUpgradeView.onFinish();
        }

        mUpgradeView.setUpdateNowListener(view -> {

            // A notification is requested only for non-forced upgrades, whose dialog closes right
            // after the click; a forced dialog stays open and shows progress itself.
            ServiceCenter.getService(INewUpgradeModule.class).onDownloadUpgrade(mRsp, !mIsForce);

            if (!mIsForce) {
                // The start or no-network toast appears only when a download is actually needed.
                if (!hasUpgradeDownloaded) {
                    if(PUtil.isNetworkAvailable()){
                        TvToast.text(BaseApp.gContext.getText(R.string.upgrade_start_download));
                    }else{
                        TvToast.text(BaseApp.gContext.getText(R.string.current_network_error));
                    }

                }
                dismiss();
            }

            if (hasUpgradeDownloaded) {
                Report.event("Click/UpgradeBox/Installation");
            } else {
                Report.event("Click/UpgradeBox/UpgradeNow");
            }
        });

        // Cancel dismisses the dialog first, then tells the service the offer was ignored.
        mUpgradeView.setUpdateCancelListener(view -> {
            dismiss();
            service.ignore();
            Report.event("Click/UpgradeBox/Close");
        });

    }

    /**
     * Runs from init and also when showInstance refreshes an attached dialog. It applies only when
     * the view exists and both texts are non-empty; otherwise mIsForce keeps its previous value,
     * which is false for a new dialog. Example: an iIsUpdateType equal to UPDATE_TYPE_FORCE sets
     * mIsForce to true, turns off outside-touch cancelling and hides the cancel button.
     */
    private void initUpdatePatchNote() {
        if (null == mRsp) {
            return;
        }
        String patchNotes = mRsp.getSInfo();
        String versionName = BaseApp.gContext.getString(R.string.update_version_name) + mRsp.getSNewVersion();

        if (!FP.empty(patchNotes) && !FP.empty(versionName) && mUpgradeView != null) {
            mUpgradeView.setUpdateVersion(versionName);
            mUpgradeView.setUpdatePatchNote(patchNotes);
            mIsForce = mRsp.iIsUpdateType == MobileUiWupFunction.getMobileUpdateInfo.UPDATE_TYPE_FORCE;
            getDialog().setCanceledOnTouchOutside(!mIsForce);
            if (mIsForce) {
                mUpgradeView.setUpdateCancelButtonVisibility(View.GONE);
            } else {
                mUpgradeView.setUpdateCancelButtonVisibility(View.VISIBLE);
            }
        }
    }
}
