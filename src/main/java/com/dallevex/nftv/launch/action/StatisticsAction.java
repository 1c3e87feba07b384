/*
 * Sets up the statistics SDK at launch and reports an install or upgrade event. config builds the
 * option from the app id, channel, version name, fixed product and device labels and an upload
 * URL. It then enables privacy authority and debug-only detail logs, passes a uid supplier,
 * registers page monitoring and sets the guid. reportInstallEvent runs 2000 ms later on a
 * background thread. It sends one event, sets a preferences flag, and skips while that flag is
 * set.
 */
package com.dallevex.nftv.launch.action;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.common.util.PreferenceUtils;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.util.CommonUtils;
import com.dallevex.nftv.wup.NetConstant;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.statistics.LiveStaticsicsSdk;
import com.dallevex.statistics.core.StatisticsOption;

public class StatisticsAction extends IAction {

    @Override
    public void run() {
        config();
    }


    private String getUrl() {
        String url = null;
        // For vehicle devices the URL stays null, and that null is passed to StatisticsOption.
        if (PUtil.isNotVehicle()) {
            // HTTPS is used unless the local config key is stored as false.
            if(Config.getInstance(BaseApp.gContext).getBoolean("key_statistics_use_https",true)){
                url = "https://stats.example/m.gif";
            }else{
                url = "http://stats.example/m.gif";
            }
        }
        return url;
    }

    /**
     * 统计配置信息
     */
    private void config() {
        String url = getUrl();
        KLog.info("StatisticsAction:%s", url);
        //初始化sdk，传递相应的配置信息
        //第一个属性代表appid,统计后台配置的。
        //第二个属性代表当前渠道名
        //第三个属性代表当前版本号
        //第四个属性代表当前所属的具体产品
        //第五个属性代表当前设备
        //第六个属性为上报地址。
        final StatisticsOption option = new StatisticsOption(NetConstant.getThirdAppId(), ArkValue.channelName(), CommonUtils.getVersionName(), "live", "mobile/pad", url);
        // The version code sent is fixed at "64" and is not read from the build.
        option.setViersionCode(String.valueOf(64));
        option.setEncrypted(true);

        LiveStaticsicsSdk.setPrivacyAuthority(true);
        LiveStaticsicsSdk.setDetailsLogEnable(ArkValue.debuggable());

        //初始化统计库，传入配置信息
        LiveStaticsicsSdk.init(BaseApp.gContext, option,
                () -> {
                    // Supplies the uid: the last uid while logging in or logged in, otherwise 0L,
                    // and also 0L when the login service lookup returns null.
                    ILoginModule loginModule = ServiceCenter.getService(ILoginModule.class);
                    if (loginModule != null && (loginModule.getLoginState() == EventLogin.LoginState.Logining || loginModule.getLoginState() == EventLogin.LoginState.LoggedIn)) {
                        return loginModule.getLastUid();
                    }
                    return 0L;
                });

        //开启自动监测页面功能
        LiveStaticsicsSdk.registerActivityLifecycleMonitor();
        LiveStaticsicsSdk.setSguid(WupHelper.getGuid());
        //启动就上报安装/升级事件
        reportInstallEvent();
    }

    private static void reportInstallEvent() {
        // Delayed by 2000 ms on the background handler thread.
        KHandlerThread.runAsync(() -> {
            // The flag is set only after one of the two events has been sent, so the event is not
            // reported again while the flag stays set.
            if (!PreferenceUtils.isVersionUpgradeReported()) {
                // Either the old-user preference or a cached last-launch config counts as an
                // upgrade; when neither is present, the launch is reported as a new install.
                if (PreferenceUtils.isOldUser() || ServiceCenter.getService(IDynamicConfigModule.class).hasLastLaunchCache()) {
                    //install_tv/update	“月活”-安装/升级助手。启动就触发
                    KLog.info("StatisticsAction", "[init] install_tv/update");
                    LiveStaticsicsSdk.reportEvent("install_tv/update", "",
                            0L, null);
                } else {
                    //install_tv/new	“新增-安装启动
                    KLog.info("StatisticsAction", "[init] install_tv/new");
                    LiveStaticsicsSdk.reportEvent("install_tv/new", "",
                            0L, null);
                }
                PreferenceUtils.markVersionUpgradeReported();
            } else {
                KLog.info("StatisticsAction", "[init] version reported");
            }
        }, 2000);
    }

}
