/*
 * Panel for a verification step the user confirms with one check button. show() stores the
 * credentials, sets the tip from the list entry with code 32 and shows links to the other methods
 * in nextVerifyList. Check disables itself and calls LoginService.login with code 32 and no token.
 * Back and show() enable the button again. The links hide this panel and post BusEvents for the
 * matching panel, and onLoginNextVerifyFail enables check again and hides the panel unless the
 * reason is 1.
 */
package com.dallevex.android.pad.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.pad.R;
import com.hysdkproxy.proxydata.AuthEvent;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unused")
public class LoginSmsUpVerifyView extends AutoLinearLayout {
    @BindView(R.id.yy_verify)
    TextView mYYVerify;
    @BindView(R.id.mobile_verify)
    TextView mMobileVerify;
    @BindView(R.id.sms_verify)
    TextView mSmsVerify;
    @BindView(R.id.check)
    Button mCheck;
    @BindView(R.id.other_verify_layout)
    LinearLayout mOtherVerifyLayout;
    @BindView(R.id.tip)
    TextView mTip;

    private String mUsername;
    private String mPassword;

    @SuppressWarnings("unused")
    public LoginSmsUpVerifyView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public LoginSmsUpVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public LoginSmsUpVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void show(String username, String password, ArrayList<AuthEvent.NextVerify> nextVerifyList) {
        mUsername = username;
        mPassword = password;
        setVisibility(VISIBLE);

        // nextVerifyList must hold an entry with code 32, because its promptTitle is read on the
        // next line.
        AuthEvent.NextVerify nextVerify = LoginUtils.getNextVerify(nextVerifyList, 32);
        mTip.setText(nextVerify.promptTitle);
        mCheck.setEnabled(true);

        // With more than one entry, each link follows its own code. For example, with codes 32 and
        // 4 the yy link is VISIBLE while the mobile and sms links are GONE.
        if (nextVerifyList.size() > 1) {
            mOtherVerifyLayout.setVisibility(VISIBLE);
            mYYVerify.setVisibility(LoginUtils.getNextVerify(nextVerifyList, 4) == null ? GONE : VISIBLE);
            mMobileVerify.setVisibility(LoginUtils.getNextVerify(nextVerifyList, 2) == null ? GONE : VISIBLE);
            mSmsVerify.setVisibility(LoginUtils.getNextVerify(nextVerifyList, 8) == null ? GONE : VISIBLE);
        } else {
            mOtherVerifyLayout.setVisibility(INVISIBLE);
        }
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        setVisibility(INVISIBLE);
        // Check is enabled again here as well as in show(), so a panel closed while a request runs
        // reopens with a working button.
        mCheck.setEnabled(true);
    }

    @OnClick(R.id.check)
    public void onCheckClick() {
        mCheck.setEnabled(false);
        // No token is sent because this step takes no user input, and the code 32 matches the
        // entry that show() reads for the tip.
        LoginService.getInstance().login(mUsername, mPassword, 32, null);
    }

    @OnClick(R.id.yy_verify)
    public void onYYVerifyClick() {
        setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowYYVerify());
    }

    @OnClick(R.id.mobile_verify)
    public void onMobileVerifyClick() {
        setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowMobileVerify());
    }

    @OnClick(R.id.sms_verify)
    public void onSmsVerifyClick() {
        setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new BusEvent.ShowSmsVerify());
    }

    @SuppressWarnings("unused")
    public void onLoginNextVerifyFail(BusEvent.LoginNextVerifyFail event) {
        mCheck.setEnabled(true);
        // Reason 1 leaves the panel open for another try. Any other reason closes it, and check is
        // already enabled for the next show().
        if (event.mReason != 1) {
            setVisibility(View.INVISIBLE);
        }
    }
}
