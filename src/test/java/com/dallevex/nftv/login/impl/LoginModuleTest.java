package com.dallevex.nftv.login.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.wup.WupHelper;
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

/** Login through the login SDK stand-in: anonymous at start, phone and SMS code, logout, auto login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginModuleTest {

    private static final String PHONE = AccountTestEnv.PHONE;

    private final List<Object> mEvents = new CopyOnWriteArrayList<>();
    private ILoginModule mLogin;

    @Subscribe
    public void on(EventLogin.LoginSuccess event) {
        mEvents.add(event);
    }

    @Subscribe
    public void on(EventLogin.LoginFail event) {
        mEvents.add(event);
    }

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        ArkUtils.register(this);
        mLogin = AccountTestEnv.startLogin();
    }

    @After
    public void tearDown() {
        ArkUtils.unregister(this);
        AccountTestEnv.stop();
    }

    private <T> T lastEvent(Class<T> type) {
        for (int i = mEvents.size() - 1; i >= 0; i--) {
            if (type.isInstance(mEvents.get(i))) {
                return type.cast(mEvents.get(i));
            }
        }
        return null;
    }

    @Test
    public void anonymousLoginAtStartGivesAUserId() throws Exception {
        AccountTestEnv.waitFor(() -> mLogin.getAnonymousUid() > 0);

        assertFalse(mLogin.isLogin());
        assertEquals(mLogin.getAnonymousUid(), mLogin.getLiveUid());
        assertEquals(mLogin.getAnonymousUid(), WupHelper.getUserId().lUid);
    }

    @Test
    public void phoneAndSmsCodeLogInAndLogoutReturnsToAnonymous() throws Exception {
        AccountTestEnv.waitFor(() -> mLogin.getAnonymousUid() > 0);
        long anonymous = mLogin.getAnonymousUid();

        AccountTestEnv.loginByPhone(mLogin);
        AccountTestEnv.waitFor(() -> lastEvent(EventLogin.LoginSuccess.class) != null);

        EventLogin.LoginSuccess success = lastEvent(EventLogin.LoginSuccess.class);
        assertFalse(success.fromAutoLogin);
        assertTrue(mLogin.getUid() > 0);
        assertEquals(mLogin.getUid(), success.loginInfo.uid);
        assertEquals(mLogin.getUid(), WupHelper.getUserId().lUid);
        assertEquals(mLogin.getUid(), mLogin.getDefaultToken().uid);
        assertEquals(0, mLogin.getAnonymousUid());

        mLogin.logOut();

        assertFalse(mLogin.isLogin());
        assertEquals(-1, mLogin.getUid());
        AccountTestEnv.waitFor(() -> mLogin.getAnonymousUid() == anonymous);
        assertEquals(anonymous, WupHelper.getUserId().lUid);
    }

    @Test
    public void wrongCodeFailsAndTheSameCodeIsGoodOnce() throws Exception {
        mLogin.requestVerifyCode(PHONE);
        String code = AccountTestEnv.smsCode(PHONE);
        String wrong = code.equals("000000") ? "111111" : "000000";

        mLogin.mobileLogin(PHONE, wrong);
        AccountTestEnv.waitFor(() -> lastEvent(EventLogin.LoginFail.class) != null);
        assertEquals(EventLogin.LoginFail.Reason.VerifyError, lastEvent(EventLogin.LoginFail.class).reason);
        assertFalse(mLogin.isLogin());

        mLogin.mobileLogin(PHONE, code);
        AccountTestEnv.waitFor(mLogin::isLogin);
        long uid = mLogin.getUid();
        mLogin.logOut();
        mEvents.clear();

        mLogin.mobileLogin(PHONE, code);
        AccountTestEnv.waitFor(() -> lastEvent(EventLogin.LoginFail.class) != null);
        assertFalse(mLogin.isLogin());

        // The same phone gets the same account again.
        AccountTestEnv.loginByPhone(mLogin);
        assertEquals(uid, mLogin.getUid());
    }

    @Test
    public void nextStartLogsTheKeptAccountInUntilLogout() throws Exception {
        AccountTestEnv.loginByPhone(mLogin);
        AccountTestEnv.waitFor(() -> lastEvent(EventLogin.LoginSuccess.class) != null);
        long uid = mLogin.getUid();
        mEvents.clear();

        ILoginModule restarted = AccountTestEnv.startLogin();
        AccountTestEnv.waitFor(() -> restarted.isLogin() && lastEvent(EventLogin.LoginSuccess.class) != null);
        assertEquals(uid, restarted.getUid());
        assertTrue(lastEvent(EventLogin.LoginSuccess.class).fromAutoLogin);

        restarted.logOut();
        ILoginModule again = AccountTestEnv.startLogin();
        AccountTestEnv.waitFor(() -> again.getAnonymousUid() > 0);
        assertFalse(again.isLogin());
        assertTrue(again.getLastUid() <= 0);
    }
}
