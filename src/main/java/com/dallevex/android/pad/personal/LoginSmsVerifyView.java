/*
 * Runs the SMS-code step of a multi-step login. show() stores the credentials, takes the prompt
 * from the strategy-8 entry, starts a 60-second resend countdown and sends a code. It also reveals
 * links to the other offered strategies. The verify button submits the code through LoginService
 * with strategy 8 and stays disabled until a send-SMS result event or onLoginNextVerifyFail
 * enables it again. Choosing another method hides this view and posts a bus event for some other
 * view to handle. The view is subscribed to EventBus only while attached to a window.
 */
package com.dallevex.android.pad.personal;

import android.content.Context;
import android.os.CountDownTimer;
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

import com.elvishew.xlog.XLog;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.common.view.Toasts;
import com.dallevex.android.pad.R;
import com.hysdkproxy.proxydata.AuthEvent;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginSmsVerifyView extends AutoLinearLayout {

    @BindView(R.id.mobile_tip)
    TextView mMobileTip;

    @BindView(R.id.edit)
    EditText mEdit;

    @BindView(R.id.send_sms)
    Button mSendSms;

    @BindView(R.id.error_tip)
    TextView mErrorTip;

    @BindView(R.id.verify)
    Button mVerify;


    @BindView(R.id.other_verify_layout)
    LinearLayout mOtherVerifyLayout;

    /**
     * YY令牌验证按钮
     */
    @BindView(R.id.yy_verify)
    TextView mYYVerify;

    /**
     * 手机号码验证按钮
     */
    @BindView(R.id.mobile_verify)
    TextView mMobileVerify;

    @BindView(R.id.smsup_verify)
    TextView mSmsupVerify;

    /**
     * The credentials are kept from show() so a code can be resent and the final login submitted
     * without asking again.
     */
    private String mUsername;
    private String mPassword;
    /**
     * mTimer is non-null exactly while a countdown runs, and refreshSmsCode uses that as its guard
     * against sending another SMS.
     */
    private CountDownTimer mTimer;

    public LoginSmsVerifyView(Context context) {
        super(context);
    }

    public LoginSmsVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginSmsVerifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Fields annotated with @BindView stay null until this runs after inflation, so no other
        // method may touch them earlier.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration on detach, so onRefreshSmsCode is only
        // delivered while the view is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The list must contain a strategy-8 entry, because the prompt line reads promptContent from
     * it without a null check.
     */
    public void show(String username, String password, ArrayList<AuthEvent.NextVerify> nextVerifies) {
        mUsername = username;
        mPassword = password;

        mEdit.setText("");
        mEdit.requestFocus();
        // verify strategies: 2 mobile, 4 YY token, 8 SMS, 32 SMS up
        AuthEvent.NextVerify nextVerify = LoginUtils.getNextVerify(nextVerifies, 8);
        String mobileTip = getResources().getString(R.string.verify_code_send_to_your_mobile);
        mMobileTip.setText(String.format(mobileTip, nextVerify.promptContent));
        mVerify.setEnabled(true);

        setVisibility(VISIBLE);
        // If a countdown from an earlier show is still running, no new SMS is requested and the
        // button keeps its countdown text.
        refreshSmsCode();

        // The other-methods row appears only when more than one strategy is offered, and each link
        // only if its strategy is present. For example, strategies {8, 4} show the YY link and
        // hide the mobile and SMS-up links. INVISIBLE keeps the row's space in the layout.
        if (nextVerifies.size() > 1) {
            mOtherVerifyLayout.setVisibility(VISIBLE);
            nextVerify = LoginUtils.getNextVerify(nextVerifies, 4);
            mYYVerify.setVisibility(nextVerify != null ? VISIBLE : GONE);
            nextVerify = LoginUtils.getNextVerify(nextVerifies, 2);
            mMobileVerify.setVisibility(nextVerify != null ? VISIBLE : GONE);
            nextVerify = LoginUtils.getNextVerify(nextVerifies, 32);
            mSmsupVerify.setVisibility(nextVerify != null ? VISIBLE : GONE);
        } else {
            mOtherVerifyLayout.setVisibility(INVISIBLE);
        }
    }

    public void onLoginNextVerifyFail(BusEvent.LoginNextVerifyFail event) {
        mVerify.setEnabled(true);
    }

    private void refreshSmsCode() {
        if (mTimer == null) {
            mSendSms.setEnabled(false);

            LoginService.getInstance().refreshSmsCode(mUsername, null, LoginService.Action.Login);

            // A 60,000 ms countdown ticks every 1,000 ms. Integer division gives whole seconds, so
            // 59,400 ms remaining shows as 59.
            mTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String format = getResources().getString(R.string.get_verify_sms_with_countdown);
                    mSendSms.setText(String.format(format, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    mSendSms.setEnabled(true);
                    mSendSms.setText(R.string.get_verify_sms);
                    // Clearing the timer here lets the next refreshSmsCode call send again.
                    mTimer = null;
                }
            };

            mTimer.start();
        }
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        // Cancelling and dropping the timer means the next show sends a fresh SMS straight away
        // instead of waiting out the old countdown.
        setVisibility(INVISIBLE);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @OnClick(R.id.send_sms)
    public void onSendSmsClick() {
        refreshSmsCode();
    }

    @OnClick(R.id.verify)
    public void onVerifyClick() {
        String verifyCode = mEdit.getText().toString().trim();
        // A code that is empty after trimming only shows the error tip, and no login request is
        // made.
        if (TextUtils.isEmpty(verifyCode)) {
            mErrorTip.setText(R.string.please_input_verify_code);
        } else {
            LoginService loginService = LoginService.getInstance();
            loginService.login(mUsername, mPassword, 8, verifyCode);
            // Disabling the button blocks repeat submissions until a result event or
            // onLoginNextVerifyFail enables it again.
            mVerify.setEnabled(false);
        }
    }

    @OnClick(R.id.yy_verify)
    public void onYYVerifyClick() {
        setVisibility(INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowYYVerify());
    }

    @OnClick(R.id.mobile_verify)
    public void onMobileVerifyClick() {
        setVisibility(INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowMobileVerify());
    }

    @OnClick(R.id.smsup_verify)
    public void onSmsupVerifyClick() {
        setVisibility(INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowSmsUpVerify());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSmsCode(AuthEvent.SendSmsEvent event) {
        mVerify.setEnabled(true);
        switch (event.uiAction) {
            case 0:
                Toasts.getInstance().showText(getContext(), R.string.verify_sms_send_pay_attention, Toast.LENGTH_LONG);
                break;
            case 1:
                String format = getResources().getString(R.string.verify_sms_send_failed);
                Toasts.getInstance().showText(getContext(), String.format(format, event.description, event.errCode), Toast.LENGTH_LONG);
                break;
            default:
                XLog.e("RefreshSmsCode failed, action : %s", event.uiAction);
                break;
        }
    }
}
