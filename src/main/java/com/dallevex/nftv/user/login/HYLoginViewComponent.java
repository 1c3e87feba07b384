/*
 * Account-and-password login panel paired with a web-view login page, built lazily and reused
 * across show and hide. attachToContainer inflates the views once, then adds the content to the
 * given container; show registers for login events, reloads the web page and enables the inputs,
 * while hide undoes the registration and pauses the page. A commit disables the inputs and starts
 * a passport login, and a LoginFail or LoginSuccess event re-enables them, so these events only
 * reach the panel while it is shown. The checker supplied at first attach can veto a commit.
 */
package com.dallevex.nftv.user.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.StringUtils;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ui.tv.utils.ViewUtils;
import com.dallevex.nftv.ui.widget.KiwiWebView;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.user.login.view.UserLoginView;
import com.dallevex.nftv.view.IViewComponent;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 虎牙账号登录：二维码登录或账号密码登录
 */
public class HYLoginViewComponent implements IViewComponent {

    /**
     * Root inflated once by initView; stays null if inflation threw, and most entry points return
     * early in that case.
     */
    private ViewGroup mContent;

    /**
     * Web view hosting the login page; release nulls it so the page's pause override stops
     * touching it.
     */
    private KiwiWebView mLoginQRCode;

    private Button mBtnCommit;
    private EditText mEtAccount;
    private EditText mEtPwd;

    private TextView mErrorHint;
    private UserLoginView mUserLoginView;

    /**
     * Consulted on every commit; captured only while the content has not yet been built, so
     * checkers passed to later attaches are ignored.
     */
    private ICommitChecker mCommitChecker;

    @Override
    public void attachToContainer(ViewGroup container, ICommitChecker checker) {
        // Builds the views only once; if inflation failed, the next attach tries again.
        if (mContent == null) {
            mCommitChecker = checker;
            initView(container);
        }

        if (mContent == null) return;
        // Skips the add when the content already sits within this container.
        if (ViewUtils.isViewDescendant(container, mContent)) return;

        ViewGroup.LayoutParams container_lp = mContent.getLayoutParams();
        if (container_lp == null) {
            container_lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        container.addView(mContent, container_lp);
        // Inputs are enabled here only when no user is logged in at attach time.
        if (!ServiceCenter.getService(ILoginModule.class).isLogin()) {
            toggleLoginState(true);
        }
    }

    @Override
    public void show() {
        // Registers before the null check, so hide or release is needed to undo it even when
        // inflation failed.
        ArkUtils.register(this); // 关注登录事件
        if (mContent == null) return;
        mContent.setVisibility(View.VISIBLE);
        // Each show reloads the login page and re-enables the inputs, discarding the disabled
        // state left by a pending commit.
        mUserLoginView.reload();
        toggleLoginState(true);
    }

    @Override
    public void hide() {
        ArkUtils.unregister(this); // 不去关注登录事件
        if (mContent == null) return;
        mContent.setVisibility(View.GONE);
        mUserLoginView.pause();
    }

    @Override
    public void release() {
        // Teardown order: stop event delivery, pause and destroy the page, drop the web view
        // reference, empty the content, then detach it from its parent.
        ArkUtils.unregister(this); // 不去关注登录事件
        if (mUserLoginView != null) {
            mUserLoginView.webPause();
            mUserLoginView.destroy();
        }
        mLoginQRCode = null;
        if (mContent != null) {
            mContent.removeAllViews();
        }
        detachFromContainer();
    }

    private void initView(ViewGroup container) {
        try {
            // Inflated without attaching; attachToContainer adds it later with its own params. Any
            // throwable leaves mContent null and skips the rest of setup.
            mContent = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.view_login_component, container, false);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            mContent = null;
            return;
        }

        mLoginQRCode = mContent.findViewById(R.id.wv_huya_login);

        LinearLayout loginError = mContent.findViewById(R.id.ll_huya_login_error);
        LinearLayout loginLoad = mContent.findViewById(R.id.ll_huya_login_load);
        LottieAnimationStateView loginLoadImage = mContent.findViewById(R.id.lasv_huya_login_load_iv);
        TextView loginLoadTip = mContent.findViewById(R.id.tv_huya_login_load_text);


        mEtAccount = mContent.findViewById(R.id.et_huya_login_account_input);
        mEtPwd = mContent.findViewById(R.id.et_huya_login_pwd_input);
        mBtnCommit = mContent.findViewById(R.id.btn_huya_login_commit);
        mErrorHint = mContent.findViewById(R.id.aptv_huya_login_error_hint);

        // Adapter telling UserLoginView where to load from and which views show the error and
        // loading states; the URL is fetched from the login module on each call.
        mUserLoginView = new UserLoginView(mLoginQRCode) {
            @Override
            public String getOriginUrl() {
                return ServiceCenter.getService(ILoginModule.class).getHuyaLoginURL();
            }

            @Override
            public LinearLayout getErrorLayout() {
                return loginError;
            }

            @Override
            public LinearLayout getLoadLayout() {
                return loginLoad;
            }

            @Override
            public LottieAnimationStateView getLoadImg() {
                return loginLoadImage;
            }

            @Override
            public TextView getLoadTip() {
                return loginLoadTip;
            }

            @Override
            public void loginSuccess() {
                KLog.debug("LOGIN", "hy qr code login success ");
            }

            @Override
            public void pause() {
                if (mLoginQRCode != null) {
                    // Hides the code on the page through a JavaScript call before pausing the web
                    // view.
                    mLoginQRCode.loadUrl("javascript:hideQRCode()");
                    mLoginQRCode.onPause();
                }
            }

            @Override
            public void loadBefore(String url) {

            }


        };
        View qrCodeContainer = mContent.findViewById(R.id.ll_huya_login_qrcode_container);
        // Clicking the code area reloads the page; the second click view moves focus there and
        // forwards the click, so both lead to a reload.
        qrCodeContainer.setOnClickListener(view -> mUserLoginView.reload());
        View clickView = mContent.findViewById(R.id.ll_huya_click_view);
        clickView.setOnClickListener(view -> {
            qrCodeContainer.requestFocus();
            qrCodeContainer.callOnClick();
        });


        // Shared by both text fields: on gaining focus it waits one message-loop turn, then drops
        // out if focus has already moved, puts the cursor at the end of the text and toggles the
        // soft keyboard unless the input method is already active for this view.
        View.OnFocusChangeListener listener = (view, focus) -> {
            if (!focus) {
                return;
            }
            view.post(() -> {
                if (!view.hasFocus()) {
                    return; // 当前已经lose focus，则不再弹起键盘
                }
                if (view instanceof EditText) {
                    ((EditText) view).setSelection(((EditText) view).getText().length());
                }
                InputMethodManager governor = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (governor.isActive(view)) {
                    return;
                }
                governor.toggleSoftInput(2, 0);
            });
        };

        mEtAccount.setOnFocusChangeListener(listener);
        // The Done action on the account field moves focus to the password field and consumes the
        // event.
        mEtAccount.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mEtPwd.requestFocus();
                return true;
            }
            return false;
        });

        TextWatcher clearHintWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit in either field clears a visible error message; the check avoids a
                // redundant setText when it is already empty.
                if (TextUtils.isEmpty(mErrorHint.getText())) {
                    return;
                }
                mErrorHint.setText(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        mEtPwd.setOnFocusChangeListener(listener);

        mBtnCommit.setOnClickListener(v -> {
            // Ignores clicks while the inputs are disabled by a pending login.
            if (!v.isEnabled()) {
                return;
            }
            checkAndTryLogin();
        });

        mEtAccount.addTextChangedListener(clearHintWatcher);
        mEtPwd.addTextChangedListener(clearHintWatcher);
    }

    private void toggleLoginState(boolean enable) {
        mBtnCommit.setEnabled(enable);
        mEtAccount.setEnabled(enable);
        mEtPwd.setEnabled(enable);
    }

    /**
     * Checks run in order and stop at the first failure: empty account, then empty password (each
     * toasts that field's own hint), then the commit checker; only when all pass are the inputs
     * disabled and the passport login started.
     */
    private void checkAndTryLogin() {
        String account = mEtAccount.getText().toString();
        if (StringUtils.isNullOrEmpty(account)) {
            TvToast.text(mEtAccount.getHint().toString());
            return;
        }
        String pwd = mEtPwd.getText().toString();
        if (StringUtils.isNullOrEmpty(pwd)) {
            TvToast.text(mEtPwd.getHint().toString());
            return;
        }
        if (mCommitChecker != null && !mCommitChecker.canCommit()) {
            TvToast.text(R.string.login_agree_privacy);
            return;
        }
        toggleLoginState(false);
        ServiceCenter.getService(ILoginModule.class).passportLogin(account, pwd);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginFailure(EventLogin.LoginFail event) {
        // Re-enables the inputs and shows the failure description under the fields; an errorCode
        // of 0 additionally toasts the request_login_by_qrcode string.
        toggleLoginState(true);
        mErrorHint.setText(event.description);
        if (event.errorCode == 0) {
            TvToast.text(R.string.request_login_by_qrcode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginSuccess(EventLogin.LoginSuccess event) {
        toggleLoginState(true);
    }

    @Override
    public void detachFromContainer() {
        // This removes the content from its parent, so isAttached reports false afterwards.
        if (mContent != null) {
            ViewUtils.removeParent(mContent);
        }
    }

    @Override
    public boolean isAttached() {
        // True only when the content exists and currently has a parent.
        return mContent != null && mContent.getParent() != null;
    }

    @Override
    public View contentView() {
        return mContent;
    }
}
