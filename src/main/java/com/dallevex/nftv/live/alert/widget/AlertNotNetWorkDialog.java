/*
 * Dialog for network failures, with an image, a description and an optional refresh button that
 * rejoins the channel on the main handler. setContent updates all three and then shows the dialog.
 * Because init calls it, constructing the dialog also shows it. setParams ignores its argument and
 * showDialog ignores the mask flag.
 */
package com.dallevex.nftv.live.alert.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.live.R;
import com.dallevex.nftv.live.alert.base.AlertBase;
import com.dallevex.nftv.live.alert.base.AlertParamBase;
import com.dallevex.nftv.live.alert.base.IAlertDialog;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.ui.dialog.TvDialog;

/**
 * 播放错误提示界面
 */
public class AlertNotNetWorkDialog extends TvDialog implements AlertBase, IAlertDialog {
    private static final String TAG = AlertNotNetWorkDialog.class.getSimpleName();

    public AlertNotNetWorkDialog(Activity context) {
        super(context);
        init();
    }

    private void init() {
        mDialog.setContentView(R.layout.living_net_work_error_layout);
        mFailDes = (TextView) mDialog.findViewById(R.id.living_state_des);
        mFailImg = (ImageView) mDialog.findViewById(R.id.living_state_iv);
        mRefreshButton = (Button) mDialog.findViewById(R.id.living_state_button);
        // Dismisses first, then posts the rejoin with the delay flag as it stands at click time.
        mDialog.findViewById(R.id.living_state_button).setOnClickListener(v -> {
            dismiss();
            BaseApp.gMainHandler.post(() -> {
                LivingSession.getInstance().joinChannelFromError(true, mDelayStream);
            });
        });
        // Applies the default failure image, keeps the layout's own text (resId 0), leaves refresh
        // visible and displays the dialog.
        setContent(true, 0);
    }

    public void setDelayStream(boolean delay) {
        mDelayStream = delay;
    }

    private boolean mDelayStream;
    private TextView mFailDes;
    private ImageView mFailImg;
    private Button mRefreshButton;

    /**
     * Uses the default failure image.
     */
    public void setContent(boolean showRefresh, int resId) {
        setContent(showRefresh, R.drawable.state_load_fail, resId);
    }

    public void setContent(boolean showRefresh, int imgResId, int resId) {
        mFailImg.setImageResource(imgResId);
        // A resId of 0 or less keeps the current text, while the image is replaced on every call.
        if (resId > 0) {
            mFailDes.setText(resId);
        }

        if (showRefresh) {
            mRefreshButton.setVisibility(View.VISIBLE);
        } else {
            mRefreshButton.setVisibility(View.GONE);
        }
        // Every call shows the dialog, so this is also the way to display it with new content.
        show();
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
        return TypeDef.NetWorkError;
    }

    @Override
    public void refreshView(Object data) {
        // do nothing

    }

    @Override
    public void setParams(AlertParamBase params) {

    }

    @Override
    public void showDialog(boolean showMask) {
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hideDialog() {
        dismiss();
    }

    @Override
    protected void onDialogShow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Only the height is stretched to the screen; the width is left untouched.
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }
}
