/*
 * Turns player progress into timed barrage display for an on-demand video. Play, pause, seek and
 * millisecond positions come in, and on every third whole second of playback fetchVideoBarrage
 * asks realFetchVideoBarrage for the three-second window starting there. realFetchVideoBarrage
 * either slices the local VideoBarrageStoreRoom or requests messages from the server by begin
 * time. Responses are handled on the main thread and merged into the store, the covered range or
 * next request position is updated, and the window's content strings are sent as an event for
 * display. A dynamic config flag read in onStart picks between the two cache modes.
 */
package com.dallevex.nftv.video.barrage;

import android.util.Pair;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.duowan.kiwi.barrage.BarrageEvent;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.ThreadUtils;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.protocol.GetVideoMessageListRsp;
import com.dallevex.nftv.protocol.GetVideoMessageReq;
import com.dallevex.nftv.wup.gamelive.GameLiveWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 视频弹幕拉取器
 */
public class VideoBarrageFetcher {
    private static final String TAG = "DLNAVideoBarrageFetcher";
    //是否使用新的弹幕缓存方式
    private static final String USE_NEW_BARRAGE_CACHE = "key_use_new_barrage_cache";
    //存储弹幕数据的实例
    private VideoBarrageStoreRoom mVideoBarrageStoreRoom;
    //获取弹幕的点播视频Id
    private long mVideoId;
    //点播视频总时长
    private long mVideoDuration;
    //当前的播放位置
    private AtomicLong mRealPlayPosition = new AtomicLong(0);
    //弹幕是否播放
    private boolean mIsPlaying;
    //记录当前拉取弹幕到的秒位置
    private long mCurrentGetBarragePosition = -1;
    //标识是否是seek触发弹幕拉取
    private boolean mIsTriggerSeek;
    //实际去拉取弹幕的时间戳
    private long mNexReqVideoMessagePosition;
    //是否手动暂停
    private boolean mIsTriggerPause = false;
    //弹幕缓存 [start_time,end_time)
    private final Object mSectionListLock = new Object();
    /**
     * Covered time ranges in milliseconds, written only when mUseNewBarrageCache is on; after each
     * insert the list is replaced by its merged, start-sorted form under mSectionListLock.
     */
    private List<Pair<Long, Long>> mSectionList = new ArrayList<>(100);
    //是否走新的弹幕缓存方案
    private boolean mUseNewBarrageCache = false;

    /**
     * resetVideoBarrage also creates the store, so it is non-null from here on.
     */
    public VideoBarrageFetcher() {
        resetVideoBarrage();
    }

    /**
     * Positions are milliseconds. Jumps under 2 s from the last position are ignored, e.g. |5000 -
     * 3500| / 1000 = 1 by integer division. Larger ones clear the screen and let the next progress
     * update move backwards. Display stays off until play is called, even for ignored jumps.
     */
    public void seek(long position) {
        mIsPlaying = false;
        if (Math.abs(position - mRealPlayPosition.get()) / 1000 < 2) {
            return;
        }
        mIsTriggerSeek = true;
        ArkUtils.send(new BarrageEvent.CleanVideoBarrage());
    }

    /**
     * Fetch callbacks drop results while mIsPlaying is false, so this re-enables display.
     */
    public void play(long vid) {
        this.mVideoId = vid;
        mIsPlaying = true;
        mIsTriggerPause = false;
        ArkUtils.send(new BarrageEvent.ResumeVideoBarrage());
    }

    public void reset() {
        resetVideoBarrage();
        ArkUtils.send(new BarrageEvent.CleanVideoBarrage());
    }

    /**
     * mVideoId -1 makes any in-flight response for the previous video fail the id check in
     * getVideoMessage and be dropped.
     */
    private void resetVideoBarrage() {
        if (mVideoBarrageStoreRoom == null) {
            mVideoBarrageStoreRoom = new VideoBarrageStoreRoom();
        }
        mVideoBarrageStoreRoom.clear();
        ListEx.clear(mSectionList);
        mIsPlaying = false;
        mVideoDuration = -1;
        mVideoId = -1;
        mNexReqVideoMessagePosition = 0;
        mRealPlayPosition.set(0);
        mIsTriggerPause = false;
        mCurrentGetBarragePosition = -1;
    }

    /**
     * The seek flag lets the first position after the switch be lower than the last one seen.
     */
    public void updateBarrageVideoInfo(long vid) {
        ArkUtils.send(new BarrageEvent.CleanVideoBarrage());
        resetVideoBarrage();
        mIsTriggerSeek = true;
        this.mVideoId = vid;
        KLog.debug(TAG, "vb updateBarrageVideoInfo time[%d]", System.currentTimeMillis());
        getVideoMessage(mVideoId);
    }

    /**
     * A manual pause also makes updateVideoPositionAndDuration ignore all progress until play
     * clears the flag.
     */
    public void pause() {
        mIsPlaying = false;
        mIsTriggerPause = true;
        ArkUtils.send(new BarrageEvent.PauseVideoBarrage());
    }

    /**
     * Drops the (-1, 0) pair, updates while manually paused, repeats, and backward moves not
     * preceded by a seek. A fetch fires only when the whole second is a multiple of 3 and not
     * fetched yet: 6400 ms gives second 6 and window start 6000, while 7100 ms gives 7 and no
     * fetch.
     */
    public void updateVideoPositionAndDuration(long currentPosition, long duration) {
        if (duration == -1 && currentPosition == 0) {
            return;
        }
        if (mIsTriggerPause) {
            return;
        }
        long realCurrentPosition = currentPosition / 1000;
        KLog.debug(TAG, "realCurrentPosition[" + realCurrentPosition + "]");
        if (currentPosition == mRealPlayPosition.get()) {
            return;
        }
        if (!mIsTriggerSeek) {
            if (currentPosition < mRealPlayPosition.get()) {
                return;
            }
        }
        mIsTriggerSeek = false;
        mRealPlayPosition.set(currentPosition);
        if (mCurrentGetBarragePosition != realCurrentPosition) {
            if (realCurrentPosition % 3 == 0) {
                mCurrentGetBarragePosition = realCurrentPosition;
                if (realCurrentPosition == 0) {
                    KLog.debug(TAG, "vb updateVideoPositionAndDuration time[%d]", System.currentTimeMillis());
                }
                KLog.debug(TAG, "vb updateVideoPositionAndDuration[%d],getCurrentPosition[%d]", mCurrentGetBarragePosition, currentPosition);
                fetchVideoBarrage();
            }
        }
        // The duration bounds the follow-up request made in getVideoMessage.
        mVideoDuration = duration;
    }

    /**
     * Initial load from time 0 with no callback, so the response only fills the store.
     */
    private void getVideoMessage(final long vid) {
        getVideoMessage(vid, 0, 0, true, null);
    }

    /**
     * Requests messages from start ms. getPosition is the playback window start used to bound
     * chaining, and getNext allows one follow-up request, which itself passes false.
     */
    private void getVideoMessage(final long vid, final long start, long getPosition, boolean getNext, IVideoBarrageModel.VideoBarrageCallBack<IVideoBarrageStoreRoom> back) {
        final GetVideoMessageReq videoMessageReq = new GetVideoMessageReq();
        videoMessageReq.lVideoId = vid;
        videoMessageReq.lBeginTime = start;
        final long realStartPosition = getPosition;
        new GameLiveWupFunction.GetVideoMessage(videoMessageReq) {
            @Override
            public void onResponse(GetVideoMessageListRsp response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                // Fetcher state is touched on the main thread, and a response for a video that is
                // no longer current is ignored.
                ThreadUtils.runOnMainThread(() -> {
                    if (VideoBarrageFetcher.this.mVideoId != vid) {
                        return;
                    }
                    if (!FP.empty(response.vVideoMessages)) {
                        getVideoMessageRspParser(response, start, back);
                        //拉取弹幕的结束时间和拉取时的开始时间不超过缓存时长 那么继续拉取
                        if (getNext && response.lNextBeginTime != 0 &&
                                response.lNextBeginTime < VideoBarrageFetcher.this.mVideoDuration &&
                                response.lNextBeginTime < realStartPosition + 2000) {
                            // For example, with window 6000 and next begin 7200, a request from
                            // 7200 is made with no callback, so it only fills the store.
                            VideoBarrageFetcher.this.getVideoMessage(vid, response.lNextBeginTime, realStartPosition, false, null);
                        }
                    } else {
                        // An empty page with next begin 0 moves the next request position to the
                        // duration, or to Long.MAX_VALUE if the duration is unknown, so the old
                        // cache path serves later windows from the store.
                        if (response.lNextBeginTime == 0L) {
                            VideoBarrageFetcher.this.mNexReqVideoMessagePosition = Long.MAX_VALUE;
                            if (VideoBarrageFetcher.this.mVideoDuration > 0) {
                                VideoBarrageFetcher.this.mNexReqVideoMessagePosition = VideoBarrageFetcher.this.mVideoDuration;
                            }
                        } else {
                            VideoBarrageFetcher.this.mNexReqVideoMessagePosition = response.lNextBeginTime;
                        }
                    }

                });
            }

            @Override
            public void onError(DataException error, boolean isFromCache) {
                // Errors change no fetcher state and are not retried here.
                super.onError(error, isFromCache);
            }

            @Override
            protected boolean needPrintEntity() {
                return false;
            }
        }.execute();
    }

    /**
     * mCurrentGetBarragePosition is in seconds; the window start is in milliseconds.
     */
    private void fetchVideoBarrage() {
        final long startPosition = mCurrentGetBarragePosition * 1000;
        realFetchVideoBarrage(mVideoId, startPosition, new IVideoBarrageModel.VideoBarrageCallBack<IVideoBarrageStoreRoom>() {
            // A result is shown only with code RESPONSE_OK, while playing, and while the play position is
            // still within 2 s of the fetch start. Otherwise it is dropped and not retried.
            @Override
            public void callBack(int i, IVideoBarrageStoreRoom iVideoBarrageStoreRoom) {
                //播放已经就绪
                if (i == IVideoBarrageModel.RESPONSE_OK && mIsPlaying && iVideoBarrageStoreRoom != null && !FP.empty(iVideoBarrageStoreRoom.getCollection())) {
                    //当前播放位置和拉取的位置相差超过2s，不予理会
                    if (Math.abs(mRealPlayPosition.get() - startPosition) < 2000) {
                        KLog.debug(TAG, "fetchVideoBarrage count[%d]", iVideoBarrageStoreRoom.getCollection().size());
                        ArrayList<String> items = new ArrayList<>();
                        ListEx.clear(items);
                        List<IVideoBarrageModel.VideoBarrage> newData = new ArrayList<>();
                        // Removes repeats by list containment, keeping first-seen order, before
                        // only the content strings are sent.
                        for (IVideoBarrageModel.VideoBarrage barrage : iVideoBarrageStoreRoom.getCollection()) {
                            if (ListEx.contains(newData, barrage)) {
                                continue;
                            }
                            ListEx.add(newData, barrage);
                        }
                        for (IVideoBarrageModel.VideoBarrage barrage : newData) {
                            KLog.debug(TAG, "vb BarrageCountDownTimer messageTIme[%d],content[%s]", barrage.messageTime, barrage.content);
                            ListEx.add(items, barrage.content);
                        }
                        //发送弹幕到播放器显示
                        ArkUtils.send(new com.dallevex.nftv.barrage.event.BarrageEvent.VideoBarrageMessage(items));
                    }
                }
            }
        });

    }

    /**
     * In new cache mode the answered range [start, lNextBeginTime) is recorded; in both modes the
     * next request position advances. Non-null messages are added to the store, which skips items
     * already present, and the callback receives the slice [start, start + 2999].
     */
    private void getVideoMessageRspParser(GetVideoMessageListRsp response, long getBarrageStartTime, IVideoBarrageModel.VideoBarrageCallBack<IVideoBarrageStoreRoom> back) {
        if (mUseNewBarrageCache) {
            synchronized (mSectionListLock) {
                ListEx.add(mSectionList, new Pair<>(getBarrageStartTime, response.lNextBeginTime));
                mSectionList = merge(mSectionList);
            }
        }
        mNexReqVideoMessagePosition = response.lNextBeginTime;
        if (response.vVideoMessages == null) {
            return;
        }
        ArrayList<IVideoBarrageModel.VideoBarrage> items = new ArrayList<>();
        for (int index = 0; index < response.vVideoMessages.size(); index++) {
            if (ListEx.get(response.vVideoMessages, index, null) != null) {
                IVideoBarrageModel.VideoBarrage barrage = new IVideoBarrageModel.VideoBarrage(ListEx.get(response.vVideoMessages, index, null));
                ListEx.add(items, barrage);
                KLog.debug(TAG, "VideoBarrage time[%d],content[%s]", barrage.messageTime, barrage.content);
            }
        }
        mVideoBarrageStoreRoom.addItems(items);
        if (back != null) {
            back.callBackInner(IVideoBarrageModel.RESPONSE_OK, mVideoBarrageStoreRoom.sub(getBarrageStartTime, getBarrageStartTime + 3000 - 1));
        }
    }

    /**
     * Sorts the given list in place by start, null pairs last, and folds overlapping or touching
     * ranges: (0,3000),(3000,6000),(9000,12000) becomes (0,6000),(9000,12000). The final run is
     * appended unconditionally, so the result holds at least one pair.
     */
    public static List<Pair<Long, Long>> merge(List<Pair<Long, Long>> intervals) {
        if (intervals == null) {
            return new ArrayList<>();
        }
        List<Pair<Long, Long>> result = new ArrayList<>();
        // sort by start time
        Collections.sort(
                intervals,
                (o1, o2) -> {
                    if (o1 == null || o2 == null) {
                        if (o1 == null) {
                            return 1;
                        }
                        return -1;
                    }
                    return o1.first.compareTo(o2.first);
                });
        long start = ListEx.get(intervals, 0, new Pair<>(0L, 0L)).first;
        long end = ListEx.get(intervals, 0, new Pair<>(0L, 0L)).second;
        for (Pair<Long, Long> time : intervals) {
            long s = time.first;
            long e = time.second;
            if (s <= end) { // merge
                end = Math.max(end, e);
            } else { // never merge
                ListEx.add(result, new Pair<>(start, end));
                start = s;
                end = e;
            }
        }
        ListEx.add(result, new Pair<>(start, end));
        return result;
    }

    /**
     * New cache mode serves from the store only when one section covers both startPosition and
     * startPosition + 3000, with the end exclusive. Section (0,6000) serves start 0, but start
     * 3000 goes to the network because 6000 is not below 6000.
     */
    private void realFetchVideoBarrage(long vid, long startPosition, IVideoBarrageModel.VideoBarrageCallBack<IVideoBarrageStoreRoom> back) {
        if (mUseNewBarrageCache) {
            boolean contains = false;
            for (int i = 0, count = mSectionList.size(); i < count; i++) {
                Pair<Long, Long> section = ListEx.get(mSectionList, i, null);
                if (section == null) {
                    continue;
                }
                if (section.first <= startPosition && section.second > startPosition) {
                    if (section.first <= (startPosition + 3000) && section.second > (startPosition + 3000)) {
                        contains = true;
                    }
                }
            }
            if (contains) {
                KLog.debug(TAG, "vb realFetchVideoBarrage begin[%d],end[%d]", startPosition, startPosition + 3000 - 1);
                back.callBackInner(IVideoBarrageModel.RESPONSE_OK, mVideoBarrageStoreRoom.sub(startPosition, startPosition + 3000 - 1));
            } else {
                getVideoMessage(vid, startPosition, startPosition, true, back);
            }
        } else {
            // Old mode trusts the store below mNexReqVideoMessagePosition. With next 7500 and
            // start 6000, 6999 < 7500 serves [6000, 8999] now, and since 8000 > 7500 it also
            // fetches from 7500, calling back later with [7500, 10499]. If startPosition + 999
            // reaches the next position, the request starts at startPosition.
            if (startPosition + 1000 - 1 < mNexReqVideoMessagePosition) {
                KLog.debug(TAG, "vb realFetchVideoBarrage begin[%d],end[%d]", startPosition, startPosition + 1000 - 1);
                back.callBackInner(IVideoBarrageModel.RESPONSE_OK, mVideoBarrageStoreRoom.sub(startPosition, startPosition + 3000 - 1));
                if (startPosition + 2000 > mNexReqVideoMessagePosition) {
                    getVideoMessage(vid, mNexReqVideoMessagePosition, startPosition, true, back);
                }
            } else {
                getVideoMessage(vid, startPosition, startPosition, true, back);
            }
        }
    }

    /**
     * The flag is read on the main thread, with true passed as the fallback.
     */
    public void onStart() {
        ThreadUtils.runOnMainThread(() -> {
            mUseNewBarrageCache = ServiceCenter.getService(IDynamicConfigModule.class).getBoolean(USE_NEW_BARRAGE_CACHE, true);
            KLog.info(TAG, "mUseNewBarrageCache: " + mUseNewBarrageCache);
        });
    }
}
