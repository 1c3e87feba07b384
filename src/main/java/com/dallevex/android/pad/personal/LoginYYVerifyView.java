/*
 * Runs the YY-token step of a multi-step login. show() stores the credentials, clears the input
 * and reveals links for the offered mobile (2), SMS (8) and SMS-up (32) strategies. The verify
 * button submits the trimmed token through LoginService with strategy 4 and disables itself until
 * show or onLoginNextVerifyFail enables it again. Switching methods hides this view and posts a
 * bus event. Unlike the SMS view, it neither subscribes to EventBus nor runs a timer.
 */
package com.dallevex.android.pad.personal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

public class LoginYYVerifyView extends AutoLinearLayout {

    @BindView(R.id.edit)
    EditText mEdit;

    @BindView(R.id.verify)
    Button mVerify;

    /**
     * 其他验证方式容器
     */
    @BindView(R.id.other_verify_layout)
    LinearLayout mOtherVerifyLayout;

    /**
     * 手机号码验证按钮
     */
    @BindView(R.id.mobile_verify)
    TextView mMobileVerify;

    /**
     * 短信验证按钮
     */
    @BindView(R.id.sms_verify)
    TextView mSmsVerify;

    @BindView(R.id.smsup_verify)
    TextView mSmsUpVerify;

    /**
     * The credentials are kept from show() because the login call on verify needs them together
     * with the token.
     */
    private String mUsername;
    private String mPassword;


    public LoginYYVerifyView(Context context) {
        super(context);
    }

    public LoginYYVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginYYVerifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The @BindView fields are null until binding runs after inflation.
        ButterKnife.bind(this);
    }

    /**
     * Unlike the SMS view, show reads no entry without a null check, so any list works. An empty
     * list simply hides the other-methods row.
     */
    public void show(String username, String password, ArrayList<AuthEvent.NextVerify> nextVerifies) {
        mUsername = username;
        mPassword = password;

        setVisibility(VISIBLE);
        mEdit.setText("");
        mEdit.requestFocus();
        mVerify.setEnabled(true);

        // For example, strategies {4, 8} show only the SMS link, and a single strategy leaves the
        // row INVISIBLE while keeping its space.
        if (nextVerifies.size() > 1) {
            mOtherVerifyLayout.setVisibility(VISIBLE);
            // verify strategies: 2 mobile, 4 YY token, 8 SMS, 32 SMS up
            AuthEvent.NextVerify nextVerify = LoginUtils.getNextVerify(nextVerifies, 2);
            mMobileVerify.setVisibility(nextVerify != null ? VISIBLE : GONE);
            nextVerify = LoginUtils.getNextVerify(nextVerifies, 8);
            mSmsVerify.setVisibility(nextVerify != null ? VISIBLE : GONE);
            nextVerify = LoginUtils.getNextVerify(nextVerifies, 32);
            mSmsUpVerify.setVisibility(nextVerify != null ? VISIBLE : GONE);
        } else {
            mOtherVerifyLayout.setVisibility(INVISIBLE);
        }
    }

    public void onLoginNextVerifyFail() {
        mVerify.setEnabled(true);
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        // Hiding keeps the stored credentials and input, and the next show clears the input.
        setVisibility(INVISIBLE);
    }

    @OnClick(R.id.verify)
    public void onVerifyClick() {
        String token = mEdit.getText().toString().trim();
        // A token that is empty after trimming raises a toast and makes no request.
        if (TextUtils.isEmpty(token)) {
            Toasts.getInstance().showText(getContext(), R.string.input_dynamic_token, Toast.LENGTH_LONG);
        } else {
            // The button is disabled before the request is made, so it stays off until show or
            // onLoginNextVerifyFail runs.
            mVerify.setEnabled(false);
            LoginService loginService = LoginService.getInstance();
            loginService.login(mUsername, mPassword, 4, token);
        }
    }

    @OnClick(R.id.mobile_verify)
    public void onMobileVerifyClick() {
        setVisibility(INVISIBLE);
        // The view hides itself first, then posts the event, so the next step's view can take its
        // place.
        EventBus.getDefault().post(new BusEvent.ShowMobileVerify());
    }

    @OnClick(R.id.sms_verify)
    public void onSmsVerifyClick() {
        setVisibility(INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowSmsVerify());
    }

    @OnClick(R.id.smsup_verify)
    public void onSmsupVerifyClick() {
        setVisibility(INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowSmsUpVerify());
    }
}
