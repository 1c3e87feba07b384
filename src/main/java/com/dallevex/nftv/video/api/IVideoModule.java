/*
 * Extends the video data contract with the original vid and pid, three video-kind codes and
 * queries on a VideoInfo's kind, recommended and per-presenter video lists, the entry type, the
 * external source and the no-living mode. List results reach callers either through ViewBinder
 * bindings or through a PresenterVideoListCallback that receives a PresenterVideoListEvent. The
 * nested PresenterVideoList holder carries a presenter's videos together with its pid.
 */
package com.dallevex.nftv.video.api;

import android.support.v4.util.Pair;

import com.duowan.ark.bind.ViewBinder;
import com.dallevex.nftv.protocol.GetNFTVRecommendedVideoListRsp;
import com.dallevex.nftv.protocol.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public interface IVideoModule extends IVideoDataModule {

    /**
     * Result carrier whose uid, rsp and success fields are final and set once in the constructor,
     * so a callback sees the same references it was built with.
     */
    class PresenterVideoListEvent {
        public final long uid;
        public final GetNFTVRecommendedVideoListRsp rsp;
        public final boolean success;

        public PresenterVideoListEvent(long uid, GetNFTVRecommendedVideoListRsp rsp, boolean success) {
            this.uid = uid;
            this.rsp = rsp;
            this.success = success;
        }
    }

    int TYPE_COMPLETE = 0; //完整的视频，有流链接，有弹幕
    int TYPE_LIST_STREAM = 1; //只有流链接的视频
    int TYPE_ONLY_OTHER = 2; //只有其他信息，没有流链接

    void setOriginalVid(long vid);

    void setOriginalPid(long pid);

    long getOriginalVid();

    long getOriginalPid();

    boolean requireRequestAddition();

    void setVideoInfo(VideoInfo videoInfo);

    int getVideoInfoType(VideoInfo videoInfo);

    boolean videoInfoJustHasStream(VideoInfo info);

    boolean videoInfoIsComplete(VideoInfo info);

    boolean videoInfoHasStream(VideoInfo info);

    void requestRecommendVideoList(long vid, long pid, int listSize);

    void requestRecommendVideoListIfNeed();

    boolean checkShouldRequestRecommendVideoList();

    void requestPresenterVideoListInNoLivingView(long vid, int listSize, PresenterVideoListCallback callback);

    void requestPresenterVideoList(long vid, int listSize, PresenterVideoListCallback callback);

    boolean checkShouldRequestPresenterVideoList(long pid);

    void currentPlayIsPresenterList(boolean yes);

    boolean currentPlayIsPresenterList();

    <V> void bindingRecommendVideoList(V t, ViewBinder<V, ArrayList<VideoInfo>> binder);

    <V> void unbindingRecommendVideoList(V t);

    <V> void bindingPresenterVideoList(V t, ViewBinder<V, PresenterVideoList> binder);

    <V> void unbindingPresenterVideoList(V t);

    /**
     * This method and getCurrentVideoInfo below repeat signatures already inherited from
     * IVideoDataModule, so one implementation satisfies both interfaces and callers see no
     * difference.
     */
    boolean errorHappenedAtEntry();

    VideoInfo getCurrentVideoInfo();

    void resetCurrentVideoInfo();

    VideoInfo getNextVideoInfo();

    void resetPresenterVideoList();

    boolean checkPresenterHasVideo();

    int getEntryType();

    // load external
    void setExternalSource(String engineSource);

    String getExternalSource();

    boolean isStartByExternal();

    void setNoLivingMode(int noLivingMode, String tipMsg);

    Pair<Integer, String> getNoLivingMessage();

    /**
     * mAllList starts as an empty ArrayList, while mCurrentList stays null until something assigns
     * it and pid is 0 after construction, so readers must null-check mCurrentList.
     */
    public static class PresenterVideoList {
        public List<VideoInfo> mAllList = new ArrayList<>();
        public List<VideoInfo> mCurrentList;
        public long pid;

        public PresenterVideoList() {
            pid = 0;
        }
    }

    /**
     * Callback type taken by both presenter-list request methods; its one method receives a
     * PresenterVideoListEvent.
     */
    public interface PresenterVideoListCallback {
        void onResult(PresenterVideoListEvent event);
    }

}
