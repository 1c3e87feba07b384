/*
 * Exit confirmation dialog with an exit button, a stay button that takes focus, a message text and
 * an optional network ad image. Each button dismisses the dialog and then reports to the listener,
 * true for exit and false for stay. show() hides the ad, so showNetImage must be called after
 * show() for the ad to appear. The ad then hides itself if loading fails.
 */
package com.dallevex.nftv.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ui.R;
import com.dallevex.nftv.ui.widget.TvImageView;
import com.dallevex.nftv.ui.widget.TvNetWithCallbackImageView;

public class ExitAppDialog extends TvDialog {

    private static final String TAG = "ExitAppDialog";
    private View mButtonAgain;

    public interface IExitActionListener {
        void exitAction(boolean isExit);
    }

    private IExitActionListener mListener;
    private TextView mTvExitText = null;

    /**
     * Sizes the window from dimension resources and dims what is behind it. Any exception is
     * swallowed, which leaves the default window size.
     */
    private void initWindowParams() {
        try {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw1000);
                lp.height = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph720);
                lp.dimAmount = 0.9f;
                dialogWindow.setAttributes(lp);
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//设置灰色背景
            }
        } catch (Exception e) {
        }
    }

    /**
     * resid is a string resource used as the message. It is set after show(), even when show()
     * returned early because the activity was finishing.
     */
    public void show(int resid) {
        show();
        mTvExitText.setText(resid);
    }

    @Override
    public void show() {
        try {
            if (mContext.isFinishing()) {
                return;
            }
            super.show();
            mButtonAgain.requestFocus();
            // INVISIBLE hides the ad but keeps its layout space.
            mIvAd.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            KLog.error(TAG, "show exit dialog error");
        }
    }

    public ExitAppDialog(Activity context) {
        super(context);
        initView();
    }

    private void initView() {
        this.initWindowParams();
        mDialog.setContentView(R.layout.dialog_app_exit);
        mDialog.findViewById(R.id.btn_exit).setOnClickListener((v) -> {
            dismiss();
            if (mListener != null) {
                mListener.exitAction(true);
            }
        });
        mTvExitText = (TextView) mDialog.findViewById(R.id.tv_exit_text);
        mIvAd = (TvNetWithCallbackImageView) mDialog.findViewById(R.id.iv_ad);
        mButtonAgain = mDialog.findViewById(R.id.btn_again);
        mButtonAgain.setOnClickListener((v) -> {
            dismiss();
            if (mListener != null) {
                mListener.exitAction(false);
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        // setCanceledOnTouchOutside(true) also makes an Android dialog cancelable, so this later
        // call is what leaves it not cancelable.
        mDialog.setCancelable(false);
        mButtonAgain.requestFocus();
    }

    public void setListener(IExitActionListener l) {
        mListener = l;
    }

    private TvNetWithCallbackImageView mIvAd;

    public void showNetImage(String url, TvImageView.ImageLoadResultListener listener) {
        mIvAd.setVisibility(View.VISIBLE);
        // The wrapper keeps the ad visible only on a successful load and sets it GONE on failure,
        // then passes the result on; listener may be null.
        mIvAd.setImageListener(result -> {
            mIvAd.setVisibility(result ? View.VISIBLE : View.GONE);
            if (listener != null) {
                listener.onResult(result);
            }
        });
        mIvAd.display(url);
        KLog.info(TAG, "ad url:%s", url);
    }

    public View getAdView() {
        return mIvAd;
    }
}
