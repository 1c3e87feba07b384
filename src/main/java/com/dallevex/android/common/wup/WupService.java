/*
 * Builds one request object per remote function, fills in the caller's arguments and a user
 * identity, and hands it to WupHelper.send with a function name, a servant name and an empty
 * response object to decode into. No method returns a result; replies are dealt with wherever
 * WupHelper sends them. Most requests take their tId from getUserId, which refreshes one shared
 * UserId from the login state, the stored guid and app metadata each time it runs. The search,
 * keyword, user-info and CDN-token requests carry no tId. The class is a singleton, and init does
 * nothing.
 */
package com.dallevex.android.common.wup;

import android.content.Context;

import com.duowan.HUYA.Activity;
import com.duowan.HUYA.BulletFormat;
import com.duowan.HUYA.ContentFormat;
import com.duowan.HUYA.GetAssociateKeyWordReq;
import com.duowan.HUYA.GetAssociateKeyWordRsp;
import com.duowan.HUYA.GetCdnTokenReq;
import com.duowan.HUYA.GetCdnTokenRsp;
import com.duowan.HUYA.GetLivePageInfoReq;
import com.duowan.HUYA.GetLivePageInfoRsp;
import com.duowan.HUYA.GetLivingInfoReq;
import com.duowan.HUYA.GetLivingInfoRsp;
import com.duowan.HUYA.GetMobileUpdateInfoReq;
import com.duowan.HUYA.GetMobileUpdateInfoRsp;
import com.duowan.HUYA.GetMyAllCategoryGameReq;
import com.duowan.HUYA.GetMyAllCategoryGameRsp;
import com.duowan.HUYA.GetPresenterPageInfoReq;
import com.duowan.HUYA.GetPresenterPageInfoRsp;
import com.duowan.HUYA.GetResultByKeyWordReq;
import com.duowan.HUYA.GetResultByKeyWordRsp;
import com.duowan.HUYA.GetUserCardPackageReq;
import com.duowan.HUYA.GetUserCardPackageResp;
import com.duowan.HUYA.GetWebdbUserInfoReq;
import com.duowan.HUYA.GetWebdbUserInfoRsp;
import com.duowan.HUYA.LiveInfoByUidReq;
import com.duowan.HUYA.LiveInfoByUidRsp;
import com.duowan.HUYA.LiveLaunchReq;
import com.duowan.HUYA.LiveLaunchRsp;
import com.duowan.HUYA.MGetHomePageDataReq;
import com.duowan.HUYA.MGetHomePageDataRsp;
import com.duowan.HUYA.MGetLiveListReq;
import com.duowan.HUYA.MGetLiveListRsp;
import com.duowan.HUYA.ReportMobileUpdateResultReq;
import com.duowan.HUYA.SMGetFinalHotKeywordsRsp;
import com.duowan.HUYA.SendMessageReq;
import com.duowan.HUYA.SendMessageRsp;
import com.duowan.HUYA.SubscribeReq;
import com.duowan.HUYA.SubscribeResp;
import com.duowan.HUYA.SubscribeStatusReq;
import com.duowan.HUYA.SubscribeStatusResp;
import com.duowan.HUYA.SubscribeToListReq;
import com.duowan.HUYA.SubscribeToPresenterListResp;
import com.duowan.HUYA.Subscriber;
import com.duowan.HUYA.UserId;
import com.elvishew.xlog.XLog;
import com.dallevex.android.common.CommonLib;
import com.dallevex.android.common.preference.PreferenceService;
import com.dallevex.android.common.user.LoginService;
import com.sydarel.bean.ResGetTicket;
import com.hysdkproxy.LoginProxy;

import java.util.ArrayList;

public class WupService {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static WupService ourInstance = new WupService();

    /**
     * One UserId reused by every request, which getUserId overwrites on each call instead of
     * allocating a new one.
     */
    private UserId mUserId;

    private WupService() {
        mUserId = new UserId();
    }

    public static WupService getInstance() {
        return ourInstance;
    }

    public void init() {

    }

    /**
     * 启动接口
     */
    public void doLaunch() {
        LiveLaunchReq req = new LiveLaunchReq();
        // Calling getUserId here refreshes uid, token, guid and UA just before the request is
        // built, so a login change is picked up on the next call.
        req.tId = getUserId();
        WupHelper.send(req, WupConstants.FuncName.DO_LAUNCH, WupConstants.Servant.LIVE_UI, new LiveLaunchRsp(), false);
    }

    /**
     * 获取最新的升级信息
     *
     * @param context
     */
    public void getUpdateInfo(Context context, String md5) {
        GetMobileUpdateInfoReq req = new GetMobileUpdateInfoReq();
        req.tId = getUserId();
        req.sMd5 = md5;
        // Joins model, OS version and IMEI with "&" into the form "model&version&imei";
        // reportUpdateResult builds the same string so the server sees matching device info.
        req.sSystemMobileInfo = CommonLib.getPhoneModel() + "&" + CommonLib.getPhoneVersion() + "&"
                + CommonLib.getIMEI(context);
        XLog.i("update md5 : " + md5 + ", info : " + req.sSystemMobileInfo + ", version : " +
                CommonLib.getInstance().getVersionName());
        // This is the only call in the class that passes true as the last argument to
        // WupHelper.send.
        WupHelper.send(req, WupConstants.FuncName.GET_MOBILE_UPDATE_INFO, WupConstants.Servant.MOBILE_UI
                , new GetMobileUpdateInfoRsp(), true);
    }

    /**
     * 上报更新情况
     */
    public void reportUpdateResult(Context context, int ruleId, int type) {
        ReportMobileUpdateResultReq req = new ReportMobileUpdateResultReq();
        req.tId = getUserId();
        req.iRuleId = ruleId;
        req.iType = type;
        req.sSystemMobileInfo = CommonLib.getPhoneModel() + "&" + CommonLib.getPhoneVersion() + "&"
                + CommonLib.getIMEI(context);
        // Passes null instead of a response object, so no reply is decoded for this report.
        WupHelper.send(req, WupConstants.FuncName.REPORT_MOBILE_UPDATE_RESULT, WupConstants.Servant.MOBILE_UI
                , null, false);
    }

    /**
     * 获取首页推荐数据
     */
    public void getHomePageData() {
        MGetHomePageDataReq req = new MGetHomePageDataReq();
        req.tId = getUserId();
        req.iType = 1;
        // iType is always 1 here; callers cannot choose the home-page data type.
        WupHelper.send(req, WupConstants.FuncName.GET_MOBILE_HOME_PAGE_DATA, WupConstants.Servant.LIVE_UI,
                new MGetHomePageDataRsp(), false);
    }

    /**
     * 获取所有游戏分类
     */
    public void getAllCategoryGame() {
        GetMyAllCategoryGameReq req = new GetMyAllCategoryGameReq();
        req.tId = getUserId();
        WupHelper.send(req, WupConstants.FuncName.GET_ALL_CATEGORY_GAME, WupConstants.Servant.MOBILE_UI,
                new GetMyAllCategoryGameRsp(), false);
    }

    /**
     * 根据游戏ID和标签ID获取对应的直播列表
     *
     * @param gameId 游戏ID
     * @param tagId  标签ID
     */
    public void getLiveListByGameId(int pageIndex, int pageSize, int gameId, int tagId) {
        MGetLiveListReq req = new MGetLiveListReq();
        req.tId = getUserId();
        req.iPage = pageIndex;
        req.iPageSize = pageSize;
        // The game id goes into iSectionId and the tag id into iTag; pageIndex and pageSize pass
        // through unchanged.
        req.iSectionId = gameId;
        req.iTag = tagId;
        WupHelper.send(req, WupConstants.FuncName.GET_LIVE_LIST, WupConstants.Servant.LIVE_UI,
                new MGetLiveListRsp(), false);
    }

    /**
     * 获取订阅列表
     */
    public void getSubscribeList() {
        SubscribeToListReq req = new SubscribeToListReq();
        req.tId = getUserId();
        req.tFrom = new Subscriber();
        req.tFrom.iType = 1;
        // Reads the uid from req.tId, so it depends on tId having been set two lines above; moving
        // this line earlier would throw a NullPointerException.
        req.tFrom.sKey = String.valueOf(req.tId.lUid);
        WupHelper.send(req, WupConstants.FuncName.GET_SUBSRIBE_LIST, WupConstants.Servant.LIVE_UI,
                new SubscribeToPresenterListResp(), false);
    }

    /**
     * 订阅
     *
     * @param presenterId
     * @param subscribe
     */
    public void subscribe(final long presenterId, final boolean subscribe) {
        SubscribeReq req = new SubscribeReq();
        req.tId = getUserId();
        // true maps to action 1 and false to action 2, so the same call both adds and removes a
        // subscription.
        req.iAction = subscribe ? 1 : 2;

        req.tFrom = new Subscriber();
        req.tFrom.iType = 1;
        // Takes the uid straight from LoginService, the same value getUserId just put into
        // tId.lUid.
        req.tFrom.sKey = String.valueOf(LoginService.getInstance().getUId());

        req.tTo = new Activity();
        req.tTo.iType = 2;
        req.tTo.sKey = String.valueOf(presenterId);
        WupHelper.send(req, WupConstants.FuncName.SUBSCRIBE, WupConstants.Servant.LIVE_UI,
                new SubscribeResp(), false);
    }

    /**
     * 获取订阅状态
     *
     * @param presenterId
     */
    public void getSubscribeStatus(final long presenterId) {
        SubscribeStatusReq req = new SubscribeStatusReq();
        req.tId = getUserId();
        req.tFrom = new Subscriber();
        req.tFrom.iType = 1;
        req.tFrom.sKey = String.valueOf(LoginService.getInstance().getUId());

        req.tTo = new Activity();
        req.tTo.iType = 2;
        req.tTo.sKey = String.valueOf(presenterId);
        WupHelper.send(req, WupConstants.FuncName.GET_SUBSCRIBE_STATUS, WupConstants.Servant.LIVE_UI,
                new SubscribeStatusResp(), false);
    }

    /**
     * 批量获取直播信息
     *
     * @param presenterIds
     */
    public void getLiveInfoByUids(final ArrayList<Long> presenterIds) {
        LiveInfoByUidReq req = new LiveInfoByUidReq();
        req.tId = getUserId();
        // The caller's list is assigned without a copy, so changing it before the request is sent
        // changes what is sent.
        req.vUids = presenterIds;
        WupHelper.send(req, WupConstants.FuncName.GET_LIVE_INFO_BY_UIDS, WupConstants.Servant.LIVE_UI,
                new LiveInfoByUidRsp(), false);
    }

    public void getTopHotKey() {
        // The hot-keyword request has no body and no user identity; only the function and servant
        // names select it.
        EmptyReq req = new EmptyReq();
        WupHelper.send(req, WupConstants.FuncName.GET_FINAL_HOT_KEYWORDS, WupConstants.Servant.LIVE_UI,
                new SMGetFinalHotKeywordsRsp(), false);
    }

    public void getAssociateKeyword(String keyword) {
        GetAssociateKeyWordReq req = new GetAssociateKeyWordReq();
        // Only the keyword is sent, with no tId, so suggestions do not depend on who is logged in.
        req.sKeyWord = keyword;
        WupHelper.send(req, WupConstants.FuncName.GET_ASSOCIATE_KEYWORD, WupConstants.Servant.LIVE_UI,
                new GetAssociateKeyWordRsp(), false);
    }

    public void getSearchResult(String keyword) {
        GetResultByKeyWordReq req = new GetResultByKeyWordReq();
        req.tId = getUserId();
        req.sKeyWord = keyword;
        req.iPresentPageSize = WupConstants.SEARCH_PRESENTER_COUNT;
        // Both presenter and live results start at page 1, with page sizes taken from WupConstants
        // (8 and 12).
        req.iPresentFirstPageNum = 1;
        req.iLivePageSize = WupConstants.SEARCH_LIVES_COUNT;
        req.iLiveFirstPageNum = 1;
        req.iTerminalType = 2;
        req.iLiveState = 0;
        WupHelper.send(req, WupConstants.FuncName.GET_RESULT_BY_KEYWORD, WupConstants.Servant.LIVE_UI,
                new GetResultByKeyWordRsp(), false);
    }

    public void getPresenterSearchResult(String keyword, int pageIndex, int pageSize) {
        GetPresenterPageInfoReq req = new GetPresenterPageInfoReq();
        req.iLiveState = 0;
        req.iPageNum = pageIndex;
        req.iPageSize = pageSize;
        req.iTerminalType = 2;
        // The keyword travels in sCacheId rather than a keyword field, and no tId is set;
        // iLiveState stays 0, as in getSearchResult.
        req.sCacheId = keyword;
        WupHelper.send(req, WupConstants.FuncName.GET_PRESENTER_PAGE_INFO, WupConstants.Servant.LIVE_UI,
                new GetPresenterPageInfoRsp(), false);
    }

    public void getLiveSearchResult(String keyword, int pageIndex, int pageSize) {
        // Same shape as the presenter search but for lives, and without iLiveState.
        GetLivePageInfoReq req = new GetLivePageInfoReq();
        req.iPageNum = pageIndex;
        req.iPageSize = pageSize;
        req.iTerminalType = 2;
        req.sCacheId = keyword;
        WupHelper.send(req, WupConstants.FuncName.GET_LIVE_PAGE_INFO, WupConstants.Servant.LIVE_UI,
                new GetLivePageInfoRsp(), false);
    }

    public void getUserCardPackage() {
        GetUserCardPackageReq req = new GetUserCardPackageReq();
        req.tId = getUserId();
        // Source 2 and template type 4 are fixed values; callers only choose whose card package
        // through the current login.
        req.eSource = 2;
        req.eTempleteType = 4;
        WupHelper.send(req, WupConstants.FuncName.GET_USER_CARD_PACKAGE, WupConstants.Servant.LIVE_UI,
                new GetUserCardPackageResp(), false);
    }

    public void getWebdbUserInfo(long uid) {
        GetWebdbUserInfoReq req = new GetWebdbUserInfoReq();
        // Looks up the uid given by the caller, not the logged-in user, and sends no tId.
        req.lUid = uid;
        WupHelper.send(req, WupConstants.FuncName.GET_WEB_DB_USER_INFO, WupConstants.Servant.LIVE_UI,
                new GetWebdbUserInfoRsp(), false);
    }

    public void getLivingInfo(long channelId, long subChannelId) {
        GetLivingInfoReq req = new GetLivingInfoReq();
        req.tId = getUserId();
        req.lTopSid = channelId;
        req.lSubSid = subChannelId;
        WupHelper.send(req, WupConstants.FuncName.GET_LIVING_INFO, WupConstants.Servant.LIVE_UI,
                new GetLivingInfoRsp(), false);
    }

    public void getCdnTokenInfo(String streamName, int bitRate, String cdnType) {
        GetCdnTokenReq req = new GetCdnTokenReq();
        // A bitrate of 0 keeps the plain stream name; otherwise "_" and the bitrate are appended,
        // so "abc" with 1200 becomes "abc_1200".
        req.stream_name = streamName + (bitRate == 0 ? "" : "_" + String.valueOf(bitRate));
        req.cdn_type = cdnType;
        WupHelper.send(req, WupConstants.FuncName.GET_CDN_TOKEN_INFO, WupConstants.Servant.LIVE_UI,
                new GetCdnTokenRsp(), false);
    }

    public void sendMessage(long channelId, long subChannelId, long presenterUid, String content) {
        SendMessageReq req = new SendMessageReq();
        req.tUserId = getUserId();
        req.lTid = channelId;
        req.lSid = subChannelId;
        req.sContent = content;
        req.iShowMode = 0;
        req.lPid = presenterUid;
        // Both the bullet format and the content format get the same font color and size 16, and
        // iShowMode is 0.
        req.tBulletFormat = new BulletFormat();
        req.tBulletFormat.iFontColor = 0xFFFFFFFF;
        req.tBulletFormat.iFontSize = 16;
        req.tFormat = new ContentFormat();
        req.tFormat.iFontColor = 0xFFFFFFFF;
        req.tFormat.iFontSize = 16;
        WupHelper.send(req, WupConstants.FuncName.SEND_MESSAGE, WupConstants.Servant.LIVE_UI,
                new SendMessageRsp(), false);
    }

    /**
     * Every call overwrites and returns the same mUserId, so all requests built by this service
     * point to one object holding whatever the latest call wrote.
     */
    public UserId getUserId() {
        mUserId.lUid = LoginService.getInstance().getUId();
        ResGetTicket ticket = LoginProxy.getInstance().getDefaultToken("YOUR_APP_ID");
        if (ticket != null) {
            mUserId.iTokenType = ticket.getTokenType();
            mUserId.sToken = ticket.getToken();
        } else {
            // With no ticket, the token type and token are reset to a fresh UserId's defaults, so
            // a token from an earlier call does not stay in the shared object.
            UserId empty = new UserId();
            mUserId.iTokenType = empty.iTokenType;
            mUserId.sToken = empty.sToken;
        }
        mUserId.sGuid = PreferenceService.getInstance().getHuyaGuid();
        // Builds the UA as "adr_pad&<versionName>&<channel>", where the channel is the
        // BUGLY_APP_CHANNEL app metadata value.
        mUserId.sHuYaUA = String.format("%s&%s&%s", "adr_pad",
                CommonLib.getInstance().getVersionName(), CommonLib.getInstance().getAppMetaValue("BUGLY_APP_CHANNEL"));
        return mUserId;
    }
}
