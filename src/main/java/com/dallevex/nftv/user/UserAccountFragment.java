/*
 * Shows either a logged-in panel or a login panel, depending on login state. The logged-in panel
 * is inflated lazily from a `ViewStub` and filled from the user-base observer; the login panel is
 * a `LoginComponent` built in the logout container. `refreshLoginView` picks the panel each time
 * the fragment becomes visible and after a login failure, while a login success closes the host
 * activity. The event bus registration, the observer and the component all live from
 * `onViewCreated` to `onDestroyView`.
 */
package com.dallevex.nftv.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.BackConfigHelper;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.protocol.UserBase;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.nftv.ui.widget.TvImageView;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.user.login.LoginComponent;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.nftv.util.FocusUtils;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UserAccountFragment extends BaseFragment implements View.OnClickListener{
    public static final String TAG = "UserAccountFragment";

    private FrameLayout mLogoutStateContainer;
    private ViewStub mLoginStateViewStub;
    private LinearLayout mLoginLayout;


    private TvImageView mUserIconSdv;
    private TextView mUserNameTv;
    private TextView mUserIdTv;

    private LoginComponent mLoginComponent;

    private ILoginModule mLoginModule;

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.huya_user_account_fragment, null);
        mLoginStateViewStub = ret.findViewById(R.id.login_state_vs);
        // Cleared for each new view, so the new view's stub gets inflated instead of reusing a
        // panel from an old view.
        mLoginLayout = null;
        mLogoutStateContainer = ret.findViewById(R.id.logout_state_vs);
        mLoginModule = ServiceCenter.getService(ILoginModule.class);
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive as long as the view
        // exists.
        ArkUtils.register(this);

        ServiceCenter.getService(IUserInfoModule.class).observerUserBase(mUserBaseObserver);

        BackConfigHelper.backIconConfig(this);
    }

    private void initLoginStateLayout() {
        // A `ViewStub` can be inflated only once, so later calls reuse the inflated panel.
        if (mLoginLayout!=null){
            return;
        }
        mLoginLayout = (LinearLayout) mLoginStateViewStub.inflate();

        //登录历史
        TextView loginHistoryTv = mLoginLayout.findViewById(R.id.login_history_tv);
        //注销
        TextView logoutTv = mLoginLayout.findViewById(R.id.logout_tv);
        mUserIconSdv = mLoginLayout.findViewById(R.id.user_icon_sdv);
        mUserNameTv = mLoginLayout.findViewById(R.id.user_name_tv);
        mUserIdTv = mLoginLayout.findViewById(R.id.user_id_tv);

        // Optional text from dynamic config. When it is null or empty, the layout's own text
        // stays.
        String accountCancelPath = ServiceCenter.getService(IDynamicConfigModule.class).getString("key_account_cancel_path", null);
        if(!FP.empty(accountCancelPath)) {
            ((TextView)mLoginLayout.findViewById(R.id.tv_account_cancel_path)).setText(accountCancelPath);
        }

        // Pressing left from the logout button goes back to the account tab.
        FocusUtils.setNextFocus(logoutTv, R.id.tab_account_ll, View.FOCUS_LEFT);
        FocusUtils.setNextFocus(logoutTv, 0, View.FOCUS_UP, View.FOCUS_RIGHT, View.FOCUS_DOWN);
        logoutTv.setOnClickListener(this);
        loginHistoryTv.setOnClickListener(this);
    }

    private void initLogoutStateLayout() {
        // Created once per view and then only shown or hidden.
        if (mLoginComponent!=null){
            return ;
        }
        mLoginComponent = new LoginComponent(mLogoutStateContainer);

    }

    private void showLoginState() {
        initLoginStateLayout();
        // The first call inflates the panel through `initLoginStateLayout`.
        mLoginLayout.setVisibility(View.VISIBLE);

        if(mLoginComponent != null) {
            mLoginComponent.hide();
        }
    }

    private void showLogoutState() {
        initLogoutStateLayout();

        if(mLoginLayout != null) {
            mLoginLayout.setVisibility(View.GONE);
        }

        if(mLoginComponent != null) {
            mLoginComponent.show();
        }

        // Reported each time the logout state is shown, including a refresh on becoming visible
        // while logged out, not only after the logout click.
        Report.event("usr/click/signout");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginFailure(EventLogin.LoginFail event) {
        KLog.debug("LOGIN_FIX", "login failure %s ", event.toString());
        refreshLoginView();
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginSuccess(EventLogin.LoginSuccess event) {
        // After the toast the host activity is closed, unless it is already finishing.
        TvToast.bottomText(BaseApp.gContext.getString(R.string.login_success), 1);

        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing()){
            activity.finish();
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_history_tv) {
            TvToast.text("其他账户登录");
        } else if (id == R.id.logout_tv) {
            // The login panel is shown right after `logOut` is called, without waiting for any
            // logout event.
            mLoginModule.logOut();
            showLogoutState();
        }
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        refreshLoginView();

    }

    private void refreshLoginView() {
        Activity activity = getActivity();
        // Events and visibility callbacks can arrive while detached or finishing; nothing is shown
        // then.
        if(activity == null || activity.isFinishing()){
            return ;
        }
        if(mLoginModule.isLogin()) {
            KLog.info(TAG, "showLoginState");
                showLoginState();
        } else {
            showLogoutState();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ArkUtils.unregister(this);
        ServiceCenter.getService(IUserInfoModule.class).unObserverUserBase(mUserBaseObserver);

        if(mLoginComponent != null) {
            // Released and nulled so the next view builds a fresh component in its own container.
            mLoginComponent.release();
            mLoginComponent = null;
        }
    }
    private final DependencyProperty.Observer<UserBase> mUserBaseObserver = new DependencyProperty.Observer<UserBase>() {
        @Override
        public void onPropChange(UserBase value) {
            if (value == null){
                return ;
            }
            // The observer can fire before the logged-in panel was ever shown. This inflates it so
            // the fields below exist, without changing which panel is visible.
            initLoginStateLayout();

            if (mUserIconSdv!=null){
                mUserIconSdv.display(value.sAvatarUrl);
            }
            if (mUserNameTv!=null){
                mUserNameTv.setText(value.sNickName);
            }
            if (mUserIdTv!=null){
                // The label is "账号: " followed by `lYYId`.
                mUserIdTv.setText("账号: " + value.lYYId);
            }
        }
    };


}
