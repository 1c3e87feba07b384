/*
 * Builds a privacy-authority prompt with content text, a flow of privacy labels and two buttons on
 * TvDialog's mDialog. The constructor sizes the window and inflates one of two layouts depending
 * on PUtil.isNotVehicle(). It then wires the buttons and only after that calls the helper's
 * initProtocol. show() fills the content from PrivacyAuthorityHelper once the dialog is up and
 * posts the label fill. Either button dismisses the dialog and then reports index 0 or 1 to the
 * listener set through setListener.
 */
package com.dallevex.nftv.home.privacy;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.DisplayHelper;
import com.dallevex.nftv.ui.dialog.TvDialog;

public class PrivacyAuthorityDialog extends TvDialog {

    private static final String TAG = "ExitAppDialog";

    private TextView tvContent = null;
    private PrivacyLabelView mLabelView;
    /**
     * Optional; when it is null, clicking a button still dismisses the dialog.
     */
    private OnDialogClickListener mListener;


    public PrivacyAuthorityDialog(Activity context) {
        super(context);
        initView();
        PrivacyAuthorityHelper.INSTANCE.initProtocol();

    }

    private void initView() {
        initWindowParams();
        // The layout choice follows the same PUtil.isNotVehicle() branch as the window size in
        // initWindowParams, so the two must change together.
        mDialog.setContentView(PUtil.isNotVehicle() ? R.layout.dialog_privacy_authority : R.layout.dialog_privacy_authority_vehicle);
        tvContent = mDialog.findViewById(R.id.privacy_authority_content);
        mLabelView = mDialog.findViewById(R.id.privacy_authority_label);

        View left = mDialog.findViewById(R.id.privacy_authority_btn_left);
        left.setOnClickListener(view -> {
            // Dismissal comes before the callback, so the listener sees a closed dialog; the left
            // button reports index 0 and the right one index 1.
            PrivacyAuthorityDialog.this.dismiss();
            if (mListener != null) {
                mListener.onClick(PrivacyAuthorityDialog.this, view, 0);
            }
        });
        // Initial focus goes to the left button, so key navigation starts there.
        left.requestFocus();
        View right = mDialog.findViewById(R.id.privacy_authority_btn_right);
        right.setOnClickListener(view -> {
            PrivacyAuthorityDialog.this.dismiss();
            if (mListener != null) {
                mListener.onClick(PrivacyAuthorityDialog.this, view, 1);
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(false);
    }

    //设置对话框的参数
    private void initWindowParams() {
        // Any exception while adjusting the window is swallowed, and the dialog keeps its default
        // window attributes.
        try {
            Window window = mDialog.getWindow();
            DisplayHelper.hideNavigation(window);
            if (window != null) {
                WindowManager.LayoutParams param = window.getAttributes();
                if (PUtil.isNotVehicle()){
                    param.width = BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw1264);
                    param.height = BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph890);
                } else {
                    param.width = BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw1364);
                    param.height = BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw740);
                }
                param.gravity = Gravity.CENTER;
                // The 0.9 dim only takes effect because FLAG_DIM_BEHIND is added below.
                param.dimAmount = 0.9f;
                window.setAttributes(param);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public void show() {
        try {
            // Showing a dialog for a finishing activity can fail, so show() returns without doing
            // anything in that case.
            if (mContext.isFinishing()) {
                return;
            }
            super.show();
            String content = PrivacyAuthorityHelper.INSTANCE.dialogContent();
            if (!FP.empty(content)) {
                tvContent.setText(content);
            }
            // setData reads the label view's width, which is 0 until layout has run, so it is
            // posted instead of called directly.
            mLabelView.post(() -> mLabelView.setData());
        } catch (Exception e) {
            KLog.error(TAG, "show exit dialog error");
        }
    }



    public void setListener(OnDialogClickListener listener) {
        this.mListener = listener;
    }


}
