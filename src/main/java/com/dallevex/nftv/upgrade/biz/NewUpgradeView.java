package com.dallevex.nftv.upgrade.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallevex.mtp.utils.NetworkUtils;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.upgrade.R;

public class NewUpgradeView extends FrameLayout {

    private TextView mTvVersionName;
    /**
     * The upgrade cancel.
     */
    private TextView mUpgradeCancel;

    /**
     * The upgrade info prompts.
     */
    private TextView mUpgradeInfoPrompts;

    /**
     * The upgrade now.
     */
    private TextView mUpgradeNow;


    /**
     * The upgrade progress.
     */
    private ProgressBar mUpgradeProgress;

    /**
     * The label restored after a failure. It switches to update_immediately once a download
     * finished, so a later failure shows that label.
     */
    private int mUpgradeNowTextRes;

    /**
     * Instantiates a new upgrade view.
     *
     * @param context the context
     */
    public NewUpgradeView(Context context) {
        super(context);
        mUpgradeNowTextRes = R.string.update_now;
        init();
    }

    /**
     * Instantiates a new upgrade view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public NewUpgradeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mUpgradeNowTextRes = R.string.update_now;
        init();
    }

    /**
     * Sets the update patch note.
     *
     * @param patchNotes the new update patch note
     */
    public void setUpdatePatchNote(String patchNotes) {
        mUpgradeInfoPrompts.setText(patchNotes);
    }

    public void setUpdateVersion(String version) {
        mTvVersionName.setText(version);
    }

    /**
     * Sets the update now listener.
     *
     * @param listener the new update now listener
     */
    public void setUpdateNowListener(OnClickListener listener) {
        mUpgradeNow.setOnClickListener(listener);
    }

    /**
     * Sets the update cancel listener.
     *
     * @param listener the new update cancel listener
     */
    public void setUpdateCancelListener(OnClickListener listener) {
        mUpgradeCancel.setOnClickListener(listener);
    }

    /**
     * Sets the update cancel button visibility.
     *
     * @param visibility the visibility
     */
    public void setUpdateCancelButtonVisibility(int visibility) {
        mUpgradeCancel.setVisibility(visibility);
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.huya_new_update_dialog_layout, this);
        mTvVersionName = (TextView) findViewById(R.id.tv_version_name);
        mUpgradeCancel = (TextView) findViewById(R.id.upgrade_cancel);
        mUpgradeInfoPrompts = (TextView) findViewById(R.id.upgrade_info_Prompts);
        mUpgradeNow = (TextView) findViewById(R.id.upgrade_now);
        mUpgradeProgress = (ProgressBar) findViewById(R.id.upgrade_progress);

    }

    /**
     * The button stays disabled until onFinish or onFail runs.
     */
    public void onStart() {
        findViewById(R.id.download_fl).setVisibility(VISIBLE);
        mUpgradeNow.setEnabled(false);
    }

    public void onPause() {
        mUpgradeNow.setEnabled(false);
        // The network type "none" shows the no-network message. Any other type shows the no-wifi
        // message. The button stays disabled either way.
        if(NetworkUtils.getNetWorkType().equals("none")){
            mUpgradeNow.setText(R.string.upgrade_no_net_pause);
        }else {
            mUpgradeNow.setText(R.string.upgrade_no_wifi_pause);
        }
    }

    /**
     * Hides the download area and enables the button with the install label, which is also kept
     * for later failures.
     */
    public void onFinish() {
        findViewById(R.id.download_fl).setVisibility(GONE);
        mUpgradeNow.setEnabled(true);
        mUpgradeNowTextRes = R.string.update_immediately;
        mUpgradeNow.setText(mUpgradeNowTextRes);
    }

    /**
     * Restores whichever label mUpgradeNowTextRes holds and shows a failure toast.
     */
    public void onFail() {
        findViewById(R.id.download_fl).setVisibility(GONE);
        mUpgradeNow.setEnabled(true);
        mUpgradeNow.setText(mUpgradeNowTextRes);
        TvToast.text(getContext().getString(R.string.download_failed));
    }

    /**
     * Progress is read on a 0–100 scale. For example, 42 fills the bar to 42%, and 42 is also
     * passed to the upgrade_downloading format. The button stays disabled while downloading.
     */
    public void onProgress(int progress) {
        mUpgradeProgress.setProgress(progress);
        mUpgradeProgress.setMax(100);
        mUpgradeNow.setEnabled(false);
        mUpgradeNow.setText(getResources().getString(R.string.upgrade_downloading,progress));

    }

}
