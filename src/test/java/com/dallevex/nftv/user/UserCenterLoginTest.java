package com.dallevex.nftv.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The user center's phone login: an empty number is refused, phone and SMS code log in, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserCenterLoginTest {

    private ILoginModule mLogin;

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        mLogin = AccountTestEnv.startLogin();
        AccountTestEnv.waitFor(() -> mLogin.getAnonymousUid() > 0);
    }

    @After
    public void tearDown() {
        // The profile module that the page started would hear the next test's logins.
        ServiceCenter.stopService(IUserInfoModule.class);
        AccountTestEnv.stop();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void emptyPhoneIsRefusedThenPhoneAndSmsCodeLogInAndLogoutLogsOut() throws Exception {
        ActivityController<UserCenterActivity> first = Robolectric.buildActivity(UserCenterActivity.class).setup();
        Activity page = first.get();
        page.findViewById(R.id.rb_login_selection_by_phone).performClick();

        page.findViewById(R.id.btn_phone_login_request_verify_code).performClick();
        assertEquals(page.getString(R.string.phone_login_hint), toast());
        page.findViewById(R.id.btn_phone_login_action_login).performClick();
        assertEquals(page.getString(R.string.phone_login_hint), toast());
        assertNull(AccountTestEnv.smsCode(AccountTestEnv.PHONE));
        assertFalse(mLogin.isLogin());

        ((EditText) page.findViewById(R.id.et_phone_login_phone_number)).setText(AccountTestEnv.PHONE);
        page.findViewById(R.id.btn_phone_login_request_verify_code).performClick();
        ((EditText) page.findViewById(R.id.et_phone_login_verify_code)).setText(AccountTestEnv.smsCode(AccountTestEnv.PHONE));
        // The phone form's own consent box (the QR form has one too).
        View form = page.findViewById(R.id.btn_phone_login_action_login);
        while (form.findViewById(R.id.iv_checked) == null) {
            form = (View) form.getParent();
        }
        form.findViewById(R.id.iv_checked).performClick();
        page.findViewById(R.id.btn_phone_login_action_login).performClick();
        AccountTestEnv.waitFor(() -> mLogin.isLogin() && page.isFinishing());

        first.pause().stop().destroy();
        ActivityController<UserCenterActivity> second = Robolectric.buildActivity(UserCenterActivity.class).setup();
        Activity again = second.get();
        AccountTestEnv.waitFor(() -> again.findViewById(R.id.logout_tv) != null);
        // The page shows the logged-in user's profile from the server.
        String nick = "用户" + (mLogin.getUid() % 100000);
        AccountTestEnv.waitFor(() -> nick.contentEquals(((TextView) again.findViewById(R.id.user_name_tv)).getText()));
        again.findViewById(R.id.logout_tv).performClick();
        assertFalse(mLogin.isLogin());
        assertTrue(again.findViewById(R.id.rb_login_selection_by_phone).isShown());
        second.pause().stop().destroy();
    }
}
