/*
 * Service for casting that routes incoming cast requests to the right playback screen and holds
 * the observable state of the current video. checkIsVideo() decides whether a URL is treated as
 * video. startVideo() sends requests that have an id to the video-room screen and the rest to the
 * simple player, reusing the given activity when it already shows that screen. Current video info,
 * an error code and author info live in DependencyProperty holders, which views observe through
 * the bind and unbind pairs. requestVideoInfo() and requestAuthorInfo() fill these from network
 * calls. Responses are dropped when mCurrentPlayVideoId or the current video's uid no longer
 * matches, so a slow reply cannot overwrite a newer item.
 */
package com.dallevex.nftv.dlna.video.impl;

import android.app.Activity;
import android.content.Context;

import com.duowan.HUYA.MomentContentReq;
import com.duowan.HUYA.MomentContentRsp;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.common.GlobalVariable;
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper;
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule;
import com.dallevex.nftv.dlna.video.impl.util.ReportHelper;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.protocol.PresenterActivityEx;
import com.dallevex.nftv.protocol.PresenterActivityRsp;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.wup.huyauserui.KiwiUserUiWupFunction;
import com.dallevex.nftv.wup.moment.MomentUiWupFunction;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.number.NumberEx;

public class DLNAVideoModule extends AbsXService implements IDLNAVideoModule {

    private static final String TAG = "DLNAVideoModule";
    private static final String VIDEO_URL_FIX_PARAMS = "from_type=huya";
    private static final String VIDEO_OPEN_OTHER_DEVICE = "dlna_video_open_other_device";

    /**
     * Id used to drop stale network responses. It is set by startVideo (only when vid > 0),
     * setCurrentVideoInfo and requestVideoInfo.
     */
    private long mCurrentPlayVideoId = 0;

    /**
     * 正在播放的视频的内容,不完整时通过moment接口获取
     */
    private final DependencyProperty<VideoInfo> mCurrentVideoInfo = new DependencyProperty<>(null);

    /**
     * 记录请求视频信息时是否发生错误
     */
    private final DependencyProperty<Integer> mErrorCodeInfo = new DependencyProperty<>(0);

    /**
     * 作者的详细内容  作者一直和当前正在播放的视频内容相关
     */
    private final DependencyProperty<PresenterActivityEx> mAuthorInfo = new DependencyProperty<>(null);

    @Override
    public boolean checkIsVideo(String url) {
        // A URL carrying the fixed parameter always counts as video. Any other URL counts only
        // when the dynamic config flag is on and it contains .mp4, .m3u8 or .ts anywhere, for
        // example "x.m3u8?k=1".
        if (url.contains(VIDEO_URL_FIX_PARAMS)) {
            return true;
        }
        if (!ServiceCenter.getService(IDynamicConfigModule.class).getBoolean(VIDEO_OPEN_OTHER_DEVICE, false)) {
            return false;
        }

        return url.contains(".mp4") || url.contains(".m3u8") || url.contains(".ts");
    }

    @Override
    public boolean startVideo(Activity activity, String uri, long vid, long position, long aid, long refId,
                              boolean isFromDLNAMode) {
        KLog.info("DLNAUtil", "dlna vid:%s, position:%s, uid:%s, bitrate:%s", vid, position, aid, refId);
        // vid > 0 selects the video-room screen. A vid of 0 or below goes to the simple player,
        // which takes no aid or refId.
        if (vid > 0) {
            mCurrentPlayVideoId = vid;
            DLNAFeatureConfigHelper.INSTANCE.init();
            GlobalVariable.setDLNAMode(isFromDLNAMode);
            // If the caller is already a live room activity, the new item is played in place on
            // the main thread; otherwise a new room activity is started.
            if (activity instanceof DLNAVideoRoomActivity && !activity.isFinishing()) {
                KHandlerThread.runOnMainThread(() -> ((DLNAVideoRoomActivity) activity).startPlay(uri, vid, position, aid, refId));
            } else {
                DLNAVideoRoomActivity.start(uri, vid, position, aid, refId);
            }

            // The page-view label depends on isFromDLNAMode. The simple-player branch reports
            // nothing here because that activity reports itself when playback starts.
            if (isFromDLNAMode) {
                ReportHelper.reportPageView(vid, "投屏-APP");
            } else {
                ReportHelper.reportPageView(vid, "投屏-直播间");
            }
        } else {
            if (activity instanceof DLNASimpleVideoActivity && !activity.isFinishing()) {
                KHandlerThread.runOnMainThread(() -> ((DLNASimpleVideoActivity) activity).startPlay(uri, vid, position));
            } else {
                DLNASimpleVideoActivity.start(uri, vid, position);
            }
        }

        // Returns true on every path, including the simple-player fallback.
        return true;
    }

    @Override
    public void seekPosition(Activity activity, long position) {
        // Only positive positions are forwarded, so a seek to 0 never reaches either activity.
        // Activities of any other type ignore the seek.
        if (position > 0) {
            if (activity instanceof DLNASimpleVideoActivity) {
                KHandlerThread.runOnMainThread(() -> ((DLNASimpleVideoActivity) activity).seekTo(position));
            } else if (activity instanceof DLNAVideoRoomActivity) {
                KHandlerThread.runOnMainThread(() -> ((DLNAVideoRoomActivity) activity).seekTo(position));
            }
        }
    }


    @Override
    public void handleInteractiveAction(int interactiveType, String value) {
        // Type 1 toggles barrage in the top room activity: value "1" turns it on, any other
        // non-negative number turns it off. Type 2 switches the room's bitrate to a positive
        // parsed value. Text that fails to parse becomes -1 and is ignored, and so are other
        // types.
        switch (interactiveType) {
            case 1:
                int switchType = NumberEx.parseInt(value, -1);
                if (switchType < 0) {
                    return;
                }
                // Barrage switching goes through only when the feature config allows it; the
                // argument false is passed as the default.
                if (DLNAFeatureConfigHelper.INSTANCE.barrageDlnaEnable(false)) {
                    Context context = BaseApp.gStack.getTopActivity();
                    if (context instanceof DLNAVideoRoomActivity) {
                        ((DLNAVideoRoomActivity) context).switchBarrage(switchType == 1);
                    }
                } else {
                    KLog.error(TAG, "barrageDlnaEnable, video room=false");
                }
                break;

            case 2:
                Context context = BaseApp.gStack.getTopActivity();
                if (context instanceof DLNAVideoRoomActivity) {
                    DLNAVideoRoomActivity activity = (DLNAVideoRoomActivity) context;
                    int bitrate = NumberEx.parseInt(value, -1);
                    if (bitrate <= 0) {
                        return;
                    }
                    activity.switchBitrate(bitrate);
                }
                break;

            default:
        }
    }

    @Override
    public boolean currentIsDLNAVideoActivity() {
        return BaseApp.gStack.getTopActivity() instanceof DLNAVideoRoomActivity;
    }

    @Override
    public boolean errorHappenedAtEntry() {
        // Only 2 is ever set, by the moment request's response or error handlers; reset brings it
        // back to 0.
        return mErrorCodeInfo.get() > 0;
    }

    @Override
    public VideoInfo getCurrentVideoInfo() {
        return mCurrentVideoInfo.get();
    }

    @Override
    public void setCurrentVideoInfo(VideoInfo videoInfoEx) {
        // Setting info directly clears any earlier request error. A null value still clears the
        // held info but keeps the previous id.
        mErrorCodeInfo.reset();
        if (null != videoInfoEx) {
            mCurrentPlayVideoId = videoInfoEx.lVid;
        }

        mCurrentVideoInfo.set(videoInfoEx);
    }

    @Override
    public long getCurrentPlayVid() {
        return mCurrentPlayVideoId;
    }

    @Override
    public void resetVideoId() {
    }

    /**
     * 视频信息不完整时通过Moment接口按vid去请求
     *
     * @param videoInfoEx 要播放的视频信息
     */
    @Override
    public void requestVideoInfo(VideoInfo videoInfoEx) {
        // All three holders are reset first so bound views drop the previous video's data before
        // anything new arrives.
        mCurrentVideoInfo.reset();
        mErrorCodeInfo.reset();
        mAuthorInfo.reset();

        mCurrentPlayVideoId = videoInfoEx.lVid;

        // Complete info is published with no request. Info that only has a stream is published at
        // once so playback can start, and then fetched in full. Info with neither is only fetched.
        if (ServiceCenter.getService(IVideoModule.class).videoInfoIsComplete(videoInfoEx)) {
            KLog.info(TAG, "video is complete! videoInfo id:" + videoInfoEx.lVid);
            KLog.debug(TAG, "video info : " + videoInfoEx);
            mCurrentVideoInfo.set(videoInfoEx);
        } else {
            if (ServiceCenter.getService(IVideoModule.class).videoInfoHasStream(videoInfoEx)) {
                KLog.info(TAG, "request VideoInfo, just has stream");
                mCurrentVideoInfo.set(videoInfoEx);
            }
            requestVideoInfo(videoInfoEx.lVid);
        }

    }

    /**
     * NetFirst is passed as the cache type. A cached response can still arrive, since the
     * callbacks receive isCache.
     */
    private void requestVideoInfo(final long vid) {
        new MomentUiWupFunction.GetMomentContent(vid) {
            @Override
            public void onResponse(MomentContentRsp rsp, boolean isCache) {
                super.onResponse(rsp, isCache);
                // The check compares the id carried in the request with the current id. A reply
                // for an item that has since been replaced is dropped, so an old video cannot
                // overwrite a newer one.
                if (mCurrentPlayVideoId != getRequest().lVideoId) {
                    return;
                }
                // A missing response, moment or nested video info counts as error 2 and leaves the
                // current info as it was.
                if (null == rsp || null == rsp.tMoment || null == rsp.tMoment.tVideoInfo) {
                    mErrorCodeInfo.set(2);
                    return;
                }
                VideoInfo videoInfo = rsp.tMoment.tVideoInfo;
                mCurrentVideoInfo.set(videoInfo);
                KLog.info(TAG, "request Video Info By Vid success:%s", videoInfo);
            }

            @Override
            public void onError(DataException e, boolean isCache) {
                super.onError(e, isCache);
                KLog.info(TAG, "request Video Info By vid error, %s", vid);
                // The error is recorded only if the failed vid is still current.
                if (mCurrentPlayVideoId != vid) {
                    return;
                }
                mErrorCodeInfo.set(2);
            }
        }.execute(CacheType.NetFirst);
    }

    @Override
    public void requestAuthorInfo() {
        VideoInfo videoInfo = mCurrentVideoInfo.get();
        // Needs current info with a non-zero uid. The request is skipped when the held author
        // already has that uid, so repeated calls do not refetch.
        if (null == videoInfo || videoInfo.lUid == 0) {
            KLog.info(TAG, "request author Info : videoInfo == null || videoInfo.lUid == 0 , error !");
            return;
        }
        PresenterActivityEx presenterActivityEx = mAuthorInfo.get();
        if (null != presenterActivityEx && presenterActivityEx.lUid == videoInfo.lUid) {
            return;
        }
        new KiwiUserUiWupFunction.GetPresenterActivity(videoInfo.lUid) {
            @Override
            public void onResponse(PresenterActivityRsp rsp, boolean isCache) {
                super.onResponse(rsp, isCache);
                // The current info is read again because the video may have changed during the
                // request. An author whose uid differs from the current video's is dropped, while
                // a null tAct is stored and clears the author.
                VideoInfo videoInfo = mCurrentVideoInfo.get();
                if (null == videoInfo || videoInfo.lUid == 0) {
                    return;
                }
                if (null != rsp.tAct && rsp.tAct.lUid != videoInfo.lUid) {
                    return;
                }
                mAuthorInfo.set(rsp.tAct);
                KLog.info(TAG, "request author Info success set author");
                KLog.debug(TAG, "author info :" + rsp.tAct);
            }

            @Override
            public void onError(DataException e, boolean isCache) {
                super.onError(e, isCache);
                KLog.info(TAG, "request author Info error !");
            }
        }.execute(CacheType.NetFirst);
    }

    @Override
    public void reStartCurrentVideoInfo() {
        // 重新通知当前视频信息
        mCurrentVideoInfo.reNotify();
    }


    @Override
    public <V> void bindErrorVideoInfo(V view, ViewBinder<V, Integer> viewBinder) {
        // Each bind call has a matching unbind call below, and views should unbind the same holder
        // they bound.
        BindUtil.bindingView(view, mErrorCodeInfo, viewBinder);
    }

    @Override
    public <V> void bindingAuthorInfo(V view, ViewBinder<V, PresenterActivityEx> viewBinder) {
        BindUtil.bindingView(view, mAuthorInfo, viewBinder);
    }

    @Override
    public <V> void unbindErrorVideoInfo(V view) {
        BindUtil.unbinding(view, mErrorCodeInfo);
    }

    @Override
    public <V> void unbindingAuthorInfo(V view) {
        BindUtil.unbinding(view, mAuthorInfo);
    }

    @Override
    public <V> void bindingCurrentVideoInfo(V view, ViewBinder<V, VideoInfo> viewBinder) {
        BindUtil.bindingView(view, mCurrentVideoInfo, viewBinder);
    }

    @Override
    public <V> void unbindingCurrentVideoInfo(V view) {
        BindUtil.unbinding(view, mCurrentVideoInfo);
    }

    @Override
    public void clearVideoData() {
        // Only the video info is cleared here; the error code, author info and current id keep
        // their values.
        mCurrentVideoInfo.reset();
        KLog.info(TAG, "==clearVideoData==");
    }

}
