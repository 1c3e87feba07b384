/*
 * Panel where the user types a dynamic token during a second login step. show() stores the
 * credentials, clears and focuses the input, and shows links to the other methods that
 * nextVerifyList offers. Verify sends the trimmed token to LoginService with code 2 and disables
 * its button until onLoginNextVerifyFail or the next show() enables it again. Each alternative
 * link hides this panel and posts a BusEvent asking for another panel, and back only hides the
 * panel.
 */
package com.dallevex.android.pad.personal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.common.view.Toasts;
import com.dallevex.android.pad.R;
import com.hysdkproxy.proxydata.AuthEvent;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unused")
public class LoginMobileVerifyView extends AutoLinearLayout {
    @BindView(R.id.yy_verify)
    TextView mYYVerify;
    @BindView(R.id.sms_verify)
    TextView mSmsVerify;
    @BindView(R.id.smsup_verify)
    TextView mSmsUpVerify;
    @BindView(R.id.edit)
    EditText mEdit;
    @BindView(R.id.verify)
    Button mVerify;
    @BindView(R.id.other_verify_layout)
    LinearLayout mOtherVerifyLayout;

    private String mUsername;
    private String mPassword;

    @SuppressWarnings("unused")
    public LoginMobileVerifyView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public LoginMobileVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public LoginMobileVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * nextVerifyList must not be null, since its size and entries are read below.
     */
    public void show(String username, String password, ArrayList<AuthEvent.NextVerify> nextVerifyList) {
        mUsername = username;
        mPassword = password;
        setVisibility(VISIBLE);

        mEdit.setText("");
        mEdit.requestFocus();
        mVerify.setEnabled(true);

        // A list with more than one entry means other methods exist, and each link is shown only
        // if its code is in the list. For example, with codes 2 and 8 the layout shows, mSmsVerify
        // is VISIBLE, and mYYVerify and mSmsUpVerify are GONE.
        if (nextVerifyList.size() > 1) {
            mOtherVerifyLayout.setVisibility(VISIBLE);
            mYYVerify.setVisibility(LoginUtils.getNextVerify(nextVerifyList, 4) == null ? GONE : VISIBLE);
            mSmsVerify.setVisibility(LoginUtils.getNextVerify(nextVerifyList, 8) == null ? GONE : VISIBLE);
            mSmsUpVerify.setVisibility(LoginUtils.getNextVerify(nextVerifyList, 32) == null ? GONE : VISIBLE);
        } else {
            // INVISIBLE keeps the space of the whole group, while single links use GONE.
            mOtherVerifyLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Enables the button again so a rejected token can be retried, and the typed text stays in
     * place.
     */
    public void onLoginNextVerifyFail() {
        mVerify.setEnabled(true);
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        setVisibility(INVISIBLE);
    }

    @OnClick(R.id.verify)
    public void onVerifyClick() {
        // Trimming makes input of only whitespace count as empty, which shows the toast instead of
        // sending a request.
        String token = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(token)) {
            Toasts.getInstance().showText(getContext(), R.string.input_dynamic_token, Toast.LENGTH_LONG);
        } else {
            // The button is disabled before the call so that repeated taps can't send the same
            // token again while the login runs.
            mVerify.setEnabled(false);
            LoginService.getInstance().login(mUsername, mPassword, 2, token);
        }
    }

    @OnClick(R.id.yy_verify)
    public void onYYVerifyClick() {
        // The panel hides itself before posting, and whoever receives ShowYYVerify opens the next
        // one.
        setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowYYVerify());
    }

    @OnClick(R.id.sms_verify)
    public void onSmsVerifyClick() {
        setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowSmsVerify());
    }

    @OnClick(R.id.smsup_verify)
    public void onSmsupVerifyClick() {
        setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowSmsUpVerify());
    }
}
