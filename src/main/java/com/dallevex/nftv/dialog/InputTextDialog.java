/*
 * Shows a TV-sized dialog with a text field and reports its outcome through one callback. OK
 * passes the field's text and cancel passes an empty string, and both dismiss the dialog before
 * calling back. Each click handler reads mListener at click time, so setListener may be called
 * after construction.
 */
package com.dallevex.nftv.dialog;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.dialog.TvDialog;

public class InputTextDialog extends TvDialog {
    private static final String TAG = "InputTextDialog";

    public interface IDialogInputCallback {
        void inputText(String text);
    }

    private IDialogInputCallback mListener;
    private EditText mEdit;

    public InputTextDialog(Activity context) {
        super(context);
        initView();
    }

    private void initView() {
        initWindowParams();
        mDialog.setContentView(R.layout.dialog_input_text);

        // Cancel reports "", so a caller cannot tell cancel apart from OK with an empty field.
        mDialog.findViewById(R.id.btn_cancel).setOnClickListener((v) -> {
            dismiss();
            if (mListener != null) {
                mListener.inputText("");
            }
        });

        mEdit = (EditText) mDialog.findViewById(R.id.et_input);
        mDialog.findViewById(R.id.btn_ok).setOnClickListener((v) -> {
            dismiss();
            if (mListener != null) {
                mListener.inputText(mEdit.getText().toString());
            }
        });
        // Order matters with the platform Dialog: setCanceledOnTouchOutside(true) also switches
        // cancelable on, and the following setCancelable(false) switches it off again.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(false);
    }

    private void initWindowParams() {
        try {
            Window window = mDialog.getWindow();
            if(window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The size comes from dimension resources. Any exception while adjusting the
                // window is swallowed, so the dialog keeps its default window settings.
                layoutParams.width = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw1000);
                layoutParams.height = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph720);
                layoutParams.dimAmount = 0.9f;
                window.setAttributes(layoutParams);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            // Showing a window for a finishing activity can throw, so the show is skipped in that
            // case, and any other exception from show is logged instead of rethrown.
            if (mContext.isFinishing()) {
                return;
            }
            super.show();
        } catch (Exception e) {
            KLog.error(TAG, "show exit dialog error");
        }
    }

    public void setListener(IDialogInputCallback listener) {
        mListener = listener;
    }
}
