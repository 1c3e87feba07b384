/*
 * Runs the login screen: a username field backed by a saved account history, a password field, an
 * optional picture-code row, several verification views and third-party login buttons. A login
 * request goes out through LoginService or ThirdLoginService. Results come back as event-bus
 * events that re-enable the button, record the account, or pick the next verification step.
 * mStrategy holds the current step, so a later failure or a click on login reaches the right view.
 * Saved credentials fill the form with a placeholder password, and getPassword swaps it back for
 * the stored value.
 */
package com.dallevex.android.pad.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.CommonLib;
import com.dallevex.android.common.activity.BaseSubscribeActivity;
import com.dallevex.android.common.filesystem.FileUtils;
import com.dallevex.android.common.preference.PreferenceService;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.common.user.ThirdLoginService;
import com.dallevex.android.common.view.Toasts;
import com.dallevex.android.pad.R;
import com.hysdkproxy.proxydata.AuthEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseSubscribeActivity {

    /**
     * Placeholder put in the password field when saved credentials exist; getPassword recognises
     * it and returns mLastPassword instead of hashing it.
     */
    private static final String FAKE_PASSWORD = "12345";
    @BindView(R.id.wrap_layout)
    View mRootView;
    @BindView(R.id.username)
    AutoCompleteTextView mUsername;
    @BindView(R.id.delete)
    ImageView mDelete;
    @BindView(R.id.dropdown)
    ImageView mDropdown;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.pic_verify_layout)
    LinearLayout mPicVerifyLayout;
    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.verify_pic)
    ImageView mVerifyPic;
    @BindView(R.id.pic_edit)
    EditText mPicEdit;
    @BindView(R.id.sms_verify_layout)
    LoginSmsVerifyView mLoginSmsVerifyView;
    @BindView(R.id.smsup_verify_layout)
    LoginSmsUpVerifyView mLoginSmsUpVerifyView;
    @BindView(R.id.mobile_verify_layout)
    LoginMobileVerifyView mLoginMobileVerifyView;
    @BindView(R.id.interact_verify_layout)
    LoginInteractVerifyView mLoginInteractVerifyView;
    @BindView(R.id.yy_verify_layout)
    LoginYYVerifyView mLoginYYVerifyView;

    /**
     * Current verification step: 0 means none, 1 the picture code, and 2, 4, 8 and 32 the mobile,
     * YY, SMS and SMS-up views as routed below; resetNextVerify puts it back to 0.
     */
    private int mStrategy = 0;

    private AccountHistoryAdapter mAccountHistoryAdapter = new AccountHistoryAdapter();

    /**
     * Credentials from preferences or from a chosen history entry, compared against the field
     * contents by getPassword.
     */
    private String mLastUsername;
    private String mLastPassword;

    /**
     * Verification options from the last LoginNextVerify event, handed on to whichever
     * verification view the onShow handlers open.
     */
    private ArrayList<AuthEvent.NextVerify> mNextVerifies;

    private Handler mUIHandler = new Handler();

    /**
     * Fires 10 seconds after returning from a third-party login that has not reported back;
     * onThirdLoginFail(null) then re-enables the button and shows the generic failure text.
     */
    private Runnable mThirdLoginTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLogin != null) {
                onThirdLoginFail(null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit to the username drops the pending verification step and clears both
                // inputs, so a placeholder password never stays under a different account.
                resetNextVerify();
                showUsernameAssist();
                mPassword.setText("");
                mPicEdit.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mAccountHistoryAdapter.load();
        mUsername.setAdapter(mAccountHistoryAdapter);
        mLastUsername = PreferenceService.getInstance().getLastLoginUsername();
        mLastPassword = PreferenceService.getInstance().getLastLoginPassword();
        if (!TextUtils.isEmpty(mLastUsername) && ! TextUtils.isEmpty(mLastPassword)) {
            // Order matters: setting the username fires the watcher above, which clears the
            // password, so the placeholder must be set afterwards.
            setText(mUsername, mLastUsername);
            setText(mPassword, FAKE_PASSWORD);
        }
        mUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                showUsernameAssist();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag here means the user is coming back from the third-party app; it is cleared
        // at once and the timeout is armed, to be cancelled by any login result event.
        if (ThirdLoginService.getInstance().isLogining()) {
            ThirdLoginService.getInstance().setLogining(false);
            mUIHandler.postDelayed(mThirdLoginTimeoutRunnable, 10 * 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The popup is closed before the activity leaves the screen, and the history is written
        // out on each stop so additions and removals persist.
        if (mUsername.isPopupShowing()) {
            mUsername.dismissDropDown();
        }
        mAccountHistoryAdapter.save();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party SDKs deliver their result through this callback, so it is forwarded
        // unchanged.
        ThirdLoginService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void resetNextVerify() {
        mPicVerifyLayout.setVisibility(View.GONE);
        mTip.setText("");
        mStrategy = 0;
        mNextVerifies = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPic(AuthEvent.RefreshPicEvent refreshPicEvent) {
        if (!TextUtils.isEmpty(refreshPicEvent.pic)) {
            setVerifyPic(refreshPicEvent.pic);
        } else {
            Toasts.getInstance().showText(this, R.string.error_send_verify_code_fail, Toast.LENGTH_LONG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFail(BusEvent.LoginFail event) {
        ThirdLoginService.getInstance().setLogining(false);
        mUIHandler.removeCallbacks(mThirdLoginTimeoutRunnable);
        resetNextVerify();
        showNotLoginingUI();
        // The description is rendered as HTML, and LinkMovementMethod makes any links in it
        // tappable.
        mTip.setText(Html.fromHtml(event.mDescription));
        mTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdLoginFail(BusEvent.ThirdLoginFail thirdLoginFail) {
        ThirdLoginService.getInstance().setLogining(false);
        mUIHandler.removeCallbacks(mThirdLoginTimeoutRunnable);
        showNotLoginingUI();
        String des = "第三方登录失败";
        // Handles a null event, as sent by the timeout runnable; a description containing "2008"
        // swaps in a second fixed message, otherwise the generic failure text is shown.
        if (thirdLoginFail != null && thirdLoginFail.mDescription != null && thirdLoginFail.mDescription.contains("2008")) {
            des = "没有安装客户端";
        }
        Toasts.getInstance().showText(this, des);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(BusEvent.LoginSuccess event) {
        ThirdLoginService.getInstance().setLogining(false);
        mUIHandler.removeCallbacks(mThirdLoginTimeoutRunnable);
        resetNextVerify();
        showNotLoginingUI();
        // The saved password is whatever getPassword returns now, either the stored value or the
        // SHA-1 of the typed text, and add moves the account to the head of the history.
        Account account = new Account();
        account.mUsername = getUsername();
        account.mPassword = getPassword();
        account.mUid = LoginService.getInstance().getUId();
        mAccountHistoryAdapter.add(account);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginNextVerify(BusEvent.LoginNextVerify event) {
        onNextVerify(event.mNextVerifies);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginNextVerifyFail(BusEvent.LoginNextVerifyFail event) {
        // Hands the failure to the view that owns the current step; strategy 0, 1 or 16 goes to no
        // view and only gets the toast.
        switch (mStrategy) {
            case 2:
                mLoginMobileVerifyView.onLoginNextVerifyFail();
                break;
            case 4:
                mLoginYYVerifyView.onLoginNextVerifyFail();
                break;
            case 8:
                mLoginSmsVerifyView.onLoginNextVerifyFail(event);
                break;
            case 32:
                mLoginSmsUpVerifyView.onLoginNextVerifyFail(event);
                break;
        }
        Toasts.getInstance().showText(this, event.mDescription, Toast.LENGTH_LONG);
        // For the picture step the failure carries fresh options, so the verification is run
        // again, which can show a new picture.
        if (mStrategy == 1) {
            onNextVerify(event.mNextVerifies);
        }
    }

    /**
     * Unlike the MAIN handlers, these four use EventBus's default mode and run on the posting
     * thread; each sets mStrategy so a later failure reaches the view it opens.
     */
    @Subscribe
    public void onShowYYVerify(BusEvent.ShowYYVerify event) {
        mStrategy = 4;
        mLoginYYVerifyView.show(getUsername(), getPassword(), mNextVerifies);
    }

    @Subscribe
    public void onShowMobileVerify(BusEvent.ShowMobileVerify event) {
        mStrategy = 2;
        mLoginMobileVerifyView.show(getUsername(), getPassword(), mNextVerifies);
    }

    @Subscribe
    public void onShowSmsUpVerify(BusEvent.ShowSmsUpVerify event) {
        mStrategy = 32;
        mLoginSmsUpVerifyView.show(getUsername(), getPassword(), mNextVerifies);
    }

    @Subscribe
    public void onShowSmsVerify(BusEvent.ShowSmsVerify event) {
        mStrategy = 8;
        mLoginSmsVerifyView.show(getUsername(), getPassword(), mNextVerifies);
    }

    /**
     * Tries the step types in a fixed priority, picture 1, interactive 16, SMS 8, SMS-up 32,
     * mobile 2, YY 4, and shows only the first one found. When none matches, the list is stored
     * and the button re-enabled with no verification UI.
     */
    private void onNextVerify(ArrayList<AuthEvent.NextVerify> nextVerifies) {
        mNextVerifies = nextVerifies;
        showNotLoginingUI();
        AuthEvent.NextVerify nextVerify;
        // 图形验证码
        nextVerify = LoginUtils.getNextVerify(nextVerifies, 1);
        if (nextVerify != null) {
            mStrategy = 1;
            mPicVerifyLayout.setVisibility(View.VISIBLE);
            mTip.setText(R.string.please_input_verify_code);
            setVerifyPic(nextVerify.data);
            return ;
        }
        // 交互验证码
        nextVerify = LoginUtils.getNextVerify(nextVerifies, 16);
        if (nextVerify != null) {
            // Interactive and YY steps take their strategy from the returned entry instead of a
            // constant.
            mStrategy = nextVerify.strategy;
            mLoginInteractVerifyView.show(getUsername(), getPassword(), nextVerify.data);
            return ;
        }
        // 短信验证码
        nextVerify = LoginUtils.getNextVerify(nextVerifies, 8);
        if (nextVerify != null) {
            mStrategy = 8;
            mLoginSmsVerifyView.show(getUsername(), getPassword(), nextVerifies);
            return ;
        }
        // 短信上行验证码
        nextVerify = LoginUtils.getNextVerify(nextVerifies, 32);
        if (nextVerify != null) {
            mStrategy = 32;
            mLoginSmsUpVerifyView.show(getUsername(), getPassword(), nextVerifies);
            return ;
        }
        nextVerify = LoginUtils.getNextVerify(nextVerifies, 2);
        if (nextVerify != null) {
            mStrategy = 2;
            mLoginMobileVerifyView.show(getUsername(), getPassword(), nextVerifies);
            return ;
        }
        nextVerify = LoginUtils.getNextVerify(nextVerifies, 4);
        if (nextVerify != null) {
            mStrategy = nextVerify.strategy;
            mLoginYYVerifyView.show(getUsername(), getPassword(), nextVerifies);
            return ;
        }
    }

    private void setVerifyPic(String pic) {
        // Base64.decode throws on malformed input; if the bytes are not an image, decodeByteArray
        // returns null and the picture is cleared.
        byte[] decode = Base64.decode(pic, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        mVerifyPic.setImageBitmap(bitmap);
    }

    private void setText(EditText editText, String text) {
        editText.setText(text);
        // Puts the cursor after the inserted text.
        editText.setSelection(text.length());
    }

    @OnClick(R.id.dropdown)
    public void onDropdownClick() {
        if (mUsername.isPopupShowing()) {
            mUsername.dismissDropDown();
        } else {
            showDropdownWindow();
        }
    }

    @OnClick(R.id.delete)
    public void onDeleteClick() {
        mUsername.setText("");
    }

    private void showUsernameAssist() {
        // Focused and empty: the delete icon is hidden and the arrow shows only if history exists.
        // Focused with text: delete shows and the arrow hides. Unfocused: the popup closes and the
        // arrow again depends on history.
        if (mUsername.isFocused()) {
            String username = mUsername.getText().toString();
            if (TextUtils.isEmpty(username)) {
                mDelete.setVisibility(View.GONE);
                mDropdown.setVisibility(mAccountHistoryAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            } else {
                mDelete.setVisibility(View.VISIBLE);
                mDropdown.setVisibility(View.GONE);
            }
        } else {
            mUsername.dismissDropDown();
            mDelete.setVisibility(View.GONE);
            mDropdown.setVisibility(mAccountHistoryAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void showDropdownWindow() {
        if (mAccountHistoryAdapter.getCount() > 0) {
            // The popup is sized to the root view's width; with an empty history nothing opens.
            mUsername.setDropDownWidth(mRootView.getWidth());
            mUsername.showDropDown();
        }
    }

    @OnClick(R.id.verify_pic)
    public void onVerifyPicClick() {
        LoginService.getInstance().refreshVerifyPic(getUsername());
    }

    private String getUsername() {
        return mUsername.getText().toString().trim();
    }

    private String getPassword() {
        String password = mPassword.getText().toString().trim();
        // Example: after the saved user "a" is loaded, the field reads "12345" and the name is
        // unchanged, so the stored value is sent as-is; typing "abc" instead sends
        // CommonLib.sha1("abc").
        return FAKE_PASSWORD.equals(password) && getUsername().equals(mLastUsername) ? mLastPassword : CommonLib.sha1(password);
    }

    @OnClick(R.id.login)
    public void onLoginClick() {
        String username = getUsername();
        // The raw field is checked, so the placeholder counts as a non-empty password.
        String password = mPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toasts.getInstance().showText(this, "账号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            Toasts.getInstance().showText(this, "密码不能为空");
        } else {
            int strategy = 0;
            String verifyCode = null;
            // Only the picture step adds a code to this request; for any other mStrategy the login
            // goes out with strategy 0 and a null code.
            switch (mStrategy) {
                case 1:
                    strategy = mStrategy;
                    verifyCode = mPicEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(verifyCode)) {
                        Toasts.getInstance().showText(this, R.string.please_input_verify_code);
                        return ;
                    }
                    break;
            }
            doLogin(getUsername(), getPassword(), strategy, verifyCode);
        }
    }

    @OnClick(R.id.forgot_password_container)
    public void onForgotPasswordClick() {
        startActivity(new Intent(this, FindPwdActivity.class));
    }

    /**
     * Tapping the wrapper outside the form closes the screen.
     */
    @OnClick(R.id.wrap_layout)
    public void onRootLayoutClick() {
        finish();
    }

    private void doLogin(String username, String password, int strategy, String verify) {
        // The button stays disabled until a success, failure or next-verify event calls
        // showNotLoginingUI.
        LoginService.getInstance().login(username, password, strategy, verify);
        showLoginingUI();
    }

    private void showLoginingUI() {
        mLogin.setText(R.string.logining);
        mLogin.setEnabled(false);
    }

    private void showNotLoginingUI() {
        mLogin.setText(R.string.login);
        mLogin.setEnabled(true);
    }

    @OnClick(R.id.weixin_login)
    public void onWeiXinClick() {
        StatsService.getInstance().reportTimesEvent("StatLoginViewWechatLoginButtonPressed");
        // Each third-party button logs a stats event, disables the button and starts the SDK
        // login; the result returns through onActivityResult and the bus.
        showLoginingUI();
        ThirdLoginService.getInstance().login(this, SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.weibo_login)
    public void onWeiBoClick() {
        StatsService.getInstance().reportTimesEvent("StatLoginViewWeiboLoginButtonPressed");
        showLoginingUI();
        ThirdLoginService.getInstance().login(this, SHARE_MEDIA.SINA);
    }

    @OnClick(R.id.qq_login)
    public void onQQClick() {
        StatsService.getInstance().reportTimesEvent("StatLoginViewQQLoginButtonPressed");
        showLoginingUI();
        ThirdLoginService.getInstance().login(this, SHARE_MEDIA.QQ);
    }


    /**
     * Account history shown in the username dropdown, newest first, kept as JSON in ah.txt under
     * the app data directory; loaded in onCreate and saved in onStop.
     */
    private class AccountHistoryAdapter extends BaseAdapter implements Filterable {

        private LinkedList<Account> mAccounts = new LinkedList<>();

        @Override
        public int getCount() {
            return mAccounts.size();
        }

        @Override
        public Object getItem(int position) {
            return mAccounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids shift whenever an entry is added or removed.
            return position;
        }

        public void add(Account account) {
            // contains and remove use Account.equals, so an equal entry is moved to the front
            // rather than duplicated.
            if (mAccounts.contains(account)) {
                mAccounts.remove(account);
            }
            mAccounts.add(0, account);
            notifyDataSetChanged();
        }

        private void remove(int position) {
            mAccounts.remove(position);
            notifyDataSetChanged();
        }

        public void load() {
            try {
                String file = FileUtils.getDataDir(LoginActivity.this, null) + "/ah.txt";
                Gson gson = new Gson();
                // On a first run the file is missing; the exception is logged and the empty list
                // stays.
                try (FileReader fileReader = new FileReader(file)) {
                    mAccounts = gson.fromJson(new JsonReader(fileReader), new TypeToken<LinkedList<Account>>(){}.getType());
                }
            } catch (Exception e) {
                XLog.e("load account history error, " + e.getMessage());
                e.printStackTrace();
            }
            // Gson can yield null, for instance on an empty file, so the list is replaced to keep
            // later calls non-null.
            if (mAccounts == null) {
                mAccounts = new LinkedList<>();
            }
        }

        public void save() {
            try {
                String file = FileUtils.getDataDir(LoginActivity.this, null) + "/ah.txt";
                Gson gson = new Gson();
                // The whole list is rewritten each time; getBytes uses the platform default
                // charset.
                String json = gson.toJson(mAccounts, new TypeToken<LinkedList<Account>>(){}.getType());
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    fileOutputStream.write(json.getBytes());
                }
            } catch (Exception e) {
                XLog.e("load account history error, " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and AutoUtils.auto scales it to the screen.
            View view = LayoutInflater.from(LoginActivity.this)
                    .inflate(R.layout.layout_account_history_item, parent, false);
            AutoUtils.auto(view);
            TextView accountTextView = (TextView) view.findViewById(R.id.account);
            accountTextView.setText(mAccounts.get(position).mUsername);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing an entry fills the form as onCreate does: the username first, which
                    // clears the password through the watcher, then the placeholder.
                    mLastUsername = mAccounts.get(position).mUsername;
                    mLastPassword = mAccounts.get(position).mPassword;
                    long uid = mAccounts.get(position).mUid;
                    setText(mUsername, mLastUsername);
                    mUsername.dismissDropDown();
                    mDropdown.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    setText(mPassword, FAKE_PASSWORD);
                    mStrategy = 0;
                    // An entry with a positive uid logs in by credit with its stored values;
                    // otherwise a normal login is sent with strategy 0 and no code.
                    if (uid > 0) {
                        LoginService.getInstance().loginByCredit(uid, mLastUsername, mLastPassword);
                    } else {
                        doLogin(mLastUsername, mLastPassword, mStrategy, null);
                    }
                }
            });
            ImageView delete = (ImageView) view.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the entry this row was built for and refreshes the dropdown.
                    remove(position);
                }
            });
            return view;
        }

        // Filtering is disabled; the full history is always shown.
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    return null;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                }
            };
        }
    }
}
