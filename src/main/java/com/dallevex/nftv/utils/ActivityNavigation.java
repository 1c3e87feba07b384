/*
 * Navigates between the app's screens. Methods annotated with @Route take deep-link URIs, check
 * their query parameters and hand valid values to methods that build intents for the home page,
 * live room, video room and video category page. Those routes copy only the externalsource value
 * from the source URI or intent through addCommonParams, then start the activity. Live and video
 * starts can divert to DLNA player activities when that config is on and teenager mode is off.
 * After a successful start, a previous live or video room is finished. Start failures are logged
 * or passed to crashIfDebug rather than thrown to the caller.
 */
package com.dallevex.nftv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.DebugUtils;
import com.dallevex.mtp.utils.DecimalUtils;
import com.dallevex.nftv.common.GlobalVariable;
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper;
import com.dallevex.nftv.dlna.live.impl.DLNALiveActivity;
import com.dallevex.nftv.dlna.video.impl.DLNAVideoRoomActivity;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.home.privacy.PrivacyEntity;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.live.media.ChannelIntentUriParser;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.livingroom.LivingRoomActivity;
import com.dallevex.nftv.opensecond.LiveSecondHelper;
import com.dallevex.nftv.protocol.GameLiveInfo;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.SSGameInfo;
import com.dallevex.nftv.protocol.VideoDefinition;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.room.api.live.ILiveRoomActivity;
import com.dallevex.nftv.room.api.video.IVideoRoomActivity;
import com.dallevex.nftv.search.SearchActivity;
import com.dallevex.nftv.search.game.GameListActivity;
import com.dallevex.nftv.teenager.api.ITeenagerComponent;
import com.dallevex.nftv.ui.util.ActivityHelper;
import com.dallevex.nftv.user.ProtocolPage;
import com.dallevex.nftv.user.SettingActivity;
import com.dallevex.nftv.user.UserCenterActivity;
import com.dallevex.nftv.video.VideoCategoryActivity;
import com.dallevex.nftv.video.VideoRoomActivity;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.router.Router;
import com.dallevex.router.annotation.Route;
import com.hyex.number.NumberEx;

import java.util.ArrayList;

public class ActivityNavigation {

    private static final String TAG = "ActivityNavigation";

    /**
     * Links without a tabId are ignored. Otherwise the home page opens on that tab using the
     * application context, so ?tabId=x selects tab x.
     */
    @Route(path = "home")
    public static void toHome(Uri uri) {

        String tabId = uri.getQueryParameter("tabId");
        if (TextUtils.isEmpty(tabId)) {
            return;
        }
        toMainWithSource(BaseApp.gContext, tabId, uri);
    }

    private static final String PATH_LIVE = "live";
    /**
     * Compared with Uri.getPath so that only a path of exactly /live is accepted; /live/extra is
     * rejected.
     */
    public static final String PATH_LIVE_SEPARATOR = "/" + PATH_LIVE;
    /**
     * Requires the path /live and a nonzero numeric uid. safelyParseLong turns a non-numeric uid
     * into 0, so ?uid=abc does nothing.
     */
    @Route(path = PATH_LIVE)
    public static void toLiveRoom(Uri uri) {

        String path = uri.getPath();
        KLog.info(TAG, "===toLiveRoom===>path:%s", path);
        if (!PATH_LIVE_SEPARATOR.equals(path)) {
            return;
        }

        String presenterUidStr = uri.getQueryParameter("uid");
        if (TextUtils.isEmpty(presenterUidStr)) {
            return;
        }

        long presenterUid = DecimalUtils.safelyParseLong(presenterUidStr, 0);
        if (presenterUid == 0) {
            return;
        }

        toLiveRoomWithSource(BaseApp.gContext, presenterUid, uri);
    }

    /**
     * Same rule for vid: a missing, non-numeric or zero vid ends the call silently.
     */
    @Route(path = "video")
    public static void toVideoRoom(Uri uri) {

        String vidStr = uri.getQueryParameter("vid");
        if (TextUtils.isEmpty(vidStr)) {
            return;
        }

        long vid = DecimalUtils.safelyParseLong(vidStr, 0);
        if (vid == 0) {
            return;
        }

        toVideoRoomWithSource(vid, uri);
    }

    private static final String PATH_VIDEO_CATEGORY = "video-category";
    public static final String PATH_VIDEO_CATEGORY_SEPARATOR = "/" + PATH_VIDEO_CATEGORY;
    /**
     * Unlike the live route, categoryId is passed on even when it is absent, so null can reach the
     * intent extra.
     */
    @Route(path = PATH_VIDEO_CATEGORY)
    public static void toVideoCategoryPage(Uri uri) {

        String path = uri.getPath();
        KLog.info(TAG, "===toVideoCategoryPage===>path:%s", path);
        if (!PATH_VIDEO_CATEGORY_SEPARATOR.equals(path)) {
            return;
        }

        String categoryId = uri.getQueryParameter("categoryId");
        toVideoCategoryPage(BaseApp.gContext, categoryId, uri);
    }

    /**
     * Lets ActivityHelper fill the intent for this context before starting it. Any Throwable from
     * startActivity goes to crashIfDebug instead of propagating.
     */
    private static void callStartActivity(Context activity, Intent intent) {
        ActivityHelper.checkContextAndFillIntent(activity, intent);
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            DebugUtils.crashIfDebug(t, "start activity failure");
        }
    }

    /**
     * All three toMain variants open the fix-recommend tab.
     */
    public static void toMain(Activity activity) {
        toMainWithSource(activity, "fix-recommend", null);
    }

    /**
     * Sets launch_normal and, unlike the other toMain variants, copies no externalsource.
     */
    public static void toMainActivity(Activity activity) {
        Intent intent = buildToMainIntent(activity, "fix-recommend");
        intent.putExtra("launch_normal", true);
        callStartActivity(activity, intent);
    }

    public static void toMain(Activity activity, Intent fromIntent) {//fromIntent 用来补充参数

        Intent intent = buildToMainIntent(activity, "fix-recommend");
        addCommonParams(intent, fromIntent);
        callStartActivity(activity, intent);
    }

    /**
     * fromUri may be null, as the first toMain variant passes; addCommonParams then adds nothing.
     */
    public static void toMainWithSource(Context activity, String tabId, Uri fromUri) {//fromUri 用来补充参数

        Intent intent = buildToMainIntent(activity, tabId);
        addCommonParams(intent, fromUri);
        callStartActivity(activity, intent);
    }

    /**
     * CLEAR_TOP reuses a home page already in the task and closes the activities above it.
     * target_tag_id carries the tab to show.
     */
    private static Intent buildToMainIntent(Context activity, String mainTag) {

        Intent intent = new Intent(activity, HomePage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("target_tag_id", mainTag);
        return intent;
    }

    public static void toSettingActivity(Activity activity, String tab) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra("extra_tab", tab);
        activity.startActivity(intent);
    }

    public static void toUserCenterActivity(Activity activity) {
        Intent intent = new Intent(activity, UserCenterActivity.class);
        activity.startActivity(intent);
    }

    public static void toSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * A null game does nothing. extra_from is always true from this entry point.
     */
    public static void toGameListActivity(Activity activity, SSGameInfo game) {
        if (game == null) {
            return;
        }

        Intent intent = new Intent(activity, GameListActivity.class);
        intent.putExtra("gameFixInfo", (Parcelable) game);
        intent.putExtra("extra_from", true);
        activity.startActivity(intent);
    }

    /**
     * Splits sAction on '&' and matches each piece by substring, taking the text after '='. For
     * example, "channelid=12&subid=34&gameid=5" gives channel 12, subchannel 34 and game 5, and
     * unparseable values stay 0. The result is broadcast as a LivingSelectEvent instead of
     * starting an activity. A RuntimeException, such as one from a null sAction, goes to
     * crashIfDebug.
     */
    public static void handlerUrl(NFTVListItem item) {
        try {
            int gameId = 0;
            long subId = 0;
            long channelId = 0;
            String[] ss = item.sAction.split("&");
            for (String s : ss) {
                if (s.contains("channelid")) {
                    channelId = NumberEx.parseLong(s.substring(s.indexOf('=') + 1), 0L);
                } else if (s.contains("subid")) {
                    subId = NumberEx.parseLong(s.substring(s.indexOf('=') + 1), 0L);
                } else if (s.contains("gameid")) {
                    gameId = NumberEx.parseInt(s.substring(s.indexOf('=') + 1), 0);
                }
            }

            GameLiveInfo gameInfo = new GameLiveInfo();
            gameInfo.setLUid(item.lUid);
            gameInfo.setLChannelId(channelId);
            gameInfo.setLSubchannel(subId);
            gameInfo.setIGameId(gameId);

            ArkUtils.send(new LiveEvent.LivingSelectEvent(gameInfo, item.vStreamInfo));
        } catch (RuntimeException e) {
            ArkUtils.crashIfDebug("error happen: %s", e);
        }
    }

    /**
     * Without a source URI, no channel extras or externalsource are added.
     */
    public static void toLiveRoom(long presenterUid, boolean isLiving, ArrayList<SimpleStreamInfo> streamInfos, boolean isJoinedFromMainPage) {
        Context activity = ActivityHelper.getStartActivityContext();
        Intent intent = buildToLiveRoomIntent(activity, presenterUid, isLiving);
        toLiveRoomReal(activity, intent, streamInfos, isJoinedFromMainPage);
    }

    /**
     * LiveSecondHelper may take over playback from the current page. The room is started normally,
     * as joined from the main page, only when it does not.
     */
    public static void enterLivingRoom(View livingNode, long presenterUid, boolean isLiving, ArrayList<SimpleStreamInfo> streams) {
        Context activity = ActivityHelper.getStartActivityContext();
        Intent intent = buildToLiveRoomIntent(activity, presenterUid, isLiving);
        boolean playerFromSecondFloor = LiveSecondHelper.isFromPlayerActivity(intent, presenterUid, 10000000, streams, livingNode);
        if (!playerFromSecondFloor) {
            toLiveRoomReal(activity, intent, streams, true);
        }
    }

    /**
     * Dispatches on sAction in three ways: live type, video type, or any other action sent to the
     * router. A null sAction is logged and routed as an empty string.
     */
    public static void enterPlayRoom(View anchorView, NFTVListItem item, boolean isLiving) {
        String action = item.sAction == null ? "" : item.sAction;
        KLog.info(TAG, "===enter room action url:%s====", action);

        if (SpringBoard.isLiveType(item.sAction)) {
            // Refuses to start another live playback while a playing fragment is present.
            if (LiveSecondHelper.hasPlayingFragmentAtThisActivity(null)) {
                KLog.error(TAG, "===ignoreLivePlay, !!!!====");
                return;
            }

            Uri uri = Uri.parse(item.sAction);
            Context activity = ActivityHelper.getStartActivityContext();
            Intent intent = buildToLiveRoomIntent(activity, item.lUid, isLiving);
            // Channel extras are copied from the action URI only when it carries a nonzero
            // liveuid.
            fillIntent(intent, uri);

            boolean playerFromSecondFloor = LiveSecondHelper.isFromPlayerActivity(intent, item.lUid, item.iGameId, item.vStreamInfo, anchorView);
            if (!playerFromSecondFloor) {
                toLiveRoomReal(activity, intent, item.vStreamInfo, true);
            }
        } else if (SpringBoard.isVideoType(item.sAction)) {
            Uri uri = Uri.parse(item.sAction);
            // A positive vid opens the video room directly with the item's definitions. A vid of 0
            // or less sends the URI to the router.
            long vid = SpringBoard.parseVideoId(uri);
            if (vid > 0) {
                toVideoRoom(vid, item.vDefinitions);
            } else {
                Router.instance().send(uri);
            }
        } else { // 表示是其他运营位，直接通过router进行跳转
            Router.instance().send(Uri.parse(action));
        }
    }

    /**
     * Order matters: fillIntent adds channel extras, addCommonParams copies externalsource, and
     * toLiveRoomReal then rejects a zero presenterUid.
     */
    public static void toLiveRoomWithSource(Context activity, long presenterUid, Uri fromUri) {
        Intent intent = buildToLiveRoomIntent(activity, presenterUid, true);
        fillIntent(intent, fromUri);
        addCommonParams(intent, fromUri);
        toLiveRoomReal(activity, intent, null, true);
    }

    /**
     * A null uri gives "", which parses to 0, so nothing is filled. An exception from the parser
     * is logged and the intent keeps whatever extras it already had.
     */
    private static void fillIntent(Intent intent, Uri uri) {
        try {
            String presenterUidStr = uri != null ? uri.getQueryParameter("liveuid") : "";
            long presenterUid = DecimalUtils.safelyParseLong(presenterUidStr, 0);
            if (presenterUid != 0) {
                new ChannelIntentUriParser().fill(intent, uri);
            }
        } catch (Exception e) {
            KLog.error(TAG, "==toLiveRoomWithSource error===");
        }
    }

    /**
     * A missing or zero presenter_id finishes the calling activity instead of navigating.
     */
    public static void toLiveRoomWithSource(Activity activity, Intent fromIntent) {

        long presenterUid = DecimalUtils.safelyParseLong(fromIntent.getStringExtra("presenter_id"), 0);
        if (presenterUid == 0) {
            activity.finish();
            return;
        }
        Intent intent = buildToLiveRoomIntent(activity, presenterUid, true);
        addCommonParams(intent, fromIntent);
        toLiveRoomReal(activity, intent, null, true);
    }

    /**
     * Stops when the presenterUid extra is 0. It then resets the DLNA mode flag. If the
     * DLNA-after-play config holds and teenager mode is off, it leaves the current channel and
     * opens the DLNA live activity instead of this intent. Otherwise it starts the room, after the
     * same-stream check.
     */
    private static void toLiveRoomReal(Context activity, Intent intent, ArrayList<SimpleStreamInfo> streamInfos, boolean isJoinedFromMainPage) {
        long presenterUid = intent.getLongExtra("presenterUid", 0);
        if (intent.getLongExtra("presenterUid", 0) == 0) {
            KLog.error(TAG, "toLiveRoomReal, presenter is 0");
            return;
        }

        // 告诉dlna下次的进入方式
        GlobalVariable.setDLNAMode(false);

        if (DLNAFeatureConfigHelper.INSTANCE.useDLNAModeAfterDLNAPlay(true) && !ServiceCenter.getService(ITeenagerComponent.class).getModule().isTeenagerMode()) {
            LivingSession.getInstance().leaveChannelAndView(true);
            DLNALiveActivity.startFromNormal(presenterUid, streamInfos);
            return ;
        }

        LiveSecondHelper.checkSameWithCurrentLivingPlaying(intent, streamInfos, isJoinedFromMainPage);
        KLog.info(TAG, "gotoLivingRoom, from:%s, to: %s", activity, intent.getComponent());
        try {
            activity.startActivity(intent);
            // Runs only after startActivity returns. A calling live or video room is finished so
            // that rooms do not stack. On an exception, the caller stays open.
            if (activity instanceof LivingRoomActivity || activity instanceof VideoRoomActivity) {
                Activity act = (Activity) activity;
                if (!act.isFinishing()) {
                    act.finish();
                }
            }
        } catch (Exception e) {
            KLog.error(TAG, "start toLiveRoomReal activity failure");
            DebugUtils.crashIfDebug(e, "start toLiveRoomReal activity failure");
        }
    }

    /**
     * The presenterUid extra set here is what toLiveRoomReal reads back and checks.
     */
    private static Intent buildToLiveRoomIntent(Context activity, long presenterId, boolean isLiving) {
        Intent intent = new Intent(activity, LivingRoomActivity.class);
        intent.putExtra("presenterUid", presenterId);
        intent.putExtra("is_living", isLiving);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityHelper.checkContextAndFillIntent(activity, intent);
        return intent;
    }

    /**
     * Only the uid is set, so lVid stays 0 and realToVideoRoom never takes the DLNA branch for
     * this call.
     */
    public static void toVideoRoomByUid(long uid) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.lUid = uid;
        toVideoRoomAction(videoInfo, null);
    }

    public static void toVideoRoomByVid(long vid) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.lVid = vid;
        toVideoRoomAction(videoInfo, null);
    }

    public static void toVideoRoom(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }

        toVideoRoomAction(videoInfo, null);
    }

    public static void toVideoRoom(long vid, ArrayList<VideoDefinition> vDefinitions) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.lVid = vid;
        videoInfo.vDefinitions = vDefinitions;
        toVideoRoomAction(videoInfo, null);
    }

    public static void toVideoRoomWithSource(long vid, Uri fromUri) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.lVid = vid;
        toVideoRoomAction(videoInfo, fromUri);
    }

    /**
     * Starts from the context ActivityHelper provides, not from one supplied by the caller.
     */
    private static void toVideoRoomAction(VideoInfo videoInfo, Uri fromUri) {
        Context activity = ActivityHelper.getStartActivityContext();
        Intent intent = buildToVideoRoomIntent(activity, videoInfo);
        addCommonParams(intent, fromUri);
        realToVideoRoom(activity, intent, videoInfo);
    }

    /**
     * A missing video_id parses to 0, and the room still opens with vid 0 and without the DLNA
     * branch, unlike the live variant, which finishes.
     */
    public static void toVideoRoomWithSource(Context context, Intent fromIntent) {
        long vid = DecimalUtils.safelyParseLong(fromIntent.getStringExtra("video_id"), 0);
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.lVid = vid;
        Intent intent = buildToVideoRoomIntent(context, videoInfo);
        addCommonParams(intent, fromIntent);
        realToVideoRoom(context, intent, videoInfo);
    }

    /**
     * Clears old video data first. The DLNA branch needs lVid greater than 0, for example 5 but
     * not 0. Otherwise the video is pre-attached and its info requested before the room starts.
     */
    private static void realToVideoRoom(Context activity, Intent intent, VideoInfo videoInfo) {
        ServiceCenter.getService(IVideoModule.class).clearVideoData();

        if (videoInfo.lVid > 0 && DLNAFeatureConfigHelper.INSTANCE.useDLNAModeAfterDLNAPlay(false) && !ServiceCenter.getService(ITeenagerComponent.class).getModule().isTeenagerMode()) {
            DLNAVideoRoomActivity.start(videoInfo);
            return ;
        }

        VideoSecondHelper.preAttach(videoInfo, true, -1);
        ServiceCenter.getService(IVideoModule.class).requestVideoInfo(videoInfo);

        // 跳转前先记下栈顶页面，若是直播间或点播间，跳转后将其关闭
        Context topActivity = BaseApp.gStack.getTopActivity();
        callStartActivity(activity, intent);

        if (topActivity instanceof ILiveRoomActivity || topActivity instanceof IVideoRoomActivity) {
            Activity actHasInPlayer = (Activity) topActivity;
            if (!actHasInPlayer.isFinishing()) {
                actHasInPlayer.finish();
            }
        }
    }

    /**
     * NEW_TASK lets the intent start from a non-activity context. The DLNA flag reset here happens
     * before realToVideoRoom makes its DLNA check.
     */
    private static Intent buildToVideoRoomIntent(Context activity, VideoInfo videoInfo) {
        Intent intent = new Intent(activity, VideoRoomActivity.class);
        intent.putExtra("video_info", (Parcelable) videoInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.checkContextAndFillIntent(activity, intent);
        // 告诉dlna下次的进入方式
        GlobalVariable.setDLNAMode(false);
        return intent;
    }

    /**
     * A null or finishing activity starts nothing.
     */
    public static void toProtocolPage(Activity activity, PrivacyEntity entity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, ProtocolPage.class);
        intent.putExtra("key_params", entity);
        activity.startActivity(intent);
    }

    public static void toVideoCategoryPage(Context context, String categoryId, Uri fromUri) {//fromUri 用来补充参数

        Intent intent = buildToVideoCategoryPageIntent(context, categoryId);
        addCommonParams(intent, fromUri);
        callStartActivity(context, intent);
    }

    /**
     * categoryId comes from the extras and may be null there.
     */
    public static void toVideoCategoryPage(Context context, Intent fromIntent) {

        Intent intent = buildToVideoCategoryPageIntent(context, fromIntent.getStringExtra("categoryId"));
        addCommonParams(intent, fromIntent);
        callStartActivity(context, intent);
    }

    private static Intent buildToVideoCategoryPageIntent(Context context, String categoryId) {

        Intent intent = new Intent(context, VideoCategoryActivity.class);
        intent.putExtra("categoryId", categoryId);
        ActivityHelper.checkContextAndFillIntent(context, intent);
        return intent;
    }

    /**
     * Only externalsource is carried over. Empty values are skipped, so an existing extra is never
     * replaced with a blank one.
     */
    private static void addCommonParams(Intent toIntent, Uri fromUri) {

        if (fromUri != null) {
            String externalsource = fromUri.getQueryParameter("externalsource");
            if (!TextUtils.isEmpty(externalsource)) {
                toIntent.putExtra("externalsource", externalsource);
            }
        }
    }

    /**
     * fromIntent must be non-null; only a non-empty externalsource is copied.
     */
    private static void addCommonParams(Intent toIntent, Intent fromIntent) {

        String externalsource = fromIntent.getStringExtra("externalsource");
        if (!TextUtils.isEmpty(externalsource)) {
            toIntent.putExtra("externalsource", externalsource);
        }
    }

}
