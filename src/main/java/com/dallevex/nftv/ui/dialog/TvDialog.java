/*
 * Wraps an android Dialog inside a FrameLayout subclass, so subclasses work on mDialog directly
 * while show and dismiss go through guards. Both call isActivityDestroy first and do nothing when
 * the owning activity is gone or finishing. Both also catch and log exceptions from the platform
 * dialog. A FocusBorder is bound to the dialog at construction.
 */
package com.dallevex.nftv.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ui.R;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.widget.FocusBorder;

/**
 * 通过此弹框模拟Dialog
 */
public abstract class TvDialog extends FrameLayout {

    private static final String TAG = "TvDialog";
    protected FocusBorder mFocusBorder;
    protected Dialog mDialog;
    protected Activity mContext;

    public TvDialog(Activity context) {
        super(context);
        mContext = context;
        // getStyle() runs inside the constructor, so an override runs before the subclass's own
        // fields are initialized and must not depend on them.
        mDialog = new Dialog(mContext, this.getStyle());
        mFocusBorder = new FocusBorder(mDialog);
    }

    public int getStyle() {
        return R.style.tv_dialog;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        KLog.info(TAG, "[show] mContext=" + mContext);
        if (isActivityDestroy()) {
            return;
        }
        try {
            mDialog.show();
            // onDialogShow runs only after mDialog.show() returned without throwing.
            this.onDialogShow(mDialog);
        } catch (Exception e) {
            KLog.error("[show] Dialog.show() error:" + e.toString());
        }
    }

    /**
     * 判断Activity是否已经销毁
     */
    protected boolean isActivityDestroy() {
        // A null context counts as destroyed. A BaseActivity is checked with its own destroyed
        // flag, SDK 17 and above uses Activity.isDestroyed(), and below that only isFinishing() is
        // checked.
        if (mContext == null) {
            return true;
        }

        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            if (activity.isFinishing() || activity.isActivityDestroyed()) {
                KLog.info(TAG, "[show] isFinishing=" + activity.isFinishing() + "  isActivityDestroyed=" + activity.isActivityDestroyed());
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            if (this.mContext.isFinishing() || this.mContext.isDestroyed()) {
                KLog.info(TAG, "[show] isFinishing=" + this.mContext.isFinishing() + "   isDestroyed=" + this.mContext.isDestroyed());
                return true;
            }
        } else {
            if (this.mContext.isFinishing()) {
                KLog.info(TAG, "[show] sdk int<17");
                return true;
            }
        }

        return false;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    protected void onDialogShow(Dialog dialog) {
    }

    public void dismiss() {
        KLog.info(TAG, "[dismiss] mContext=" + mContext);
        if (isActivityDestroy()) {
            return;
        }
        try {
            mDialog.dismiss();
        } catch (Exception e) {
            KLog.error("[dismiss] Dialog.dismiss() error:" + e.toString());
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * which holds LEFT_BUTTON (0) or RIGHT_BUTTON (1).
     */
    public interface OnDialogClickListener {
        int LEFT_BUTTON = 0;
        int RIGHT_BUTTON = 1;

        void onClick(TvDialog dialog, View view, int which);
    }
}
