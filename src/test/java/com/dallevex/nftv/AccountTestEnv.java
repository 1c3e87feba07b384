package com.dallevex.nftv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.common.db.UserDao;
import com.dallevex.nftv.common.db.WatchHistoryDao;
import com.dallevex.nftv.history.ILiveHistoryModule;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.util.lang.db.DBManager;
import com.dallevex.oak.componentkit.service.EndOfProgram;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.HUYA.BeginLiveNotice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.BackendServer;

/**
 * The parts of the start that the account tests need (framework, services, DAOs as TvBase
 * registers them, the backend stand-in), and waiting for answers on the main looper.
 */
public final class AccountTestEnv {

    public static final String PHONE = "13800000000";

    private AccountTestEnv() {
    }

    public static void start() throws Exception {
        EndOfProgram.run();
        Application app = RuntimeEnvironment.getApplication();
        ArkValue.gContext = app;
        new BaseApp(app, 15, false, 0, 0, new Intent());
        Config.init(app, null);
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        DBManager.addDao(UserDao.class, new UserDao());
        DBManager.addDao(WatchHistoryDao.class, new WatchHistoryDao());
        BackendServer.start();
    }

    public static void stop() {
        BackendServer.stop();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The login module as the start chain leaves it: started, automatic login tried. */
    public static ILoginModule startLogin() {
        ServiceCenter.stopService(ILoginModule.class);
        ILoginModule login = ServiceCenter.getService(ILoginModule.class);
        login.tryAutoLogin();
        return login;
    }

    /** The last code the SDK stand-in "sent" to the phone: it prints it under its tag. */
    public static String smsCode(String phone) {
        String code = null;
        Pattern pattern = Pattern.compile("SMS code for " + phone + ": (\\d{6})");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoginProxy")) {
            Matcher m = pattern.matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    public static void loginByPhone(ILoginModule login) throws InterruptedException {
        login.requestVerifyCode(PHONE);
        login.mobileLogin(PHONE, smsCode(PHONE));
        waitFor(login::isLogin);
    }

    /** The user watches a presenter's room: it goes into the watch history, on top of the rooms before it. */
    public static void watch(ILiveHistoryModule history, long presenterUid, String nick) throws InterruptedException {
        BeginLiveNotice notice = new BeginLiveNotice();
        notice.lPresenterUid = presenterUid;
        notice.sNick = nick;
        int before = history.getWatchHistoryList().size();
        long top = before == 0 ? 0 : history.getWatchHistoryList().get(0).historyData.lTime;
        Thread.sleep(5);
        history.addWatchHistory(notice);
        waitFor(() -> !history.getWatchHistoryList().isEmpty()
                && history.getWatchHistoryList().get(0).historyData.lTime > top);
    }
}
