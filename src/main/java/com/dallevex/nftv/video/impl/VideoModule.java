/*
 * Holds the state of a video playback screen as observable properties (current video, the
 * presenter's video list, recommended videos, presenter activity and an error code) and fills them
 * from network requests. Views attach through the binding and unbinding method pairs and react
 * when a request callback sets, resets or re-notifies a property. requestVideoInfo is the main
 * entry point: it clears earlier data, then either publishes the given video at once or fetches
 * the missing parts by vid or by the presenter's uid. Each request kind stores a millisecond stamp
 * in its own field and captures it, and a callback whose stamp no longer matches that field drops
 * its result, so only the latest request of each kind writes state. getNextVideoInfo walks
 * whichever list currentPlayIsPresenterList selects.
 */
package com.dallevex.nftv.video.impl;

import android.content.Context;
import android.support.v4.util.Pair;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.protocol.GetNFTVAppVideoInfoRsp;
import com.dallevex.nftv.protocol.GetNFTVRecommendedVideoListRsp;
import com.dallevex.nftv.protocol.PresenterActivityEx;
import com.dallevex.nftv.protocol.PresenterActivityRsp;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.teenager.api.ITeenagerModule;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.video.api.IVideoEntryBridge;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Each DependencyProperty below reaches views only through the binding and unbinding method pairs
 * near the end of the class.
 */
public class VideoModule extends AbsXService implements IVideoModule {

    private static final String TAG = "VideoModule";

    /**
     * isStartByExternal reports true exactly when this is non-empty according to FP.empty.
     */
    private String mExternalSource;
    /**
     * The origin vid and pid are what requestRecommendVideoListIfNeed passes on; both stay 0 until
     * they are set.
     */
    private long mOriginalVid;
    private long mOriginalPid;

    /**
     * Filled by requestAuthorInfo; requireRequestAddition compares its lUid with the current
     * video's lUid.
     */
    private final DependencyProperty<PresenterActivityEx> mAuthorInfo = new DependencyProperty<>(null);
    /**
     * The presenter's videos accumulated across pages; pid records which presenter the list was
     * built for.
     */
    private final DependencyProperty<PresenterVideoList> mPresenterVideoList = new DependencyProperty<>(null);
    /**
     * Null or empty makes checkShouldRequestRecommendVideoList return true; an error from the
     * latest request sets it back to null.
     */
    private final DependencyProperty<ArrayList<VideoInfo>> mRecommendVideoList = new DependencyProperty<>(null);
    private final DependencyProperty<VideoInfo> mCurrentVideoInfo = new DependencyProperty<>(null);

    //错误代码
    private final DependencyProperty<Integer> mErrorCodeInfo = new DependencyProperty<>(0);
    //正常情况，无法获取视频源
    public static final int VIDEOINFO_ORIGIN_ERROR = 1;
    //请求数据发生错误
    public static final int VIDEOINFO_REQUEST_ERROR = 2;
    //请求数据与回复为空
    public static final int VIDEOINFO_EMPTY_ERROR = 3;

    /**
     * One stamp per request kind; a callback compares its captured value with the field and drops
     * its result once a newer request has overwritten it.
     */
    private long mAuthorRequestTime;
    private long mPresenterVideoListRequestTime;
    private long mRecommendVideoListRequestTime;
    private long mCurrentVideoRequestTime;

    /**
     * Selects the list getNextVideoInfo walks: true for the presenter list, false for
     * recommendations; clearVideoData sets it to false.
     */
    private boolean mCurrentPlayIsPresenterList = true;

    /**
     * Uid and page of the last presenter-list request that was sent; together with its stamp they
     * let a repeat of the same uid and page within 2000 ms be dropped.
     */
    private long mPresenterVideoUid = 0;
    private int mPageIndex = 0;


    /**
     * Mode -1 with an empty message is the empty state, which getNoLivingMessage restores after
     * every read.
     */
    private int mNotLivingMode;
    private String mNoLivingMessage;

    {
        // The message starts as an empty string rather than null, so getNoLivingMessage returns
        // null only if setNoLivingMode was given null.
        mOriginalVid = 0;
        mNoLivingMessage = "";
        mNotLivingMode = -1;
    }

    @Override
    public void setOriginalVid(long originalVid) {
        mOriginalVid = originalVid;
    }

    @Override
    public long getOriginalVid() {
        return mOriginalVid;
    }

    @Override
    public void setOriginalPid(long originalPid) {
        mOriginalPid = originalPid;
    }

    @Override
    public long getOriginalPid() {
        return mOriginalPid;
    }

    @Override
    public void setExternalSource(String externalSource) {
        mExternalSource = externalSource;
    }

    @Override
    public String getExternalSource() {
        return mExternalSource;
    }

    @Override
    public boolean isStartByExternal() {
        return !FP.empty(mExternalSource);
    }

    @Override
    public int getEntryType() {
        // Returns 0 when the context is an IVideoEntryBridge on the all tab and 1 for another tab;
        // a null context fails instanceof and falls through to 2.
        Context context = BaseApp.gStack.getBelowActivity(1);
        if (context instanceof IVideoEntryBridge) {
            return((IVideoEntryBridge) context).isAllTab() ? 0 : 1;
        }
        return 2;
    }

    //当前播放，是不是用在当前直播的列表
    @Override
    public void currentPlayIsPresenterList(boolean isPresenterList) {
        mCurrentPlayIsPresenterList = isPresenterList;
    }

    @Override
    public boolean currentPlayIsPresenterList() {
        return mCurrentPlayIsPresenterList;
    }

    //检测是否发生了异常错误
    @Override
    public boolean errorHappenedAtEntry() {
        // True for any of the three error codes, since all of them are above 0.
        return mErrorCodeInfo.get() > 0;
    }

    @Override
    public void requestPresenterVideoListInNoLivingView(long uid, int pageIndex, PresenterVideoListCallback callback) {

        // Unlike requestPresenterVideoList this has no duplicate check, no stamp and no shared
        // state; the result goes straight to the callback, and success means only that the
        // response object is non-null.
        new NFTVUiWupFunction.GetNFTVPresenterVideoList(pageIndex, uid) {

            @Override
            public void onResponse(GetNFTVRecommendedVideoListRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                PresenterVideoListEvent result = new PresenterVideoListEvent(uid, response, response != null);
                callback.onResult(result);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                KLog.error(TAG, "==requestPresenterVideoListInNoLivingView, error:%s, %s", uid, pageIndex);
                PresenterVideoListEvent presenterVideoListEvent = new PresenterVideoListEvent(uid, null, false);
                callback.onResult(presenterVideoListEvent);
            }

            @Override
            protected boolean needPrintEntity() {
                // Response entities are printed only in debuggable builds.
                return ArkValue.debuggable();
            }
        }.execute(CacheType.NetOnly);
    }

    /**
     * Pages a presenter's videos into mPresenterVideoList; pageIndex 0 counts as the first page in
     * the error path, and callback may be null.
     */
    @Override
    public void requestPresenterVideoList(long uid, int pageIndex, final PresenterVideoListCallback callback) {
        // Example: uid 7, page 0 sent at t=1000 and again at t=2500 is dropped (1500 < 2000), but
        // a third call at t=3100 goes through.
        if (mPresenterVideoUid == uid && mPageIndex == pageIndex && (System.currentTimeMillis() - mPresenterVideoListRequestTime < 2000L)) {
            //拦截重复请求
            KLog.info(TAG, "==requestPresenterVideoList, the same request, abort it");
            // A dropped request never calls its callback.
            return;
        }
        // The key and the stamp are updated before sending, so both the duplicate check and the
        // stale-response check treat this request as the latest.
        mPresenterVideoUid = uid;
        mPageIndex = pageIndex;
        mPresenterVideoListRequestTime = System.currentTimeMillis();
        final long certificate = mPresenterVideoListRequestTime;
        KLog.info(TAG, "==requestPresenterVideoList, request:%s, %s, %s", uid, certificate, pageIndex);
        new NFTVUiWupFunction.GetNFTVPresenterVideoList(pageIndex, uid) {

            @Override
            public void onResponse(GetNFTVRecommendedVideoListRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                KLog.info(TAG, "==requestPresenterVideoList, response, size:%s, %s, %s, %s",
                        response == null ? "null" : FP.size(response.vVideos),
                        uid, mPresenterVideoListRequestTime, certificate);
                // A newer presenter-list request has been sent; returning here keeps an older page
                // from being merged after it.
                if (certificate != mPresenterVideoListRequestTime) {
                    return;
                }

                PresenterVideoList newPresenterVideoList = mPresenterVideoList.get();
                // A null response or a null video vector creates an empty list for uid only when
                // none exists, so binders still receive a list for this presenter.
                if (response == null || response.vVideos == null) {
                    if (newPresenterVideoList == null) {
                        newPresenterVideoList = new PresenterVideoList();
                        newPresenterVideoList.pid = uid;
                        mPresenterVideoList.set(newPresenterVideoList);
                    }

                } else {
                    // For the first response only mAllList is filled; mCurrentList is not assigned
                    // here.
                    if (newPresenterVideoList == null) {
                        //赋值
                        newPresenterVideoList = new PresenterVideoList();
                        newPresenterVideoList.pid = uid;
                        ListEx.addAll(newPresenterVideoList.mAllList, response.vVideos);
                        mPresenterVideoList.set(newPresenterVideoList);
                    } else {
                        // Later pages put only this page in mCurrentList while mAllList keeps
                        // growing; the object is changed in place, so observers are told through
                        // reNotify instead of set.
                        newPresenterVideoList.mCurrentList = response.vVideos;
                        ListEx.addAll(newPresenterVideoList.mAllList, response.vVideos);
                        mPresenterVideoList.reNotify();
                    }
                }

                // The callback runs only for the latest request and after the shared list has been
                // updated, so it can read the merged list.
                if (callback == null) {
                    return;
                }
                // success reflects only a non-null response; vVideos can still be null.
                PresenterVideoListEvent event = new PresenterVideoListEvent(uid, response, response == null ? false : true);
                callback.onResult(event);
            }
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                KLog.info(TAG, "==requestPresenterVideoList, error:%s, %s, %s, %s", uid, mPresenterVideoListRequestTime, certificate, pageIndex);
                // Only a failed first page of the latest request clears the list; a failed later
                // page keeps the videos already loaded.
                if (pageIndex == 0 && mPresenterVideoListRequestTime == certificate) {
                    mPresenterVideoList.reset();
                }
                // Unlike onResponse, the callback here also runs for a stale request.
                if (callback != null) {
                    PresenterVideoListEvent event = new PresenterVideoListEvent(uid, null, false);
                    callback.onResult(event);
                }
            }

            @Override
            protected boolean needPrintEntity() {
                return ArkValue.debuggable();
            }
        }.execute(CacheType.NetOnly);
    }

    @Override
    public boolean checkShouldRequestPresenterVideoList(long pid) {
        // True when nothing is loaded or the loaded list belongs to a different presenter pid.
        PresenterVideoList data = mPresenterVideoList.get();
        return data == null || data.pid != pid;
    }

    @Override
    public boolean checkPresenterHasVideo() {
        PresenterVideoList list = mPresenterVideoList.get();
        return list != null && FP.size(list.mAllList) > 0;
    }

    @Override
    public boolean checkShouldRequestRecommendVideoList() {
        // A null list and an empty list both count as needing a request.
        return FP.empty(mRecommendVideoList.get());
    }

    @Override
    public void requestRecommendVideoListIfNeed() {
        if (checkShouldRequestRecommendVideoList()) {
            // The origin values are read through the IVideoModule service from ServiceCenter, not
            // from this instance's fields.
            requestRecommendVideoList(ServiceCenter.getService(IVideoModule.class).getOriginalVid(), ServiceCenter.getService(IVideoModule.class).getOriginalPid(), ServiceCenter.getService(IVideoModule.class).getEntryType());
        }
    }

    @Override
    public void requestRecommendVideoList(long vid, long pid, int entryType) {
        // In teenager mode nothing is sent and the recommended list keeps whatever it held.
        if (ServiceCenter.getService(ITeenagerModule.class).isTeenagerMode()) {
            return;
        }

        // The stamp is assigned and captured in one expression; execute() here gets no cache type,
        // unlike the NetOnly and NetFirst calls elsewhere.
        final long certificate = mRecommendVideoListRequestTime = System.currentTimeMillis();

        new NFTVUiWupFunction.GetNFTVRecommendVideoList(vid, pid, entryType) {

            @Override
            public void onResponse(GetNFTVRecommendedVideoListRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (certificate != mRecommendVideoListRequestTime) {
                    return;
                }
                // A null response leaves the previous list in place; a non-null one replaces it,
                // even when its vVideos is null.
                if (response == null) {
                    return;
                }
                mRecommendVideoList.set(response.vVideos);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                if (certificate != mRecommendVideoListRequestTime) {
                    return;
                }
                // After the latest request fails the list becomes null, so
                // checkShouldRequestRecommendVideoList asks for it again next time.
                mRecommendVideoList.set(null);
            }
        }.execute();
    }


    @Override
    public void setCurrentVideoInfo(VideoInfo videoInfo) {
        // The error code is cleared before the video is published, so bound views get the new
        // video without the previous failure.
        mErrorCodeInfo.reset();
        mCurrentVideoInfo.set(videoInfo);
    }

    /**
     * videoInfo must be non-null: getVideoInfoType treats null as TYPE_ONLY_OTHER, and the third branch
     * then reads lUid. Branches: complete info is set at once; stream-only info is shown while
     * full info is fetched by vid; uid 0 needs a vid; uid only falls back to the presenter's first
     * video.
     */
    @Override
    public void requestVideoInfo(final VideoInfo videoInfo) {
        //清除已经请求过的数据，主播活动，列表，错误代码
        mAuthorInfo.reset();
        // With author and presenter list cleared, requireRequestAddition reports true as soon as a
        // current video exists.
        mPresenterVideoList.reset();
        mErrorCodeInfo.reset();
        //进入请求逻辑
        //1、判断videoInfo是否拥有有效的vid与非空的vDefinitions，有一个有问题就需要重新请求可用的视频源
        //2、主播活动需要通过videoInfo的userId（lUid）去获取
        if (videoInfoIsComplete(videoInfo)) {
            //立刻设置
            KLog.info(TAG, "video is complete! videoInfo id:" + videoInfo.lVid);
            KLog.debug(TAG, "video info : " + videoInfo);
            mCurrentVideoInfo.set(videoInfo);
        } else if (videoInfoHasStream(videoInfo)) {
            KLog.info(TAG, "request VideoInfo, just has stream");
            //暂时设置videoInfo
            mCurrentVideoInfo.reset();
            mCurrentVideoInfo.set(videoInfo);
            getVideoInfo(videoInfo.lVid);
        } else if (videoInfo.lUid == 0) {
            /**
             * UID==0 时只要包含vid即可请求视频信息
             * 若vid == 0，则说明此时无法播放
             */
            if (videoInfo.lVid != 0) {
                KLog.info(TAG, "request VideoInfo : videoInfo uid==0 && vid!=0, getVideoInfoByVid now, vid is:%s", videoInfo.lVid);
                getVideoInfo(videoInfo.lVid);
            }else {
                // With neither a uid nor a vid there is nothing to fetch, so only the error code
                // is set.
                mErrorCodeInfo.set(VIDEOINFO_ORIGIN_ERROR);
                KLog.info(TAG, "request VideoInfo : videoInfo uid==0 && vid==0 , error code : " + mErrorCodeInfo.get());
            }
        } else if (videoInfo.lVid == 0 || FP.empty(videoInfo.vDefinitions)) {
            // Example: uid 42 with vid 0 lands here and asks for page 0 of presenter 42's videos.
            KLog.info(TAG, "only contains uid , request recommend list ,and set first one !");
            // This stamp is shared with getVideoInfo, so a later vid lookup or another uid lookup
            // makes this callback return early.
            long certificate = mCurrentVideoRequestTime = System.currentTimeMillis();
            requestPresenterVideoList(videoInfo.lUid, 0,
                    new PresenterVideoListCallback() {
                        @Override
                        public void onResult(PresenterVideoListEvent result) {
                            if (certificate != mCurrentVideoRequestTime) {
                                KLog.error(TAG, "==this request is not right:%s, %s==", mCurrentVideoInfo, certificate);
                                return;
                            }
                            //主播详情，设置该主播的首个视频为当前播放源
                            if (result.success) {
                                // A successful response with an empty or null list is reported as
                                // VIDEOINFO_EMPTY_ERROR, not as a request error.
                                if (FP.empty(result.rsp.vVideos)) {
                                    KLog.info(TAG, "request Recommend Video List Info error ,cause list of video info get null or size < = 0 !");
                                    mErrorCodeInfo.set(VIDEOINFO_EMPTY_ERROR);
                                } else {
                                    // The first element becomes the current video; if it is null
                                    // it is still set and only logged.
                                    VideoInfo firstVideoInfo = ListEx.get(result.rsp.vVideos, 0, null);
                                    mCurrentVideoInfo.set(firstVideoInfo);
                                    if (firstVideoInfo == null) {
                                        KLog.error(TAG, "request video info happen error");
                                    } else {
                                        KLog.info(TAG, "request Recommend Video List Info success ,set videoInfo ! videoInfo id:" + firstVideoInfo.lVid);
                                        KLog.debug(TAG, "video info : " + firstVideoInfo);
                                    }
                                }
                            } else {
                                //设置错误
                                mErrorCodeInfo.set(VIDEOINFO_REQUEST_ERROR);
                                KLog.info(TAG, "request Recommend Video List Info request error ! errorcode : " + mErrorCodeInfo.get());
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the full record for a vid and publishes it as the current video.
     */
    private void getVideoInfo(long vid) {
        // The stamp guards both paths; onError sets VIDEOINFO_REQUEST_ERROR only for the latest
        // request.
        final long certificate = mCurrentVideoRequestTime = System.currentTimeMillis();
        new NFTVUiWupFunction.GetNFTVAppVideoInfo(vid) {

            @Override
            public void onResponse(final GetNFTVAppVideoInfoRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);

                if (certificate != mCurrentVideoRequestTime) {
                    return;
                }
                // A null response publishes null as the current video instead of keeping the
                // partial one.
                VideoInfo tInfo = response == null ? null : response.tInfo;
                mCurrentVideoInfo.set(tInfo);
                KLog.info(TAG, "request Video Info By Vid success ,set video info! videoInfo id:" + (tInfo == null ? "-1" : tInfo.lVid));
                KLog.debug(TAG, "video info:" + tInfo);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                KLog.info(TAG, "request Video Info By vid error, %s", vid);
                if (certificate != mCurrentVideoRequestTime) {
                    return;
                }
                mErrorCodeInfo.set(VIDEOINFO_REQUEST_ERROR);
            }
        }.execute(CacheType.NetFirst);
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        // Ignored for a null argument and when no video is current, so it only switches from one
        // loaded video to another.
        if (videoInfo == null) {
            return;
        }
        VideoInfo oldInfo = mCurrentVideoInfo.get();
        if (oldInfo == null) {
            return;
        }
        // The same vid keeps the existing object and only notifies again; a different vid replaces
        // it.
        if (videoInfo.lVid == oldInfo.lVid) {
            mCurrentVideoInfo.reNotify();
        } else {
            mCurrentVideoInfo.set(videoInfo);
            KLog.info(TAG, "auto set videoInfo ! videoInfo id:" + videoInfo.lVid);
        }
    }

    @Override
    public boolean requireRequestAddition() {
        // False with no current video; otherwise true when the author or presenter list is
        // missing, the list is empty, or the author has another uid. Example: current video uid 9,
        // author uid 9 and three listed videos gives false.
        VideoInfo videoInfo = mCurrentVideoInfo.get();
        if (videoInfo == null) {
            return false;
        }
        PresenterActivityEx author = mAuthorInfo.get();
        PresenterVideoList presenterVideoList = mPresenterVideoList.get();
        if (presenterVideoList==null) {
            return true;
        }
        List<VideoInfo> allVideos = presenterVideoList.mAllList;
        if (author == null || allVideos == null || allVideos.size() <= 0) {
            return true;
        }
        return author.lUid != videoInfo.lUid;
    }

    @Override
    public void requestAuthorInfo() {
        final VideoInfo videoInfo = mCurrentVideoInfo.get();
        // Uid 0 means there is no presenter to ask for, so nothing is sent and the author info
        // keeps its value.
        if (videoInfo == null || videoInfo.lUid == 0) {
            KLog.info(TAG, "request author Info : videoInfo == null || videoInfo.lUid == 0 , error !");
            return;
        }
        final long certificate = mAuthorRequestTime = System.currentTimeMillis();
        new NFTVUiWupFunction.GetPresenterActivity(videoInfo.lUid) {
            @Override
            public void onResponse(PresenterActivityRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // A newer author request has been sent; this result is stale.
                if (certificate != mAuthorRequestTime) {
                    return;
                }
                PresenterActivityEx presenterInfo = response.tAct;
                mAuthorInfo.set(presenterInfo);
                KLog.info(TAG, "request author Info success set author");
                KLog.debug(TAG, "author info :" + presenterInfo);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                // An error is only logged; the author property keeps its previous value.
                super.onError(error, fromCache);
                KLog.info(TAG, "request author Info error !");
            }
        }.execute(CacheType.NetFirst);
    }

    /**
     * Returns TYPE_COMPLETE for complete info (vid > 0, at least one definition, uid > 0),
     * TYPE_LIST_STREAM for a stream without an owner (uid <= 0), and TYPE_ONLY_OTHER when nothing
     * is playable. For example, vid 5 with one definition and uid 0 gives TYPE_LIST_STREAM.
     */
    @Override
    public int getVideoInfoType(VideoInfo videoInfo) {
        if (videoInfo == null
                || videoInfo.lVid <= 0
                || FP.size(videoInfo.vDefinitions) <= 0) {
            return TYPE_ONLY_OTHER;
        }
        return videoInfo.lUid > 0 ? TYPE_COMPLETE : TYPE_LIST_STREAM;
    }

    @Override
    public boolean videoInfoHasStream(VideoInfo videoInfo) {
        // True for both TYPE_COMPLETE and TYPE_LIST_STREAM.
        return getVideoInfoType(videoInfo) != TYPE_ONLY_OTHER;
    }

    @Override
    public boolean videoInfoJustHasStream(VideoInfo videoInfo) {
        return getVideoInfoType(videoInfo) == TYPE_LIST_STREAM;
    }

    @Override
    public boolean videoInfoIsComplete(VideoInfo videoInfo) {
        return getVideoInfoType(videoInfo) == TYPE_COMPLETE;
    }

    @Override
    public VideoInfo getCurrentVideoInfo() {
        return mCurrentVideoInfo.get();
    }

    @Override
    public VideoInfo getNextVideoInfo() {
        VideoInfo info = mCurrentVideoInfo.get();
        List<VideoInfo> list;
        // The flag picks either the presenter's accumulated list or the recommended list; if the
        // chosen list is missing, the result is null.
        if (mCurrentPlayIsPresenterList) {
            PresenterVideoList presenterVideoList = mPresenterVideoList.get();
            if (presenterVideoList == null) {
                return null;
            }
            list = presenterVideoList.mAllList;
        } else {
            list = mRecommendVideoList.get();
        }
        if (list == null || info == null) {
            return null;
        }
        // With one item or fewer there is no other video to move to.
        if (list.size() <= 1) {
            return null;
        }

        // Left at 0 when the current vid is not in the list, so element 1 is returned in that
        // case.
        int lastIndex = 0;
        // The first matching vid wins and null entries are skipped.
        for (int i = 0; i < list.size(); i ++) {
            VideoInfo videoInfo = ListEx.get(list, i, null);
            if (videoInfo == null) {
                continue;
            }
            if (videoInfo.lVid != info.lVid) {
                continue;
            }
            lastIndex = i;
            break;
        }
        // Wraps to the start: in [10, 11, 12] with current vid 12 the match is at index 2, (2+1)%3
        // = 0, so vid 10 comes next.
        return ListEx.get(list, (lastIndex + 1)%list.size(), null);
    }

    @Override
    public void resetCurrentVideoInfo() {
        mCurrentVideoInfo.reset();
    }

    @Override
    public void setNoLivingMode(int mode, String noLivingMessage) {
        mNotLivingMode = mode;
        mNoLivingMessage = noLivingMessage;
    }

    @Override
    public Pair<Integer, String> getNoLivingMessage() {
        // The pair can be read once: it is returned and replaced by -1 and an empty message, so a
        // second call gets (-1, "").
        int mode = mNotLivingMode;
        String msg = mNoLivingMessage;
        setNoLivingMode(-1, "");
        return new Pair<>(mode, msg);
    }

    @Override
    public <V> void bindingAuthorInfo(V container, ViewBinder<V, PresenterActivityEx> binder) {
        // Each binding call pairs with the matching unbinding call for the same container and
        // property.
        BindUtil.bindingView(container, mAuthorInfo, binder);
    }

    @Override
    public <V> void bindErrorVideoInfo(V container, ViewBinder<V, Integer> binder) {
        BindUtil.bindingView(container, mErrorCodeInfo, binder);
    }

    @Override
    public <V> void unbindErrorVideoInfo(V container) {
        BindUtil.unbinding(container, mErrorCodeInfo);
    }

    @Override
    public <V> void unbindingAuthorInfo(V container) {
        BindUtil.unbinding(container, mAuthorInfo);
    }


    @Override
    public <V> void bindingPresenterVideoList(V container, ViewBinder<V, PresenterVideoList> binder) {
        BindUtil.bindingView(container, mPresenterVideoList, binder);
    }

    @Override
    public <V> void unbindingPresenterVideoList(V container) {
        BindUtil.unbinding(container, mPresenterVideoList);
    }


    @Override
    public <V> void bindingRecommendVideoList(V container, ViewBinder<V, ArrayList<VideoInfo>> binder) {
        BindUtil.bindingView(container, mRecommendVideoList, binder);
    }

    @Override
    public <V> void unbindingRecommendVideoList(V container) {
        BindUtil.unbinding(container, mRecommendVideoList);
    }


    @Override
    public <V> void bindingCurrentVideoInfo(V container, ViewBinder<V, VideoInfo> binder) {
        BindUtil.bindingView(container, mCurrentVideoInfo, binder);
    }

    @Override
    public <V> void unbindingCurrentVideoInfo(V container) {
        BindUtil.unbinding(container, mCurrentVideoInfo);
    }


    @Override
    public void clearVideoData() {
        // Author info and error code are left unchanged; with the flag set to false,
        // getNextVideoInfo uses the recommended list afterwards.
        mPresenterVideoList.reset();
        mRecommendVideoList.reset();
        resetCurrentVideoInfo();
        currentPlayIsPresenterList(false);
        KLog.info(TAG, "==clearVideoData==");
    }

    @Override
    public void resetPresenterVideoList() {
        // Only the presenter list is cleared; the current video and the recommendations remain.
        mPresenterVideoList.reset();
        KLog.info(TAG, "==resetPresenterVideoList==");
    }
}
