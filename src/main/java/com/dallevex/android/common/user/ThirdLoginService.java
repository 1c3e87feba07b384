/*
 * Runs third-party sign-in through the Umeng social SDK and hands the result to LoginService. init
 * registers the platform keys and obtains the UMShareAPI. login then authorizes, fetches the
 * platform profile, and picks the source code, app id and uid for the platform before calling
 * thirdLogin and saving the profile name and avatar. mIsLogining is set when login starts; an
 * error, a cancel or an empty profile clears it and posts ThirdLoginFail. LoginService reads the
 * flag to count third-party results.
 */
package com.dallevex.android.common.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvishew.xlog.XLog;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.preference.PreferenceService;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ThirdLoginService {

    /**
     * Source codes passed to LoginService.thirdLogin to identify the platform.
     */
    private static final int SOURCE_TYPE_WEIXIN = 3;
    private static final int SOURCE_TYPE_QQ = 4;
    private static final int SOURCE_TYPE_WEIBO = 5;

    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_KEY";

    private static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    private static ThirdLoginService ourInstance = new ThirdLoginService();

    /**
     * Null until init, and login requires it; onActivityResult skips forwarding while it is null.
     */
    private UMShareAPI mUMShareAPI;

    /**
     * True from the start of login until an error, cancel or empty profile; a successful profile
     * fetch leaves it set, and setLogining lets other code change it.
     */
    private boolean mIsLogining;

    /**
     * Any media other than WEIXIN, SINA or QQ maps to Unsupport.
     */
    public static ThirdType mediaToType(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.WEIXIN ? ThirdType.Weixin : media == SHARE_MEDIA.SINA ? ThirdType.Weibo : media == SHARE_MEDIA.QQ ? ThirdType.QQ : ThirdType.Unsupport;
    }

    /**
     * Weixin and Weibo map to their own media, and every other type, Unsupport included, yields
     * QQ.
     */
    public static SHARE_MEDIA typeToMedia(ThirdType type) {
        return type == ThirdType.Weixin ? SHARE_MEDIA.WEIXIN : type == ThirdType.Weibo ? SHARE_MEDIA.SINA : SHARE_MEDIA.QQ;
    }

    public static ThirdLoginService getInstance() {
        return ourInstance;
    }

    private ThirdLoginService() {
    }

    /**
     * Sets keys for all three platforms, then obtains the API from the given context.
     */
    public void init(Context application) {
        PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_KEY);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
        PlatformConfig.setSinaWeibo(WEIBO_APP_ID, WEIBO_APP_KEY,"http://sns.whalecloud.com");

        mUMShareAPI = UMShareAPI.get(application);
    }

    public boolean isLogining() {
        return mIsLogining;
    }

    public void setLogining(boolean logining) {
        mIsLogining = logining;
    }

    public void onActivityResult(int reqCode, int resCode, Intent data) {
        if (mUMShareAPI != null) {
            mUMShareAPI.onActivityResult(reqCode, resCode, data);
        }
    }

    public void login(final Activity activity, final SHARE_MEDIA type) {
        mIsLogining = true;
        // Works in two steps: OAuth authorization, then a profile request for the same activity
        // and media from inside onComplete. Only the profile map feeds the login.
        mUMShareAPI.doOauthVerify(activity, type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                XLog.i(share_media.toString());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                XLog.i("code : " + i);
                mUMShareAPI.getPlatformInfo(activity, type, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        XLog.i(share_media.toString());
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        XLog.i("code : " + i);
                        // A null profile ends the attempt like a cancel: the flag is cleared and
                        // ThirdLoginFail is posted with an empty message.
                        if (map == null) {
                            XLog.e("map is null.");
                            mIsLogining = false;
                            EventBus.getDefault().post(new BusEvent.ThirdLoginFail(""));
                        } else {
                            int source = 0;
                            String thirdAppId = "";
                            // These values come from the profile map. WEIXIN and QQ replace the
                            // uid with unionid, and SINA keeps uid. For any other media, source
                            // stays 0 and thirdAppId stays empty.
                            String uid = map.get("uid");
                            String accessToken = map.get("accessToken");
                            if (type == SHARE_MEDIA.WEIXIN) {
                                source = SOURCE_TYPE_WEIXIN;
                                thirdAppId = WEIXIN_APP_ID;
                                uid = map.get("unionid");
                            } else if (type == SHARE_MEDIA.QQ) {
                                source = SOURCE_TYPE_QQ;
                                thirdAppId = QQ_APP_ID;
                                uid = map.get("unionid");
                            } else if (type == SHARE_MEDIA.SINA) {
                                source = SOURCE_TYPE_WEIBO;
                                thirdAppId = WEIBO_APP_ID;
                            }
                            // Login is requested before the name and avatar are saved;
                            // LoginService clears both when a login event reports uiAction 1.
                            LoginService.getInstance().thirdLogin(source, accessToken, thirdAppId, uid);
                            String user = map.get("name");
                            String avatar = map.get("iconurl");
                            XLog.i("user = " + user + ", avatar = " + avatar);
                            PreferenceService.getInstance().setLastThirdLoginUsername(user);
                            PreferenceService.getInstance().setLastThirdLoginAvatar(avatar);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // An error or a cancel in either step ends the attempt the same way. An
                        // error passes the throwable's message to ThirdLoginFail, and a cancel
                        // passes an empty one.
                        XLog.e("type : " + share_media.toString() + ", code : " + i + ", " + throwable.getMessage());
                        mIsLogining = false;
                        EventBus.getDefault().post(new BusEvent.ThirdLoginFail(throwable.getMessage()));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        XLog.i("type : " + share_media.toString() + ", code : " + i);
                        mIsLogining = false;
                        EventBus.getDefault().post(new BusEvent.ThirdLoginFail(""));
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                XLog.e("type : " + share_media.toString() + ", code : " + i + ", " + throwable.getMessage());
                mIsLogining = false;
                EventBus.getDefault().post(new BusEvent.ThirdLoginFail(throwable.getMessage()));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                XLog.i("type : " + share_media.toString() + ", code : " + i);
                mIsLogining = false;
                EventBus.getDefault().post(new BusEvent.ThirdLoginFail(""));
            }
        });
    }

    /**
     * Unsupport stands for media that mediaToType does not map.
     */
    public enum ThirdType {
        Weixin, Weibo, QQ, Unsupport
    }

}
