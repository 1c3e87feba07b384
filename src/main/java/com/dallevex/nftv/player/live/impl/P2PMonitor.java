/*
 * Watches P2P playback start-up and decides when playback may move from FLV back to P2P.
 * onSetFlvParamsNotify arms a 5.5 s timeout on a private handler thread. When it fires, the
 * callback gets switchP2pToFlv(-1), unless onRenderStart or onLeaveMedia has cancelled it first in
 * P2P mode. setP2pToFlvInfo records the time of each fallback and counts retries per uid, and
 * changeFlvModeToP2P allows P2P again only after a wait that doubles with each retry. Only the
 * retry map is guarded by mLock; the flags and the timestamp are not.
 */
package com.dallevex.nftv.player.live.impl;

import android.os.Handler;

import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.player.live.impl.config.ProxyConfig;
import com.hyex.collections.MapEx;

import java.util.HashMap;
import java.util.Map;

public class P2PMonitor {
    private static final String TAG = "P2PMonitor";
    /**
     * Milliseconds to wait for P2P render start before falling back to FLV.
     */
    private static final long TIME_OUT = 5500L;
    /**
     * Base wait of 240000 ms before trying P2P again.
     */
    private static final long FLV_TO_P2P_INTERVAL_TIME = 1000 * 60 * 4L;//每4分钟切换一次
    /**
     * Caps the exponent, so the longest wait is 2^4 × 4 min = 64 min.
     */
    private static final int RETRY_FLV_TO_P2P_MAX_TIMES = 4;
    public static final int P2P_HTTP_LINK_TIME_OUT = -1;


    private static P2PMonitor mInstance;

    private final Handler mHandler = KHandlerThread.newThreadHandler(TAG);

    /**
     * Starts as true, so the timeout does nothing until onSetFlvParamsNotify clears it.
     */
    private boolean mLeaveMedia;
    private boolean mIsP2PRenderStart;


    private IP2PMonitorCallback mCallback;

    /**
     * Zero means no fallback has been recorded yet, and changeFlvModeToP2P then returns false.
     */
    private long mChangeP2PToFlvTime = 0;
    /**
     * Fallback count per uid, guarded by mLock; the first fallback stores 0.
     */
    private Map<Integer, Integer> mRetryTimes = new HashMap<>();

    private Object mLock = new Object();


    public interface IP2PMonitorCallback {
        void switchP2pToFlv(int reason);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Skips the switch if media was left after the timeout was posted.
            if (mLeaveMedia){
                return;
            }
            KLog.info(TAG,"send OnSwitchP2pToFlvNotify");
            if (mCallback != null)
                mCallback.switchP2pToFlv(P2P_HTTP_LINK_TIME_OUT);
        }
    };

    private P2PMonitor() {
        mLeaveMedia = true;
    }

    public static P2PMonitor getInstance() {
        if (mInstance == null) {
            mInstance = new P2PMonitor();
        }
        return mInstance;
    }

    public void setCallback(IP2PMonitorCallback callback) {
        mCallback = callback;
    }

    /**
     * A positive uid with no recorded fallback returns false; a uid of 0 or less skips the lookup
     * and uses 0 retries.
     */
    public boolean changeFlvModeToP2P(int uid) {
        int retryTimes = 0;
        if(uid > 0){
            synchronized(mLock){
                if(!MapEx.containsKey(mRetryTimes, uid, false)){
                    return false;
                }

                retryTimes = MapEx.get(mRetryTimes, uid,0);
                if(retryTimes > RETRY_FLV_TO_P2P_MAX_TIMES){
                    retryTimes = RETRY_FLV_TO_P2P_MAX_TIMES;
                }
            }
        }
        if (mChangeP2PToFlvTime == 0) {
            KLog.warn(TAG, "Not found P2P to flv time,err!!!!");
            return false;
        }

        // For example, with 2 retries the fallback must be older than 2^2 × 240000 = 960000 ms,
        // which is 16 min.
        if ((System.currentTimeMillis() - mChangeP2PToFlvTime) > Math.pow(2,retryTimes) * FLV_TO_P2P_INTERVAL_TIME) {
            KLog.info(TAG, "Flv is normal ,so change to P2P Mode");
            return  true;
        }
        return false;
    }


    private void removeSwitchFlvCallbacks() {
        if (mHandler != null) {
            KLog.info(TAG, "remove call back!");
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * The timestamp is shared by all uids and is overwritten on every call. The count starts at 0
     * on a uid's first fallback and grows by one on each later fallback.
     */
    public void setP2pToFlvInfo(int uid) {
        mChangeP2PToFlvTime = System.currentTimeMillis();
        synchronized (mLock){
            if (mRetryTimes.containsKey(uid)) {
                int retryFlVToP2pTimes = mRetryTimes.get(uid);
                retryFlVToP2pTimes++;
                mRetryTimes.put(uid, retryFlVToP2pTimes);
            } else {
                mRetryTimes.put(uid,0);
            }
        }
    }

    public boolean isP2PRenderStart() {
        return mIsP2PRenderStart;
    }

    /**
     * Clears the proxy's P2P flags and all retry counts, but keeps mChangeP2PToFlvTime.
     */
    public void reset() {
        ProxyConfig.setP2pToFlv(false);
        ProxyConfig.setTempEnableP2PMode(false);
        synchronized (mLock){
            MapEx.clear(mRetryTimes);
        }
    }

    /**
     * Clears the render flag and arms the fallback timeout; only onRenderStart or onLeaveMedia in
     * P2P mode cancels it.
     */
    public void onSetFlvParamsNotify() {
        mLeaveMedia = false;
        mIsP2PRenderStart = false;
        mHandler.postDelayed(runnable, TIME_OUT);
        KLog.info(TAG, "onSetFlvParamsNotify postDelayed:" + TIME_OUT);
    }

    /**
     * Outside P2P mode the timeout stays armed and the render flag is left unchanged.
     */
    public void onRenderStart() {
        if (ProxyConfig.isP2P()) {
            removeSwitchFlvCallbacks();
            mIsP2PRenderStart = true;
        }
    }

    /**
     * In P2P mode, drops every pending message on the handler, including the timeout, and marks
     * render as started so later checks see no pending start.
     */
    public void onLeaveMedia() {
        if (ProxyConfig.isP2P()) {
            mLeaveMedia = true;
            mIsP2PRenderStart = true;
            if (mHandler != null)
                mHandler.removeCallbacksAndMessages(null);
        }
    }

}
