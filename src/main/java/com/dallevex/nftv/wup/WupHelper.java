/*
 * Gathers the identity data attached to requests: channel, UA string, GUID and the login uid and
 * token, packed into a UserId struct, plus a JCE parse helper. The static initializer resolves the
 * channel when the class loads and, in debuggable builds, reads a persisted version override.
 * getHuYaUA combines that version, or the installed one, with platform, channel and SDK level.
 * Login state is read from ILoginModule on every call, so the results follow the current session.
 */
package com.dallevex.nftv.wup;

import android.os.Build;

import com.duowan.HUYA.UserId;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.taf.jce.JceParser;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.StringUtils;
import com.dallevex.mtp.utils.VersionUtil;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.util.CommonUtils;
import com.dallevex.nftv.wup.ns.HyNSHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * 关于http 的其他数据，集中在这里设置即可
 *
 */
public class WupHelper {

    private static final String KEY_DEBUG_CHANNEL = "key_debug_channel";
    private static final String KEY_CACHE_VERSION = "define_version";
    private static final String TAG = "WupHelper";
    private static String sChannel;
    private static String sDefineVersion;

    static {
        // This runs at class load and reads Config through BaseApp.gContext.
        initChannel();

        if (ArkValue.debuggable()) {
            sDefineVersion = Config.getInstance(BaseApp.gContext).getString(KEY_CACHE_VERSION, null);
        }
    }

    private static void initChannel() {
        if (ArkValue.debuggable()) {
            // Debuggable builds use the channel saved by setChannel, or "official" if none has
            // been saved.
            sChannel = Config.getInstance(BaseApp.gContext).getString(KEY_DEBUG_CHANNEL, "official");
        } else {
            sChannel = CommonUtils.getMarketChannel();
        }
    }

    /**
     * This persists under the key initChannel reads, but a release build's re-init ignores that
     * key and uses the market channel.
     */
    public static void setChannel(String channel) {
        sChannel = channel;
        Config.getInstance(BaseApp.gContext).setString(KEY_DEBUG_CHANNEL, channel);
    }

    public static String getChannel() {
        // The channel is re-resolved whenever it is empty, for example if the market channel came
        // back empty at load.
        if (FP.empty(sChannel)) {
            initChannel();
        }

        return sChannel;
    }



    public static UserId getUserId() {
        // Logged-out users still get a uid, the anonymous one, so a UserId is always filled with
        // some uid.
        final long uid = ServiceCenter.getService(ILoginModule.class).isLogin()
                ? ServiceCenter.getService(ILoginModule.class).getUid() : ServiceCenter.getService(ILoginModule.class).getAnonymousUid();

        return getUserId(uid);
    }

    public static UserId getUserId(long uid) {
        UserId userId = new UserId();
        userId.setSGuid(getGuid());
        userId.setSHuYaUA(getHuYaUA());
        userId.setLUid(uid);
        EventLogin.UdbToken token = getUdbToken();
        // With no token, the token type keeps the struct's default and only the token string is
        // set, to an empty string.
        if (token == null) {
            userId.setSToken("");
        } else {
            userId.setITokenType(token.tokenType);
            userId.setSToken(token.token);
        }
        return userId;
    }

    public static String getLocalVersion() {
        final String defaultVersionName = "0.0.0";
        try {
            String versionName = VersionUtil.getLocalName(ArkValue.gContext);
            return !StringUtils.isNullOrEmpty(versionName) ? versionName : defaultVersionName;
        } catch (Exception e) {
            KLog.error(TAG, e);
            return defaultVersionName;
        }
    }

    public static EventLogin.UdbToken getUdbToken() {
        return ServiceCenter.getService(ILoginModule.class).isLogin() ?
                ServiceCenter.getService(ILoginModule.class).getDefaultToken() : null;
    }

    public static String getHuYaUA() {
        // The override is only ever loaded in debuggable builds, so release builds always use the
        // installed version name.
        String version = sDefineVersion != null ? sDefineVersion : getLocalVersion();
        // For example, platform huya_nftv, version 1.2.3, channel official and SDK 30 give
        // huya_nftv&1.2.3&official&30.
        return String.format(NetConstant.getPlatform() + "&%s&%s&%s", version, getChannel(), Build.VERSION.SDK_INT);
    }


    public static String getHuYaAppSrc() {
        // The int is appended as decimal text, giving huya&CN&2052.
        return "huya&CN&" + 2052;
    }

    public static String getGuid() {
        return HyNSHelper.getGuid();
    }


    public static <T extends JceStruct> T parseJce(byte[] data, T mRsp) {
        return JceParser.parseJce(data, mRsp);
    }


}
