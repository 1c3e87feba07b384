/*
 * Full-screen notice dialog with a title, content text, a confirm button and an optional version
 * line. show(title, content, listener) fills the texts, stores the listener and shows the dialog.
 * The button does not call the listener directly; the dialog's dismiss listener calls it and
 * passes mNoticeSureBtn. So any dismissal of the shown dialog, not only a button press, reaches
 * the listener as a click on the confirm button.
 */
package com.dallevex.nftv.ui.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.ark.ArkValue;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ui.R;
import com.dallevex.nftv.ui.widget.TypeSettingTextView;

public class TvNoticeDialog extends TvDialog implements View.OnClickListener {

    private TextView mNoticeSureBtn;
    private OnClickListener mListener;
    private TypeSettingTextView mNoticeContentTv;
    private TextView mNoticeTitleTv;
    private TextView mTvVersion;

    public TvNoticeDialog(Activity context) {
        super(context);
        initView();
    }


    public void show(String title, String content, OnClickListener listener) {
        update(title, content);
        // The listener replaces any earlier one and stays until the next show call.
        mListener = listener;
        show();
    }

    public void update (String title, String content) {
        mNoticeTitleTv.setText(title);
        // An empty title hides the title view, so only the content shows.
        if (FP.empty(title)){
            mNoticeTitleTv.setVisibility(View.GONE);
        } else {
            mNoticeTitleTv.setVisibility(View.VISIBLE);
        }
        mNoticeContentTv.setText(content);
    }

    public void changeButtonText(int textRes) {
        mNoticeSureBtn.setText(textRes);
    }

    public void showVersion() {
        // Joins the version name, version code, hotfix version and channel with dashes after the
        // label.
        mTvVersion.setText("当前版本：" + ArkValue.versionName()
                + "-" + ArkValue.versionCode()
                + "-" + ArkValue.hotfixVersion()
                + "-" + ArkValue.channelName());
        mTvVersion.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // dismiss() triggers the dismiss listener set in initView, which reports mNoticeSureBtn to
        // mListener, so a button press reaches the listener once.
        dismiss();
    }

    private void initView() {
        mDialog.setContentView(R.layout.huya_notice_dialog_layout);

        // Sizes the window to the display's pixel dimensions so the notice covers the whole
        // screen.
        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        mDialog.getWindow().setAttributes(params);

        mNoticeTitleTv = (TextView) mDialog.findViewById(R.id.notice_title_tv);
        mNoticeContentTv = (TypeSettingTextView) mDialog.findViewById(R.id.notice_content_tv);
        mNoticeSureBtn = (TextView) mDialog.findViewById(R.id.notice_sure_btn);
        ImageView leftImg = (ImageView) mDialog.findViewById(R.id.notice_left_iv);
        leftImg.setImageResource(R.mipmap.huya_notice_img);
        mTvVersion = (TextView) mDialog.findViewById(R.id.notice_version);

        mNoticeSureBtn.setOnClickListener(this);
        // TvDialog.dismiss returns early when the activity is destroyed, so in that case the
        // listener is not called.
        mDialog.setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.onClick(mNoticeSureBtn);
            }
        });
    }
}
