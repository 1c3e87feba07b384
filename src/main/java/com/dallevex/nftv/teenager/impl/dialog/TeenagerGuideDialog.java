/*
 * Shows a dimmed, fixed-size guide dialog with two buttons. Either button closes the dialog and
 * then tells the listener which one was pressed: 0 for left, 1 for right. The constructor builds
 * the window and content at once, and the listener is read only at click time, so setListener may
 * be called after construction. show skips a finishing activity and logs failures instead of
 * throwing.
 */
package com.dallevex.nftv.teenager.impl.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.teenager.impl.R;
import com.dallevex.nftv.ui.dialog.TvDialog;

public class TeenagerGuideDialog extends TvDialog {
    private static final String TAG = "ExitAppDialog";

    private OnDialogClickListener mListener;

    public TeenagerGuideDialog(Activity context) {
        super(context);
        initView();
    }

    private void initView() {
        initWindowParams();
        mDialog.setContentView(R.layout.dialog_teenager_guide);
        View leftBtn = mDialog.findViewById(R.id.btn_teenager_dialog_guide_left);
        // Dismiss runs before the callback, so the dialog is already closed when the listener is
        // called; with no listener set, a click only closes it.
        leftBtn.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClick(TeenagerGuideDialog.this, v, 0);
            }
        });
        // Gives the left button the first focus, so key navigation starts there.
        leftBtn.requestFocus();
        View rightBtn = mDialog.findViewById(R.id.btn_teenager_dialog_guide_right);
        rightBtn.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClick(TeenagerGuideDialog.this, v, 1);
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(false);
    }

    private void initWindowParams() {
        // Any failure while sizing the window is swallowed, and the dialog keeps its default
        // window size.
        try {
            Window window = mDialog.getWindow();
            if (window != null) {
                final WindowManager.LayoutParams params = window.getAttributes();
                params.width = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw1000);
                params.height = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph720);
                // A dim of 0.9 darkens the screen behind almost to black; the amount applies only
                // together with FLAG_DIM_BEHIND, added below.
                params.dimAmount = 0.9f;
                window.setAttributes(params);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            // Showing a dialog over a finishing activity can fail on its window token, so the call
            // returns early instead.
            if (mContext.isFinishing()) {
                return;
            }
            super.show();
        } catch (Exception e) {
            KLog.error(TAG, "show exit dialog error");
        }
    }

    public void setListener(OnDialogClickListener listener) {
        this.mListener = listener;
    }
}
