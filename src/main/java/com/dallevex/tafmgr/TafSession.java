/*
 * Holds a native session handle and routes every call to the native HandleInvokeEvent through
 * handleInvoke. create obtains the handle, each later event carries it, and release sends a
 * release event and zeroes it. Events reported through handleTafEvent are posted to the caller
 * thread's Handler and delivered to the callback there; resetSession clears both links.
 */
package com.dallevex.tafmgr;

import android.os.Handler;
import android.util.Log;

public class TafSession {
    private native long HandleInvokeEvent(long sessionContext, int evtType, byte[] evtData);

    private Handler mCallerThreadHandler = null;
    private ITafCallback mCallback = null;
    /**
     * 0 means no session: create leaves it 0 on failure, and release resets it.
     */
    private long mSessionContext = 0;
    private String TAG = "tafmod-TafSession";

    public TafSession(Handler callerThreadHandler) {
        mCallerThreadHandler = callerThreadHandler;
    }

    public void setTafCallback(ITafCallback tafCallback) {
        mCallback = tafCallback;
    }

    public void resetSession() {
        mCallerThreadHandler = null;
        mCallback = null;
    }

    /**
     * The native call's return value becomes the handle; a thrown exception and a zero result both
     * leave it 0 and are only logged.
     */
    public void create(int appid, long SdkVer, byte[] imei, byte[] mAppVer, byte[] HuyaUA, byte[] logPath) {
        try {
            mSessionContext = handleInvoke(TafInvoke.createInfo(appid, SdkVer, imei, mAppVer, HuyaUA, logPath));
        } catch (Exception e) {
            mSessionContext = 0;
            Log.e(TAG, "TafSession create exception:" + e.toString());
        }
        if (mSessionContext == 0) {
            Log.e(TAG, "TafSession create failed");
        }
    }

    public void release() {
        Log.i(TAG, "[call] TafSession release");
        handleInvoke(TafInvoke.releaseInfo());
        mSessionContext = 0;
    }

    /**
     * mCallback is read when the task runs, not when it is posted, so a resetSession in between
     * drops the event; with no handler nothing is posted.
     */
    public void handleTafEvent(final int reqNum, final int evtType, final byte[] evtData) {
        if (mCallerThreadHandler != null) {
            mCallerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onTafEvent(reqNum, evtType, evtData);
                    }
                }
            });
        }

    }

    /**
     * Returns 0 for a null event, or when the native method is missing or not linked, after
     * logging the cause.
     */
    public long handleInvoke(TafInvoke.TafInvokeEvent evt) {
        long ret = 0;
        try {
            if (evt != null) {
                ret = HandleInvokeEvent(mSessionContext, evt.evtType, evt.data);
            } else {
                Log.e(TAG, "[call] TafSession.handleInvoke pass null evt...");
            }
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "[call] TafSession.handleInvoke Crash:" + ((e.getMessage() != null) ? e.getMessage() : "null"));
        } catch (NoSuchMethodError e) {
            Log.e(TAG, "[call] TafSession.handleInvoke Crash:" + ((e.getMessage() != null) ? e.getMessage() : "null"));
        }
        return ret;
    }
}
