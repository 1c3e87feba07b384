/*
 * Full-screen dialog for a failed live playback, showing a description and an optional refresh
 * button that rejoins the channel. init inflates the content and wires the button; setParams
 * chooses the text and the button's visibility. showDialog shows the dialog with or without a
 * colored background. A click dismisses the dialog, then posts the rejoin to the main handler with
 * the delay flag last given to setDelayStream.
 */
package com.dallevex.nftv.live.alert.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.live.R;
import com.dallevex.nftv.live.alert.base.AlertBase;
import com.dallevex.nftv.live.alert.base.AlertParamBase;
import com.dallevex.nftv.live.alert.base.IAlertDialog;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.ui.dialog.TvDialog;

/**
 * 播放错误提示界面
 */
public class AlertErrorDialog extends TvDialog implements AlertBase, IAlertDialog {

    /**
     * Read when refresh is clicked, not when the dialog is built, so it can be changed while the
     * dialog is showing.
     */
    private boolean mDelayStream;
    private TextView mFailDes;
    private Button mRefreshButton;

    public AlertErrorDialog(Activity context) {
        super(context);
        init();
    }

    private void init() {
        mDialog.setContentView(R.layout.living_error_layout);
        // Assigned here even though it is declared below; showDialog needs it to change the
        // background.
        mRootLayout = mDialog.findViewById(R.id.fl_error_layout);
        mFailDes = (TextView) mDialog.findViewById(R.id.living_state_des);
        mRefreshButton = (Button) mDialog.findViewById(R.id.living_state_button);
        mDialog.findViewById(R.id.living_state_button).setOnClickListener(v -> {
            dismiss();
            KLog.info("REFRESH", "refresh and startMeai");
            // The rejoin is posted rather than run inline, so it executes after the click handler
            // and the dismiss have returned.
            BaseApp.gMainHandler.post(() -> {
                LivingSession.getInstance().joinChannelFromError(true, mDelayStream);
            });
        });
    }

    private View mRootLayout;

    public void setDelayStream( boolean delay){
        mDelayStream = delay;
    }

    @Override
    protected void onDialogShow(Dialog dialog) {
        Window window = dialog.getWindow();
        // Stretches the window to the full screen in both directions each time the dialog is
        // shown.
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }

    @Override
    public int getStyle() {
        return R.style.living_error_dialog;
    }

    @Override
    public View getAlert() {
        return this;
    }

    @Override
    public TypeDef getAlertType() {
        return TypeDef.LivingError;
    }

    @Override
    public void refreshView(Object data) {
        // do nothing

    }

    @Override
    public void setParams(AlertParamBase params) {
        int resId = 0;
        boolean showRefresh = false;

        // Only this class's own ProgressParam is read; any other type, or null, leaves resId at 0
        // and hides the refresh button. Example: new ProgressParam(0, true) keeps the previous
        // text and shows the button.
        boolean b = params instanceof ProgressParam;
        if (b) {
            ProgressParam p = (ProgressParam) params;
            resId = p.mTipsRes;
            showRefresh = p.mShowRefresh;
        }

        // Non-positive ids leave the current description unchanged.
        if (resId > 0) {
            mFailDes.setText(resId);
        }

        if (showRefresh) {
            mRefreshButton.setVisibility(View.VISIBLE);
        } else {
            mRefreshButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDialog(boolean showMask) {
        show();
        // With a mask the root layout gets the black_alerthelper color; without one its background
        // is removed.
        if (showMask){
            mRootLayout.setBackgroundResource(R.color.black_alerthelper);
        }else {
            mRootLayout.setBackground(null);
        }
    }

    @Override
    public void hideDialog() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public static class ProgressParam implements AlertParamBase {
        // tips resId
        public int mTipsRes;
        // 是否显示刷新按钮
        public boolean mShowRefresh;

        public ProgressParam(int tipsRes, boolean showRefresh) {
            this.mTipsRes = tipsRes;
            this.mShowRefresh = showRefresh;
        }
    }
}
