package com.dallevex.nftv.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dallevex.nftv.home.R;

/**
 * A question with two buttons. A button press closes the dialog, then tells the button's listener
 * ({@link OnDialogClickListener#LEFT_BUTTON} or {@link OnDialogClickListener#RIGHT_BUTTON}).
 */
public class TvAlertDialog extends TvDialog {

    private final TextView mTitle;
    private final TextView mLeft;
    private final TextView mRight;

    public TvAlertDialog(Activity context) {
        super(context);
        DialogHelper.applySystemVisibility(mDialog, context);
        mDialog.setContentView(R.layout.kiwi_alert);
        mTitle = mDialog.findViewById(R.id.title_tv);
        mDialog.findViewById(R.id.message_tv).setVisibility(View.GONE);
        mDialog.findViewById(R.id.one_choice).setVisibility(View.GONE);
        mDialog.findViewById(R.id.two_choice).setVisibility(View.VISIBLE);
        mLeft = mDialog.findViewById(R.id.left_tv);
        mRight = mDialog.findViewById(R.id.right_tv);
        mLeft.requestFocus();
    }

    public TvAlertDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public TvAlertDialog setLeftBtn(String text, OnDialogClickListener listener) {
        bindButton(mLeft, text, listener, OnDialogClickListener.LEFT_BUTTON);
        return this;
    }

    public TvAlertDialog setRightBtn(String text, OnDialogClickListener listener) {
        bindButton(mRight, text, listener, OnDialogClickListener.RIGHT_BUTTON);
        return this;
    }

    private void bindButton(TextView button, String text, final OnDialogClickListener listener, final int which) {
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(TvAlertDialog.this, v, which);
                }
            }
        });
    }
}
