package com.dallevex.nftv.userinfo;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.common.db.UserDao;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.protocol.GetUserProfileRsp;
import com.dallevex.nftv.protocol.UserBase;
import com.dallevex.nftv.util.lang.db.DBManager;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The logged-in user's profile: fetched after each login and on queryUserInfo, kept in the user
 * table, and dropped at logout. Observers hear of changes on the main thread.
 */
public class UserInfoModule extends AbsXService implements IUserInfoModule {

    private static final String TAG = "UserInfoModule";

    private final DependencyProperty<UserBase> mUserBase = new DependencyProperty<>(null);

    @Override
    protected void onStart() {
        super.onStart();
        ArkUtils.register(this);
    }

    @Override
    protected void onStop() {
        ArkUtils.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onLoginSuccess(EventLogin.LoginSuccess event) {
        UserBase cached = DBManager.getDao(UserDao.class).queryByPrimaryKey(event.loginInfo.uid);
        if (cached != null) {
            setUserBase(cached);
        }
        queryUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onLogout(EventLogin.LoginOut event) {
        setUserBase(null);
    }

    @Override
    public void queryUserInfo() {
        ILoginModule loginModule = ServiceCenter.getService(ILoginModule.class);
        if (!loginModule.isLogin()) {
            return;
        }
        final long uid = loginModule.getUid();
        new NFTVUiWupFunction.GetUserProFile(uid) {
            @Override
            public void onResponse(GetUserProfileRsp rsp, boolean fromCache) {
                super.onResponse(rsp, fromCache);
                // An answer for an account that has logged out meanwhile is dropped.
                boolean valid = rsp != null && rsp.tUserProfile != null && rsp.tUserProfile.tUserBase != null
                        && ServiceCenter.getService(ILoginModule.class).getUid() == uid;
                UserBase userBase = valid ? rsp.tUserProfile.tUserBase : null;
                if (valid) {
                    DBManager.getDao(UserDao.class).insertOrReplace(userBase);
                }
                // The profile is in place before the result is told, so a listener can read it.
                BaseApp.runOnMainThread(() -> {
                    if (userBase != null) {
                        mUserBase.set(userBase);
                    }
                    ArkUtils.send(new GetUserInfoResult(valid));
                });
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                super.onError(e, fromCache);
                KLog.error(TAG, "getUserProfile of %d failed: %s", uid, e);
                BaseApp.runOnMainThread(() -> ArkUtils.send(new GetUserInfoResult(false)));
            }
        }.execute();
    }

    private void setUserBase(UserBase userBase) {
        BaseApp.runOnMainThread(() -> mUserBase.set(userBase));
    }

    @Override
    public UserBase getUserBase() {
        return mUserBase.get();
    }

    @Override
    public void observerUserBase(DependencyProperty.Observer<UserBase> observer) {
        mUserBase.subscribe(observer);
    }

    @Override
    public void unObserverUserBase(DependencyProperty.Observer<UserBase> observer) {
        mUserBase.unsubscribe(observer);
    }
}
