/*
 * Buffers compressed video frames for a hardware decoder in two lists: a fixed set of slots
 * holding the current group of pictures from its last head frame, and a growable work queue of
 * slots the decoder takes frames from. addToPool records each frame in the GOP list and, unless
 * GOP replay or a wait for the next head frame is active, in the work queue. The decoder takes the
 * oldest filled slot through getOMXDecoderData and hands it back through moveOMXDecoderData. When
 * the work queue reaches its cap, frames are thrown away by a strategy read from HYMedia, and a
 * listener hears when drops become risky and when the queue is small again. Several paths come in
 * two variants chosen by OMXAgent's optimization flag; the inner DataPoolStrategy grows and trims
 * the work queue by use, and SEI payloads sit in a small side list matched by pts.
 */
package com.dallevex.sdk.live.video.deprecate.OMXRealDecoder;

import com.dallevex.sdk.live.HYMedia;
import com.dallevex.sdk.live.utils.YCLog;
import com.dallevex.sdk.live.video.deprecate.OMXAgent;
import com.dallevex.sdk.live.video.harddecode.HYMConstant;

import java.util.ArrayList;
import java.util.Iterator;

public class OMXDecoderDataPool {
    private static String TAG = "OMXDecoderDataPool";

    /**
     * Static and overwritten by each constructor with that pool's cap; after construction, besides
     * logging, only initGopQueue reads it, to size the GOP list.
     */
    private static int GOP_MAX_SIZE = 120;
    private static int POOL_INIT_SIZE = 8;
    private static int POOL_MIN_SIZE = 2;
    /**
     * Growth cap for the work queue; throwing frames away starts once the list has reached it. The
     * constructor replaces this default with the HYMedia setting.
     */
    private int mPoolMaxSize = 120;
    private static final int SEI_MAX_SIZE = 10;
    /**
     * Computed once at class load from the initial GOP_MAX_SIZE, so it stays 120 * 5 = 600 even
     * after the constructor changes GOP_MAX_SIZE; onRiskThrowData fires only once mDataCnt exceeds
     * it.
     */
    private static int REPORT_RISK_SIZE = GOP_MAX_SIZE * 5;

    /**
     * Both callbacks run inside synchronized pool methods on the add path: onRiskThrowData once
     * when a frame was dropped with nothing left to throw away, onRiskRelieve when a later add
     * finds the work queue at POOL_INIT_SIZE entries or fewer.
     */
    public interface ISwitchWorkQueueListener {
        void onRiskRelieve();

        void onRiskThrowData();
    }

    /**
     * Changes only the growth cap; the list is not resized here, and expandCapacity fills up to
     * the new value on its next growth.
     */
    public void setPoolMaxSize(int size) {
        mPoolMaxSize = size;
    }

    private ISwitchWorkQueueListener mListener;

    public void setListener(ISwitchWorkQueueListener listener) {
        mListener = listener;
    }

    /**
     * Set by beginUseGopQueue while frames are replayed from the GOP list; while set, addToPool
     * keeps new frames out of the work queue. Only clearGopQueue resets it.
     */
    private boolean mDataFromGop = false;
    /**
     * Latched when the pool is at its cap, nothing could be thrown away and an IDR had been seen;
     * from then on each work-queue add is dropped until a GOP head frame or clearWorkQueue resets
     * it.
     */
    private boolean mQueueFull = false;
    /**
     * True from a GOP head frame until clearGopQueue; the GOP list records non-head frames only
     * while it is set, and both throw-away methods need it.
     */
    private boolean mHasIDRFrame = false;
    /**
     * Set by beginToNextIdr: addToPool then stores nothing in either list until the next GOP head
     * frame, whose clearGopQueue resets it.
     */
    private boolean mBeginNextIdr = false;
    /**
     * Counts frames since the last head frame, including ones that found no free GOP slot, so it
     * can exceed GOP_MAX_SIZE.
     */
    private int mGOPSize = 0; // GOP大小
    /**
     * Grows on every addToPool call; only clear() resets it.
     */
    private long mDataCnt = 0; //GOP+解码池数据总计
    /**
     * Set when a GOP head frame arrives during replay or while the queue is latched full; the work
     * queue then drops H.265 RASL frames until a frame passes that check.
     */
    private boolean mShouldSkipRASL = false;
    /**
     * Limits onRiskThrowData to one call until onRiskRelieve or clear() resets it.
     */
    private boolean mHasReportRisk = false;

    /**
     * A slot with mDirty set is taken as free to fill, one without it as a frame awaiting decode.
     * Filled slots are appended at the end, so they stay in arrival order and the first non-dirty
     * slot is the oldest.
     */
    private ArrayList<OMXDecoderData> mQueue = new ArrayList<OMXDecoderData>();//解码队列工作池
    /**
     * Always GOP_MAX_SIZE slots after construction; a slot with null mDataToDecode is free.
     */
    private ArrayList<OMXDecoderData> mGopQueue = new ArrayList<OMXDecoderData>();//GOP队列
    /**
     * Holds at most SEI_MAX_SIZE entries; addSeiDataPool drops the oldest to make room.
     */
    private ArrayList<OMXOpenSeiData> mSeiQueue = new ArrayList<>();

    //---------统计占用池大小---------//
    public synchronized int getPoolSize() {
        return mQueue.size();
    }

    /**
     * Frames put into the work queue minus those handed back through moveOMXDecoderData or thrown
     * away; unlike getPoolSize it leaves out free slots. Only clear() zeroes it, not
     * clearWorkQueue.
     */
    private int mRealQueueSize = 0;

    public int getRealQueueSize() {
        return mRealQueueSize;
    }

    /**
     * Counts frames the work queue refused: latched full, skipped as RASL, or dropped because
     * nothing could be thrown away. mDropBFrames counts non-reference frames removed to make room.
     */
    private int mRealDropSize;
    private int mDropBFrames;

    public int getRealDropSize() {
        return mRealDropSize;
    }

    public int getDropBFrames() {
        return mDropBFrames;
    }

    /**
     * These two counters are reset only here; clear() leaves them.
     */
    public void resetStatistic() {
        mRealDropSize = 0;
        mDropBFrames = 0;
    }
    //----------解码池优化的代码----------//

    private boolean mDecoderReady = true;

    /**
     * Read only by the throw-away paths: with the decoder-state strategy bit set, false here and
     * nothing thrown away makes them call beginToNextIdr.
     */
    public void setDecoderState(boolean ready) {
        mDecoderReady = ready;
    }

    //----------构造函数----------//
    public OMXDecoderDataPool() {
        // A setting of zero or less falls back to 120.
        int decoderPoolMaxSize = HYMedia.getInstance().getDecoderPoolMaxSize();
        mPoolMaxSize = decoderPoolMaxSize > 0 ? decoderPoolMaxSize : 120;
        GOP_MAX_SIZE = mPoolMaxSize;
        // Starts the work queue with POOL_INIT_SIZE = 8 slots, the same count the strategy takes
        // as its starting spare slots; expandPool does not use mDataPoolStrategy, so it may run
        // before the strategy exists.
        expandPool(POOL_INIT_SIZE);
        initGopQueue();
        mDataPoolStrategy = new DataPoolStrategy(POOL_INIT_SIZE);
        YCLog.info(TAG, "init OMXDecoderDataPool maxSize:" + mPoolMaxSize + ", gop:" + GOP_MAX_SIZE);
    }


    private void initGopQueue() {
        for (int i = 0; i < GOP_MAX_SIZE; i++) {
            OMXDecoderData data = new OMXDecoderData();
            mGopQueue.add(data);
        }
    }

    /**
     * Resets each slot's data but keeps the slots, and ends replay, the IDR-seen state and the IDR
     * wait; with mHasIDRFrame cleared, GOP recording and throw-away stay off until the next head
     * frame.
     */
    private void clearGopQueue() {
        for (int i = 0; i < mGopQueue.size(); i++) {
            OMXDecoderData data = mGopQueue.get(i);
            data.reset();
        }

        mDataFromGop = false;
        mHasIDRFrame = false;
        mBeginNextIdr = false;
        mGOPSize = 0;
    }

    /**
     * Looks at slot 0 only. After clearGopQueue a head frame lands in slot 0, since free slots are
     * searched from the front, but each swapGopQueueToWorkQueue moves that slot to the end, so
     * slot 0 then holds the following frame.
     */
    private boolean isGopQueueBeginWithIdr() {
        OMXDecoderData data = mGopQueue.get(0);
        return (data.mDataToDecode != null &&
                HYMConstant.isGopHeadFrame(data.mDataToDecode, data.mFrameType));
    }

    private boolean isEmptyGopQueue() {
        for (int i = 0; i < mGopQueue.size(); i++) {
            OMXDecoderData data = mGopQueue.get(i);
            if (data != null && data.mDataToDecode != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first free slot, or null once all slots are filled; callers then leave the frame
     * out of the GOP list.
     */
    private OMXDecoderData findInvalidDataFromGopQueue() {
        for (int i = 0; i < mGopQueue.size(); i++) {
            OMXDecoderData data = mGopQueue.get(i);
            if (data != null && data.mDataToDecode == null) {
                return data;
            }
        }
        return null;
    }

    /**
     * Filled slots stay packed at the front in arrival order, because new frames take the first
     * free slot and swapped slots go to the end, so this returns the oldest stored frame.
     */
    private OMXDecoderData findValiableDataFromGopQueue() {
        for (int i = 0; i < mGopQueue.size(); i++) {
            OMXDecoderData data = mGopQueue.get(i);
            if (data != null && data.mDataToDecode != null) {
                return data;
            }
        }
        return null;
    }

    //----------工作队列----------//
    private void expandPool(int expandSize) {
        for (int i = 0; i < expandSize; i++) {
            OMXDecoderData data = new OMXDecoderData();
            mQueue.add(data);
        }
    }

    /**
     * Keeps every slot but resets its data, lifts the full latch, and tells the strategy all slots
     * are spare; mRealQueueSize is left as it is.
     */
    private void clearWorkQueue() {
        int size = mQueue.size();
        for (int i = 0; i < size; i++) {
            OMXDecoderData data = mQueue.get(i);
            data.reset();
        }

        mQueueFull = false;
        mDataPoolStrategy.reset(size);
    }

    public synchronized void clearSeiQueue() {
        mSeiQueue.clear();
    }

    /**
     * Scans from the front and returns the first free slot in list order, or null when every slot
     * holds a frame.
     */
    private OMXDecoderData findDirtyData() {
        int size = mQueue.size();

        for (int i = 0; i < size; i++) {
            OMXDecoderData data = mQueue.get(i);
            if (data.mDirty) {
                return data;
            }
        }

        return null;
    }

    /**
     * 可能有多个线程同时添加到池中
     */
    public synchronized boolean addToPool(byte[] data, int len, long pts, int frameType, int codec,
                                          long userGroupId, long streamId, byte[] sei) {
        // The GOP list goes first because a head frame there resets mDataFromGop and
        // mBeginNextIdr, which lets that same head frame reach the work queue below.
        addToGopQueue(data, len, pts, frameType, codec, userGroupId, streamId);
        addSeiDataPool(sei, pts, userGroupId, streamId);
        // During replay or an IDR wait the frame stays out of the work queue and false is
        // returned.
        if(mDataFromGop || mBeginNextIdr) {
            YCLog.debug(TAG, "Do not add to work queue, because mDataFromGop = " + mDataFromGop + " mBeginNextIdr=" + mBeginNextIdr);
            return false;
        }
        // With the optimization flag on, the work-queue result is true on every path.
        return addToWorkQueue(data, len, pts, frameType, codec, userGroupId, streamId);
    }

    private void addSeiDataPool(byte[] data, long pts, long userGroupId, long streamId) {
        // Frames without SEI add nothing.
        if (data == null || data.length <= 0) {
            return;
        }

        OMXOpenSeiData seiData = new OMXOpenSeiData(data, pts, userGroupId, streamId);
        if (mSeiQueue.size() >= SEI_MAX_SIZE) {
            mSeiQueue.remove(0);
        }
        mSeiQueue.add(seiData);
    }

    //兼容去除解码池优化的代码
    public synchronized byte[] getSei(long userGroupId, long streamId, long ptsMs) {
        // Both variants return the payload at ptsMs and remove it along with every entry of
        // earlier pts; they differ only in which match wins when several share that pts.
        if (OMXAgent.getInstance().isOptimizationEnable()) {
            return getSeiInternalEx(userGroupId, streamId, ptsMs);
        }
        return getSeiInternal(userGroupId, streamId, ptsMs);
    }

    public synchronized byte[] getSeiInternal(long userGroupId, long streamId, long ptsMs) {
        byte[] data = null;
        // Walks newest to oldest, so removing by index never skips an entry; with several entries
        // at ptsMs the oldest is returned. Example: pts [10, 20, 30] and ptsMs 20 return the
        // payload at 20 and leave only 30.
        for (int i = mSeiQueue.size() - 1; i >= 0; i--) {
            OMXOpenSeiData seiData = mSeiQueue.get(i);
            if (seiData.mPts == ptsMs) {
                data = seiData.mSei;
                mSeiQueue.remove(seiData);
            }
            if (seiData.mPts < ptsMs) {
                mSeiQueue.remove(seiData);
            }
        }
        return data;
    }

    /**
     * 在添加到工作队列之前先添加到GOPQUEUE
     */
    private void addToGopQueue(byte[] data, int len, long pts, int frameType, int codec,
                               long userGroupId, long streamId) {
        mDataCnt++;

        // A head frame starts a new GOP. If the pool was replaying or latched full, the work queue
        // is emptied and RASL skipping is turned on, so decoding restarts from this head.
        if (HYMConstant.isGopHeadFrame(data, frameType)) {
            YCLog.info(TAG, "GOP Size = %d", mGOPSize);
            if (mDataFromGop || mQueueFull) {
                mShouldSkipRASL = true;
                clearWorkQueue();
            }
            // Clearing the GOP list also ends any replay or IDR wait, which is what lets addToPool
            // pass this head frame to the work queue.
            clearGopQueue();
            mHasIDRFrame = true;
            mQueueFull = false;

            OMXDecoderData newData = findInvalidDataFromGopQueue();
            if (newData != null) {
                newData.fillData(data, len, pts, frameType, codec, userGroupId, streamId);
            }
            mGOPSize = 1;
        } else {
            // Non-head frames are stored only after a head frame and outside an IDR wait; a frame
            // finding no free slot is counted in mGOPSize but not stored.
            if (mHasIDRFrame && !mBeginNextIdr) {
                mGOPSize++;
                OMXDecoderData newData = findInvalidDataFromGopQueue();
                if (newData != null) {
                    newData.fillData(data, len, pts, frameType, codec, userGroupId, streamId);
                }
            }
        }
    }

    //兼容去除解码池优化的代码
    private boolean addToWorkQueue(byte[] data, int len, long pts, int frameType, int codec,
                                   long userGroupId, long streamId) {
        if (OMXAgent.getInstance().isOptimizationEnable()) {
            return addToWorkQueueInternalEx(data, len, pts, frameType, codec, userGroupId, streamId);
        }
        return addToWorkQueueInternal(data, len, pts, frameType, codec, userGroupId, streamId);
    }

    private boolean addToWorkQueueInternal(byte[] data, int len, long pts, int frameType, int codec,
                                           long userGroupId, long streamId) {
        // Returns false only from this check and the RASL check below; every later path returns
        // true, including the drop counted further down.
        if (mQueueFull) {
            YCLog.info(TAG, "add to work queue failed queue size:" + mQueue.size());
            mRealDropSize++;
            return false;
        }

        if (mShouldSkipRASL &&
                codec == HYMConstant.MEDIA_CODEC_H265 &&
                HYMConstant.isHevcRASL(data)) {
            YCLog.info(TAG, "this frame is RASL from hevc, this frame should skip ");
            mRealDropSize++;
            return false;
        }

        // Any frame reaching here ends RASL skipping, so only RASL frames right after the new head
        // are dropped.
        mShouldSkipRASL = false;

        // Reuses a free slot when there is one; otherwise the list grows up to mPoolMaxSize, and
        // past that frames are thrown away.
        OMXDecoderData newData = findDirtyData();
        if (newData == null) {
            int size = mQueue.size();
            // The new frame gets a fresh slot, then expandCapacity tops the list up. Example: cap
            // 120 and 9 slots after the append add 111 free slots.
            if (size < mPoolMaxSize) {
                YCLog.info(TAG, "expand capacity size:" + size);
                newData = new OMXDecoderData();
                newData.fillData(data, len, pts, frameType, codec, userGroupId, streamId);
                mQueue.add(newData);
                mDataPoolStrategy.expandCapacity();
                mRealQueueSize++;
            } else {
                YCLog.info(TAG, "pool full:" + mQueue.size());
                //throw away frames to make room
                int throwNum = throwAwayFrame();
                mRealQueueSize -= throwNum;
                if (throwNum > 0) {
                    newData = new OMXDecoderData();
                    newData.fillData(data, len, pts, frameType, codec, userGroupId, streamId);
                    mQueue.add(newData);
                    // throwNum entries left the list and one was added, so the strategy restarts
                    // with throwNum - 1 spare slots. Example: 5 thrown gives 4.
                    mDataPoolStrategy.reset(throwNum - 1);
                    mRealQueueSize++;
                } else {
                    // Nothing could be thrown away; the risk callback fires once, and only after
                    // more than REPORT_RISK_SIZE frames since clear().
                    if (mListener != null &&
                            mDataCnt > REPORT_RISK_SIZE &&
                            !mHasReportRisk) {
                        mHasReportRisk = true;
                        mListener.onRiskThrowData();
                    }

                    // Before any IDR the frame is dropped alone and the next one tries again. If
                    // throwAwayFrame just started an IDR wait, mHasIDRFrame is already false here.
                    if (mHasIDRFrame) {
                        YCLog.info(TAG, "real throw away data");
                        mQueueFull = true;
                    } else {
                        YCLog.info(TAG, "real throw away data, because not find IDR");
                    }

                    mRealDropSize++;
                }
            }
        } else {
            // Moving the slot to the end after filling keeps filled slots in arrival order, so the
            // decoder takes the oldest first.
            mQueue.remove(newData);
            newData.fillData(data, len, pts, frameType, codec, userGroupId, streamId);
            mQueue.add(newData);
            mDataPoolStrategy.updateDirty(1);
            mRealQueueSize++;
        }

        // mQueue.size() includes free slots, so relief needs the list itself to shrink to 8 or
        // fewer, through throwing away or the strategy's shrink.
        if (mHasReportRisk && mQueue.size() <= POOL_INIT_SIZE) {
            if (mListener != null) {
                mHasReportRisk = false;
                mListener.onRiskRelieve();
            }
        }
        return true;
    }

    /**
     * Reads the strategy bits on each call. Without the next-GOP bit, B frames go first; with the
     * try-best bit, a zero result falls back to the other method. Example: next-GOP and try-best
     * set and no head frame in the queue, so non-reference frames are tried next.
     */
    private int throwAwayFrame() {
        int throwNum;
        int strategy = HYMedia.getInstance().getDropFrameStrategy();
        boolean tryBest = HYMConstant.judgeBitEqualOne(strategy, HYMConstant.STRATEGY_DROP_TRY_BEST);
        boolean byDecoderState = HYMConstant.judgeBitEqualOne(strategy, HYMConstant.STRATEGY_DROP_BY_DECODER_STATE);
        boolean dropToNextGop = HYMConstant.judgeBitEqualOne(strategy, HYMConstant.STRATEGY_DROP_TONEXTGOP);
        if (dropToNextGop) {
            throwNum = throwAwayToNextGop();
        } else {
            throwNum = throwAwayBFrame();
            mDropBFrames += throwNum;
        }
        if (tryBest && throwNum == 0) {
            if (dropToNextGop) {
                throwNum = throwAwayBFrame();
                mDropBFrames += throwNum;
            } else {
                throwNum = throwAwayToNextGop();
            }
        }
        YCLog.info(TAG, "throwAwayFrame strategy:" + strategy +
                " tryDropBest:" + tryBest +
                " dropToNextGopFirst:" + dropToNextGop +
                " dropByDecoder:" + byDecoderState +
                " mDecoderReady:" + mDecoderReady +
                " num:" + throwNum);
        // With the decoder-state bit set, a decoder marked not ready and nothing thrown, both
        // lists are cleared and input waits for the next IDR; the caller then sees 0.
        if (byDecoderState && !mDecoderReady && throwNum == 0) {
            beginToNextIdr();
        }

        return throwNum;
    }

    /**
     * 丢除池里B帧数据
     */
    private int throwAwayBFrame() {
        //丢整个池里的b帧
        int i = mQueue.size() - 1;
        int throwCnt = 0;
        // Walks backward so removal by index skips nothing; removed slots leave the list, which
        // shrinks by throwCnt. Unlike the Ex variant it does not check isDecoding.
        for (; i >= 0; i--) {
            OMXDecoderData tmpData = mQueue.get(i);
            if (mHasIDRFrame &&
                    tmpData != null &&
                    HYMConstant.isNoReferenceFrame(tmpData.mDataToDecode, tmpData.mCodec)) {
                tmpData.reset();
                mQueue.remove(tmpData);
                throwCnt++;
            }
        }
        YCLog.info(TAG, "Throw away B Frame = %d", throwCnt);

        return throwCnt;
    }

    /**
     * 丢弃队列中最后一个GOP头之前的数据
     */
    private int throwAwayToNextGop() {
        if (!mHasIDRFrame) {//保证出现过关键帧才能丢
            return 0;
        }
        int i = mQueue.size() - 1;
        int throwCnt = 0;
        boolean findHeader = false;
        // Scans from the end; all head frames and the entries after the newest head are kept, and
        // each non-decoding entry before it is reset and removed. Example: [P1, P2, I3, P4] keeps
        // I3 and P4 and throws 2.
        for (; i >= 0; i--) {
            OMXDecoderData tmpData = mQueue.get(i);
            if (tmpData != null &&
                    HYMConstant.isGopHeadFrame(tmpData.mDataToDecode, tmpData.mFrameType)) {
                findHeader = true;
                continue;
            }

            if (findHeader &&
                    tmpData != null &&
                    !tmpData.isDecoding()) {
                tmpData.reset();
                mQueue.remove(tmpData);
                throwCnt++;
            }
        }
        YCLog.info(TAG, "throwAwayToNextGop Frame = %d", throwCnt);

        return throwCnt;
    }

    //----------解码池代码----------//
    public synchronized void beginUseGopQueue() {
        // Replay starts only if slot 0 holds a head frame; after swaps have taken the first frames
        // it does not, and the pool waits for the next IDR instead.
        if (isGopQueueBeginWithIdr()) {
            YCLog.info(TAG, "begin use gop");
            // The work queue is emptied first so decoding restarts from the stored head, which the
            // swap below moves in.
            clearWorkQueue();
            if (!isEmptyGopQueue()) {
                YCLog.info(TAG, "has gop and size = %d", mGOPSize);
                mDataFromGop = true;
            }
            swapGopQueueToWorkQueue();

        } else {
            YCLog.info(TAG, "GOP has used by other, the GOP is dirty");
            beginToNextIdr();
        }
    }

    /**
     * Moves one frame per call, the oldest stored, into the work queue, passing by addToPool's
     * replay check, and returns its slot to the end of the GOP list. The slot is reset only after
     * addToWorkQueue has read its fields.
     */
    public synchronized void swapGopQueueToWorkQueue() {
        OMXDecoderData newData = findValiableDataFromGopQueue();
        if (newData == null || newData.mDataToDecode == null) {
            return;
        }

        YCLog.info(TAG, "swap Gop queue to work queue");

        addToWorkQueue(newData.mDataToDecode, newData.mLen, newData.mPts, newData.mFrameType, newData.mCodec,
                newData.mUserGroupId, newData.mStreamId);

        mGopQueue.remove(newData);
        newData.reset();
        mGopQueue.add(newData);
    }

    /**
     * 从解码池拿位置解码
     */
    //兼容去除解码池优化的代码
    public synchronized OMXDecoderData getOMXDecoderData() {
        if (OMXAgent.getInstance().isOptimizationEnable()) {
            return getOMXDecoderDataInternalEx();
        }
        return getOMXDecoderDataInternal();
    }

    /**
     * Returns the first slot without mDirty, the oldest filled one, or null when none waits; the
     * slot stays in the list until moveOMXDecoderData.
     */
    private OMXDecoderData getOMXDecoderDataInternal() {
        int size = mQueue.size();

        OMXDecoderData data = null;
        for (int i = 0; i < size; i++) {
            data = mQueue.get(i);
            if (data.mDirty == false) {
                return data;
            }
        }
        return null;
    }

    /**
     * 解码完后放回队列
     */
    public synchronized void moveOMXDecoderData(OMXDecoderData data) {
        // The slot goes to the end as free and mRealQueueSize drops by one.
        mQueue.remove(data);
        mQueue.add(data);
        data.reset();
        mRealQueueSize--;
        // updateDirty and updateDirtyEx have identical bodies, so the branch only picks which of
        // the two runs.
        if (OMXAgent.getInstance().isOptimizationEnable()) {
            mDataPoolStrategy.updateDirty(-1);
        } else {
            mDataPoolStrategy.updateDirtyEx(-1);
        }
    }

    //----------公共函数----------//
    public synchronized void clear() {
        // Unlike beginToNextIdr it starts no IDR wait and also resets counters; the drop
        // statistics stay.
        YCLog.info(TAG, "clear omx decoder data pool");
        clearGopQueue();
        clearWorkQueue();
        mShouldSkipRASL = false;
        mHasReportRisk = false;
        mDataCnt = 0;
        mRealQueueSize = 0;
    }


    /**
     * True only for non-reference frames, and only after an IDR has been seen. codec is the
     * frame's HYMConstant.MEDIA_CODEC_H264 or MEDIA_CODEC_H265, as given to addToPool.
     */
    public boolean isThrowableFrame(byte[] data, int codec) {
        return (mHasIDRFrame && HYMConstant.isNoReferenceFrame(data, codec));
    }

    /**
     * True when frames have arrived but no head frame since clear() or since an IDR wait began,
     * because clearGopQueue also clears mHasIDRFrame.
     */
    public boolean isPlayingNoGopStream() {
        return (!mHasIDRFrame && mDataCnt > 0);
    }

    public synchronized void beginToNextIdr() {
        YCLog.info(TAG, "begin to next IDR");
        // Before any IDR it only logs. After one, the wait flag is set after clearGopQueue, which
        // would otherwise reset it.
        if (mHasIDRFrame) {
            clearGopQueue();
            clearWorkQueue();
            mBeginNextIdr = true;
        }
    }

    /**
     * 动态调整策略
     */
    class DataPoolStrategy {
        private int UPDATE_INTERVAL = POOL_INIT_SIZE;
        private int mMaxDirty;
        private int mUsed;
        private int mTime = 0;
        private int mMaxUsedInterval = 0;

        public DataPoolStrategy(int maxDirty) {
            mMaxDirty = maxDirty;
            mUsed = 0;
        }

        public void reset(int maxDirty) {
            mMaxDirty = maxDirty;
            mUsed = 0;
            mTime = 0;
            mMaxUsedInterval = 0;
        }

        /**
         * Called right after a fresh slot was appended. Below 8 slots it tops up to 8; otherwise
         * it grows straight to mPoolMaxSize, and at the cap it only restarts the window. Example:
         * 5 slots get 3 more and mMaxDirty 3.
         */
        public void expandCapacity() {
            int size = mQueue.size();
            if (size < POOL_INIT_SIZE) {
                expandPool(POOL_INIT_SIZE - size);
                mMaxDirty = POOL_INIT_SIZE - size;
                mUsed = 0;
                mMaxUsedInterval = 0;
            } else if (size < mPoolMaxSize) {
                expandPool(mPoolMaxSize - size);
                mMaxDirty = mPoolMaxSize - size;
                mUsed = 0;
                mMaxUsedInterval = 0;
            }
            mTime = 0;
        }

        public void updateDirty(int usedDelta) {
            // usedDelta is signed. Example: mMaxDirty 8 and a peak of 3 used over the last 8
            // updates gives a shrink request of 5.
            mTime++;
            mUsed += usedDelta;
            mMaxUsedInterval = mMaxUsedInterval <= mUsed ? mUsed : mMaxUsedInterval;
            if (mTime >= UPDATE_INTERVAL) {
                shirkCapacity(mMaxDirty - mMaxUsedInterval);
                mTime = 0;
            }
        }

        /**
         * Requests of 1 or less just restart the window. Otherwise it returns only when the list
         * has at most POOL_MIN_SIZE = 2 entries, keeping the counters. Past that it removes every
         * free slot, not just shirkSize, and lowers mMaxDirty by that count, possibly below zero.
         * Example: 2 entries and a request of 3 return; 6 entries and 5 proceed.
         */
        public void shirkCapacity(int shirkSize) {
            if (shirkSize <= 1) {
                mUsed = 0;
                mMaxUsedInterval = 0;
                return;
            }
            int queueSize = mQueue.size();
            if (((queueSize - shirkSize) < POOL_MIN_SIZE) && ((queueSize - POOL_MIN_SIZE)) <= 0) {
                return;
            }
            Iterator<OMXDecoderData> itor = mQueue.iterator();
            int decreaseNum = 0;
            while (itor.hasNext()) {
                OMXDecoderData data = itor.next();
                if (data.mDirty) {
                    itor.remove();
                    decreaseNum++;
                }
            }
            mMaxDirty = mMaxDirty - decreaseNum;
            mUsed = 0;
            mMaxUsedInterval = 0;
        }

        //兼容去除解码池优化的代码 START
        public void updateDirtyEx(int usedDelta) {
            mTime++;
            mUsed += usedDelta;
            mMaxUsedInterval = mMaxUsedInterval <= mUsed ? mUsed : mMaxUsedInterval;
            if (mTime >= UPDATE_INTERVAL) {
                shirkCapacityEx(mMaxDirty - mMaxUsedInterval);
                mTime = 0;
            }
        }

        public void shirkCapacityEx(int shirkSize) {
            if (shirkSize <= 1) {
                mUsed = 0;
                mMaxUsedInterval = 0;
                return;
            }
            int queueSize = mQueue.size();
            if (((queueSize - shirkSize) < POOL_MIN_SIZE) && ((queueSize - POOL_MIN_SIZE)) <= 0) {
                return;
            }
            Iterator<OMXDecoderData> itor = mQueue.iterator();
            int decreaseNum = 0;
            while (itor.hasNext()) {
                OMXDecoderData data = itor.next();
                if (data.mDirty) {
                    itor.remove();
                    decreaseNum++;
                }
            }
            mMaxDirty = mMaxDirty - decreaseNum;
            mUsed = 0;
            mMaxUsedInterval = 0;
        }
        //兼容去除解码池优化的代码 END
    }

    /**
     * Created in the constructor; every work-queue change reports to it.
     */
    private DataPoolStrategy mDataPoolStrategy;

    /**
     * 兼容去除解码池优化的代码 Start
     */
    public synchronized byte[] getSeiInternalEx(long userGroupId, long streamId, long ptsMs) {
        byte[] data = null;
        Iterator<OMXOpenSeiData> iterator = mSeiQueue.iterator();
        while (iterator.hasNext()) {
            OMXOpenSeiData seiData = iterator.next();
            if (seiData.mPts == ptsMs) {
                data = seiData.mSei;
                iterator.remove();
            }
            if (seiData.mPts < ptsMs) {
                iterator.remove();
            }
        }
        return data;
    }

    OMXDecoderData findDirtyDataEx() {
        for (OMXDecoderData data : mQueue) {
            if (data.mDirty) {
                return data;
            }
        }
        return null;
    }

    /**
     * Unlike addToWorkQueueInternal it returns true on every path, throws away with the in-place
     * Ex methods, and reports 1 - throwNum to the strategy instead of restarting it. Example: 3
     * slots freed and one frame added give -2.
     */
    boolean addToWorkQueueInternalEx(byte[] data, int len, long pts, int frameType, int codec,
                                     long userGroupId, long streamId) {
        if (mQueueFull) {
            YCLog.info(TAG, "add to work queue ex failed queue size:" + mQueue.size());
            mRealDropSize++;
            return true;
        }

        if (mShouldSkipRASL &&
                codec == HYMConstant.MEDIA_CODEC_H265 &&
                HYMConstant.isHevcRASL(data)) {
            YCLog.info(TAG, "this frame is RASL from hevc, this frame should skip ");
            mRealDropSize++;
            return true;
        }

        mShouldSkipRASL = false;

        OMXDecoderData newData = findDirtyDataEx();
        if (newData == null) {
            int size = mQueue.size();
            if (size < mPoolMaxSize) {
                YCLog.info(TAG, "expand capacity ex size:" + size);
                newData = new OMXDecoderData();
                newData.fillData(data, len, pts, frameType, codec, userGroupId, streamId);
                mQueue.add(newData);
                mDataPoolStrategy.expandCapacity();
                mRealQueueSize++;
            } else {
                YCLog.info(TAG, "pool full ex:" + mQueue.size());
                //throw away frames to make room
                int throwNum = throwAwayFrameEx();
                mRealQueueSize -= throwNum;
                if (throwNum > 0) {
                    newData = new OMXDecoderData();
                    newData.fillData(data, len, pts, frameType, codec, userGroupId, streamId);
                    mQueue.add(newData);
                    mDataPoolStrategy.updateDirtyEx(1 - throwNum);
                    mRealQueueSize++;
                } else {
                    if (mListener != null &&
                            mDataCnt > REPORT_RISK_SIZE &&
                            !mHasReportRisk) {
                        mHasReportRisk = true;
                        mListener.onRiskThrowData();
                    }

                    if (mHasIDRFrame) {
                        YCLog.info(TAG, "real throw away data ex");
                        mQueueFull = true;
                    } else {
                        YCLog.info(TAG, "real throw away data, because not find IDR ex");
                    }

                    mRealDropSize++;
                }
            }
        } else {
            mQueue.remove(newData);
            newData.fillData(data, len, pts, frameType, codec, userGroupId, streamId);
            mQueue.add(newData);
            mDataPoolStrategy.updateDirtyEx(1);
            mRealQueueSize++;
        }

        if (mHasReportRisk && mQueue.size() <= POOL_INIT_SIZE) {
            if (mListener != null) {
                mHasReportRisk = false;
                mListener.onRiskRelieve();
            }
        }
        return true;
    }

    /**
     * Marks the returned slot as decoding; both Ex throw-away methods skip slots so marked.
     */
    private OMXDecoderData getOMXDecoderDataInternalEx() {
        for (OMXDecoderData data : mQueue) {
            if (!data.mDirty) {
                data.setDecoding(true);
                return data;
            }
        }
        return null;
    }

    /**
     * Same bit handling as throwAwayFrame, using the Ex methods.
     */
    private int throwAwayFrameEx() {
        int throwNum;
        int strategy = HYMedia.getInstance().getDropFrameStrategy();
        boolean tryBest = HYMConstant.judgeBitEqualOne(strategy, HYMConstant.STRATEGY_DROP_TRY_BEST);
        boolean byDecoderState = HYMConstant.judgeBitEqualOne(strategy, HYMConstant.STRATEGY_DROP_BY_DECODER_STATE);
        boolean dropToNextGop = HYMConstant.judgeBitEqualOne(strategy, HYMConstant.STRATEGY_DROP_TONEXTGOP);
        if (dropToNextGop) {
            throwNum = throwAwayToNextGopEx();
        } else {
            throwNum = throwAwayBFrameEx();
            mDropBFrames += throwNum;
        }
        if (tryBest && throwNum == 0) {
            if (dropToNextGop) {
                throwNum = throwAwayBFrameEx();
                mDropBFrames += throwNum;
            } else {
                throwNum = throwAwayToNextGopEx();
            }
        }
        YCLog.info(TAG, "throwAwayFrameEx strategy:" + strategy +
                " tryDropBest:" + tryBest +
                " dropToNextGopFirst:" + dropToNextGop +
                " dropByDecoder:" + byDecoderState +
                " mDecoderReady:" + mDecoderReady +
                " num:" + throwNum);
        if (byDecoderState && !mDecoderReady && throwNum == 0) {
            beginToNextIdr();
        }

        return throwNum;
    }

    /**
     * Resets matching slots in place rather than removing them, so the list keeps its length and a
     * for-each loop can walk it.
     */
    private int throwAwayBFrameEx() {
        //丢整个池里的b帧
        int throwCnt = 0;
        for (OMXDecoderData tmpData : mQueue) {
            if (mHasIDRFrame &&
                    tmpData != null &&
                    !tmpData.isDecoding() &&
                    HYMConstant.isNoReferenceFrame(tmpData.mDataToDecode, tmpData.mCodec)) {
                tmpData.reset();
                throwCnt++;
            }
        }
        YCLog.info(TAG, "Throw away B Frame ex = %d", throwCnt);

        return throwCnt;
    }

    /**
     * Scans from the front and stops at the first head frame, so only non-decoding entries before
     * the oldest head are reset. Example: [P1, P2, I3, P4, I5] resets P1 and P2 here, while
     * throwAwayToNextGop removes P1, P2 and P4.
     */
    private int throwAwayToNextGopEx() {
        if (!mHasIDRFrame) {//保证出现过关键帧才能丢
            return 0;
        }
        int throwCnt = 0;
        for (OMXDecoderData tmpData : mQueue) {
            if (tmpData == null) {
                continue;
            }
            if (HYMConstant.isGopHeadFrame(tmpData.mDataToDecode, tmpData.mFrameType)) {
                break;
            }

            if (!tmpData.isDecoding()) {
                tmpData.reset();
                throwCnt++;
            }
        }
        YCLog.info(TAG, "throwAwayToNextGop Frame ex = %d", throwCnt);
        return throwCnt;
    }
    /** 兼容去除解码池优化的代码 End */
}
