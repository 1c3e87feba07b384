/*
 * Shows a phone-number and SMS-code login form as a component that a host attaches to a container
 * and then shows or hides. A click on the send-code button validates the number, asks the login
 * module for a code and locks the button for sixty seconds. A click on login validates both fields
 * and the host's consent check, then asks the login module to log in. The outcome returns as
 * event-bus events, received only between show and hide, and they clear the in-flight flag so
 * login can be tried again.
 */
package com.dallevex.nftv.user.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ui.tv.utils.ViewUtils;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.view.IViewComponent;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.regex.Pattern;

public class PhoneLoginViewComponent implements IViewComponent, View.OnClickListener {
    private ViewGroup mContent;
    private EditText mPhoneNumber;
    private EditText mVerifyCode;
    private Button mBtnVerifyCode;
    private Button mBtnLogin;
    private TextView mErrorHint;
    /**
     * Set when a login request goes out and cleared by the LoginFail or LoginSuccess event or by
     * show. While it is set, login clicks are ignored.
     */
    private boolean mRequesting = false;

    private ICommitChecker mCommitChecker;

    @Override
    public void attachToContainer(ViewGroup container, ICommitChecker checker) {
        // Inflation happens once, and only the first call's checker is kept; later calls just
        // reattach the same content.
        if (mContent == null) {
            mCommitChecker = checker;
            initView(container);
        }
        // Adds the content only when it is not already inside this container, so repeated attaches
        // do not add it twice. Inflating against the parent without attaching normally leaves the
        // XML's layout params on the root, and those are reused here.
        if (!ViewUtils.isViewDescendant(container, mContent)) {
            ViewGroup.LayoutParams params = mContent.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            container.addView(mContent, params);
        }
    }

    @Override
    public void show() {
        if (mContent == null) {
            return;
        }
        mContent.setVisibility(View.VISIBLE);
        ArkUtils.register(this);
        // Clears a flag left by a request whose result arrived while hidden and unregistered,
        // which would otherwise block login for good.
        mRequesting = false;
        setPhoneEditNextFocusId();
    }

    @Override
    public void hide() {
        if (mContent == null) {
            return;
        }
        mContent.setVisibility(View.GONE);
        ArkUtils.unregister(this);
    }

    private void initView(ViewGroup parent) {
        mContent = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_login_phone_component, parent, false);
        mPhoneNumber = mContent.findViewById(R.id.et_phone_login_phone_number);
        mVerifyCode = mContent.findViewById(R.id.et_phone_login_verify_code);
        mBtnVerifyCode = mContent.findViewById(R.id.btn_phone_login_request_verify_code);
        mBtnLogin = mContent.findViewById(R.id.btn_phone_login_action_login);
        mErrorHint = mContent.findViewById(R.id.aptv_phone_login_error_hint);

        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            if (!hasFocus) {
                return;
            }
            // Deferred until focus handling finishes. Focus is checked again because it may have
            // moved before the post runs.
            v.post(() -> {
                if (!v.hasFocus()) {
                    return;
                }
                if (v instanceof EditText) {
                    EditText et = (EditText) v;
                    et.setSelection(et.getText().length());
                }
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only forces the keyboard open when the input method is not already serving this
                // field.
                if (imm.isActive(v)) {
                    return;
                }
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            });
        };
        mPhoneNumber.setOnFocusChangeListener(focusChangeListener);
        mVerifyCode.setOnFocusChangeListener(focusChangeListener);

        mBtnVerifyCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void detachFromContainer() {
        if (mContent != null) {
            ViewUtils.removeParent(mContent);
        }
    }

    @Override
    public void release() {
        // Also drops a pending sixty-second re-enable so it does not run after release.
        ArkUtils.unregister(this);
        BaseApp.removeRunOnMainThread(runnable);
    }

    @Override
    public boolean isAttached() {
        return mContent != null && mContent.getParent() != null;
    }

    @Override
    public View contentView() {
        return mContent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_phone_login_request_verify_code) {
            tryRequestVerifyCode();
        } else if (id == R.id.btn_phone_login_action_login) {
            triggerLogin();
        }
    }

    private void triggerLogin() {
        if (mRequesting) {
            return;
        }
        String phoneNumber = mPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            // An empty number shows the field's own hint text as the toast.
            TvToast.text(mPhoneNumber.getHint().toString());
            return;
        }
        // Needs exactly eleven digits starting with 1. For example, "13812345678" is 1, then 3,
        // then nine more digits, so it passes; a ten-digit number or one starting with 2 fails.
        if (!Pattern.matches("^(1[0-9])\\d{9}$", phoneNumber)) {
            TvToast.text(R.string.invalid_phone);
            return;
        }
        String verifyCode = mVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            TvToast.text(R.string.phone_login_verify_code_hint);
            return;
        }
        // The checker is the host's consent gate, such as the privacy box; with no checker this
        // step is skipped.
        if (mCommitChecker != null && !mCommitChecker.canCommit()) {
            TvToast.text(R.string.login_agree_privacy);
            return;
        }
        // Set just before the call so a second click cannot send a duplicate request.
        mRequesting = true;
        KLog.debug("LOGIN_DEBUG","try login ");
        ServiceCenter.getService(ILoginModule.class).mobileLogin(phoneNumber, verifyCode);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginFailure(EventLogin.LoginFail loginFail) {
        // The failure text stays shown until the next successful code request clears it.
        mErrorHint.setText(loginFail.description);
        mRequesting = false;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginSuccess(EventLogin.LoginSuccess loginSuccess) {
        mRequesting = false;
    }

    private void tryRequestVerifyCode() {
        // A disabled button means the sixty-second wait is still running.
        if (!mBtnVerifyCode.isEnabled()) {
            return;
        }
        String phoneNumber = mPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            TvToast.text(R.string.phone_login_hint);
            return;
        }
        if (!Pattern.matches("^(1[0-9])\\d{9}$", phoneNumber)) {
            TvToast.text(R.string.invalid_phone);
            return;
        }
        // Focus moves to the code field and the button is disabled before the request. The phone
        // field's down-focus target is updated so D-pad navigation skips the locked button.
        mVerifyCode.requestFocus();
        mBtnVerifyCode.setEnabled(false);
        setPhoneEditNextFocusId();
        KLog.debug("LOGIN_DEBUG","try request verify code ");
        ServiceCenter.getService(ILoginModule.class).requestVerifyCode(phoneNumber);
        TvToast.text(R.string.verify_code_send);
        if (!TextUtils.isEmpty(mErrorHint.getText())) {
            mErrorHint.setText(null);
        }
        // 60000 ms means the runnable below re-enables the button sixty seconds after the request.
        BaseApp.runOnMainThreadDelayed(runnable, 60000);
    }

    /**
     * Kept as one shared instance so release can cancel it; the null check covers a run before
     * initView.
     */
    private final Runnable runnable = () -> {
        if (mBtnVerifyCode != null) {
            mBtnVerifyCode.setEnabled(true);
            setPhoneEditNextFocusId();
        }
    };

    private void setPhoneEditNextFocusId() {
        // D-pad down from the phone field goes to the send-code button while it is usable,
        // otherwise straight to the code field.
        if (mBtnVerifyCode.isEnabled()) {
            mPhoneNumber.setNextFocusDownId(R.id.btn_phone_login_request_verify_code);
        } else {
            mPhoneNumber.setNextFocusDownId(R.id.et_phone_login_verify_code);
        }
    }
}
