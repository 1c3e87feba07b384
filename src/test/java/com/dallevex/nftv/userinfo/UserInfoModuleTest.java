package com.dallevex.nftv.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.protocol.UserBase;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.Subscribe;

/** The logged-in user's profile, as the top bar and the user center show it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserInfoModuleTest {

    /** What a listener of the result reads: the profile at the time it hears of it. */
    private final List<String> mSeen = new CopyOnWriteArrayList<>();
    private IUserInfoModule mUserInfo;

    @Subscribe
    public void on(IUserInfoModule.GetUserInfoResult result) {
        UserBase user = mUserInfo.getUserBase();
        mSeen.add(result.mResult + " " + (user == null ? null : user.sNickName));
    }

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        ServiceCenter.stopService(IUserInfoModule.class);
        ServiceCenter.startService(IUserInfoModule.class);
        mUserInfo = ServiceCenter.getService(IUserInfoModule.class);
        ArkUtils.register(this);
    }

    @After
    public void tearDown() {
        ArkUtils.unregister(this);
        AccountTestEnv.stop();
    }

    @Test
    public void loginFetchesTheProfileAndLogoutDropsIt() throws Exception {
        ILoginModule login = AccountTestEnv.startLogin();
        AccountTestEnv.loginByPhone(login);
        long uid = login.getUid();
        String nick = "用户" + (uid % 100000);

        AccountTestEnv.waitFor(() -> !mSeen.isEmpty());
        assertEquals("true " + nick, mSeen.get(0));
        assertEquals(uid, mUserInfo.getUserBase().lUid);

        login.logOut();
        AccountTestEnv.waitFor(() -> mUserInfo.getUserBase() == null);
        mUserInfo.queryUserInfo();
        assertNull(mUserInfo.getUserBase());
        assertTrue(mSeen.size() == 1);
    }
}
