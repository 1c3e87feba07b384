/*
 * Wraps a native library behind a worker thread. init loads the library once per process and
 * copies the app identity into fields. It then starts a HandlerThread and builds a TafSession
 * bound to that thread's Handler. Next it pushes the preset access points, the log level, the
 * create call and the version into the session, in that order. Events the session reports come
 * back through onTafEvent on the worker thread and are fanned out as Messages to each registered
 * Handler; deInit releases the session and drains the worker queue before quitting its looper.
 */
package com.dallevex.tafmgr;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

public class TafMgrImpl implements ITafCallback {
    /**
     * Result codes returned by loadLibray; each failure code names the kind of Throwable caught on
     * the last attempt.
     */
    public static final int Load_Successed = 0;
    public static final int SecurityException = 1;
    public static final int UnsatisfiedLinkError = 2;
    public static final int NullPointerException = 3;
    public static final int UnknownError = 4;

    private String TAG = "tafmod-TafMgrImpl";

    /**
     * Static, so every instance shares the context passed to the most recent first-time init that
     * got past library loading.
     */
    private static Context mContext = null;

    private byte[] mHuYaUA = null;
    private byte[] mIMEI = null;
    private byte[] mLogPath = null;
    private int mAppid = 0;
    private long mSdkVersion = 0L;
    /**
     * Set only after init has made all its session calls; it gates deInit and the immediate
     * forwarding in logLevel.
     */
    private boolean mInited = false;

    // 如下几个参数是初始化前预置的. init后调用的设置函数, 需要调用tsession 接口设置.
    private int mWupPort = 0;
    private int mWsPort = 0;
    /**
     * Sent to the session during init, and again whenever logLevel is called after init.
     */
    private int mLogLevel = TafInvoke.TafLogLevel.LOG_INFO;
    private byte[] mWupAddress = null;
    private byte[] mWsAddress = null;
    private byte[] mTafMgrVersion = null;
    private byte[] mAppName;
    private byte[] mAppVer;

    /**
     * Targets for sendMessage; addMsgHandler keeps nulls and duplicates out, and every access
     * holds the instance lock.
     */
    private ArrayList<Handler> mMsgHandlers;
    private TafSession mTafSession = null;
    private HandlerThread mWorkThread = null;
    private Handler mThreadHandler = null;
    /**
     * Written by the terminate task on the worker thread and polled by the thread running deInit,
     * so both sides go through the instance lock.
     */
    private boolean mTerminateFlag = false;

    /**
     * Static, so the native library is loaded at most once per process across instances; it turns
     * true only after a successful load.
     */
    private static boolean mIsLoadLib = false;

    public boolean isLoadLibaray() {
        return mIsLoadLib;
    }

    public boolean isInited() {
        return mInited;
    }

    public TafMgrImpl() {
        mMsgHandlers = new ArrayList<Handler>();
        mInited = false;
    }

    /**
     * Tries System.loadLibrary up to three times and stops at the first success. The result is the
     * code of the last attempt: two failures followed by a success give Load_Successed, while
     * three failures give the code of the third exception.
     */
    private int loadLibray(String fileName) {
        int ret = Load_Successed;
        for (int i = 0; i < 3; i++) {
            try {
                System.loadLibrary(fileName);
                ret = Load_Successed;
                Log.i(TAG, "[call] TafMgrImpl LoadLibrary complete");
                break;
            } catch (UnsatisfiedLinkError e) {
                ret = UnsatisfiedLinkError;
                Log.e(TAG, "[call] TafMgrImpl LoadLibrary failed, " +
                        "UnsatisfiedLinkError:" + ((e.getMessage() != null) ? e.getMessage() : "null"));
            } catch (SecurityException e) {
                ret = SecurityException;
                Log.e(TAG, "[call] TafMgrImpl LoadLibrary failed, " +
                        "SecurityException:" + ((e.getMessage() != null) ? e.getMessage() : "null"));
            } catch (NullPointerException e) {
                ret = NullPointerException;
                Log.e(TAG, "[call] TafMgrImpl LoadLibrary failed, " +
                        "NullPointerException:" + ((e.getMessage() != null) ? e.getMessage() : "null"));
            } catch (Throwable e) {
                ret = UnknownError;
                Log.e(TAG, "[call] TafMgrImpl LoadLibrary failed, " +
                        "UnknownError:" + e);
            }
        }

        return ret;
    }

    synchronized public void init(Context Ctx, int appid, long SdkVer, byte[] imei, byte[] AppVer, byte[] HuYaUA, byte[] LogPath) {
        // A failed load returns before anything is set, leaving mInited false, so a later init
        // call retries the load.
        if (!mIsLoadLib) {
            int LoadRet = loadLibray("hytafmgr");
            if (LoadRet != Load_Successed) {
                return;
            }
            mIsLoadLib = true;
        }
        if (!mInited) {
            setAppid(appid);
            setImei(imei);
            setSdkVersion(SdkVer);
            setAppVersion(AppVer);
            setHuYaUA(HuYaUA);
            setLogPath(LogPath);
            mContext = Ctx;
            initWorkThread();
            // The session gets the worker thread's Handler, so the events it posts, and thus
            // onTafEvent, run on that thread.
            mTafSession = new TafSession(mThreadHandler);
            mTafSession.setTafCallback(this);

            // Access points stored by apInfo are forwarded only if both port and address were set:
            // type 0 for the wup pair, type 1 for the ws pair. These and the log level go out
            // before create, while the session context is still 0.
            if (mWupPort != 0 && mWupAddress != null) {
                mTafSession.handleInvoke(TafInvoke.apInfo(0, mWupPort, mWupAddress));
            }

            if (mWsPort != 0 && mWsAddress != null) {
                mTafSession.handleInvoke(TafInvoke.apInfo(1, mWsPort, mWsAddress));
            }

            mTafSession.handleInvoke(TafInvoke.logLevel(mLogLevel));
            mTafSession.create(appid, SdkVer, imei, AppVer, HuYaUA, LogPath);
            // create has just stored the session handle, so this version event is sent with that
            // handle.
            mTafSession.handleInvoke(TafInvoke.versionInfo(mTafMgrVersion));

            mInited = true;
        }
    }

    /**
     * Release runs first, while the session still has its handler and callback; deinitWorkThread
     * then drains and stops the worker and clears both.
     */
    public void deInit() {
        if (mInited) {
            mTafSession.release();
            mInited = false;
            deinitWorkThread();
        }
    }

    private void initWorkThread() {
        synchronized (this) {
            if (mWorkThread == null) {
                mWorkThread = new HandlerThread("TafMgrImp");
                mWorkThread.start();
                mThreadHandler = new Handler(mWorkThread.getLooper());
            }
        }
    }

    private void deinitWorkThread() {
        // Posts a marker task and waits for it, so tasks already queued on the worker run before
        // the looper quits; the wait gives up after about 500 ms.
        sendTerminateTask();
        waitForThreadTerminate(500);
        synchronized (this) {
            if (mWorkThread != null) {
                mWorkThread.getLooper().quit();
                mWorkThread = null;
                mThreadHandler = null;
                // With its handler and callback cleared, the session no longer posts later events
                // to the quit looper.
                mTafSession.resetSession();
            }
        }
    }

    public void setTerminateFlag(boolean flag) {
        synchronized (this) {
            mTerminateFlag = flag;
        }
    }

    public boolean getTerminateFlag() {
        boolean flag;
        synchronized (this) {
            flag = mTerminateFlag;
        }
        return flag;
    }

    private void sendTerminateTask() {
        // Clears the flag before posting, so a true value left by an earlier shutdown cannot end
        // the wait early.
        setTerminateFlag(false);
        submitTask(new Runnable() {
            public void run() {
                setTerminateFlag(true);
            }
        });
    }

    private void waitForThreadTerminate(int timeout) {
        // Polls in 5 ms steps, so a 500 ms timeout gives 100 checks; it returns as soon as the
        // marker task has run and does not report a timeout.
        int count = timeout / 5;
        for (int i = 0; i < count; i++) {
            if (getTerminateFlag()) {
                break;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

    private void submitTask(Runnable runnable) {
        synchronized (this) {
            // Once deinitWorkThread has nulled the handler, submitted tasks are dropped without
            // running.
            if (mThreadHandler == null) {
                return;
            }
            mThreadHandler.post(runnable);
        }
    }

    public Context getAppContext() {
        return mContext;
    }

    public TafSession getTSession() {
        return mTafSession;
    }

    /**
     * Stores a private copy of the bytes; null or empty input keeps the earlier value.
     * setAppVersion, setHuYaUA and setLogPath follow the same rule.
     */
    void setImei(byte[] imei) {
        if (imei != null && imei.length > 0) {
            int len = imei.length;
            byte[] buf = new byte[len];
            System.arraycopy(imei, 0, buf, 0, len);
            mIMEI = buf;
        }
    }

    public byte[] getImei() {
        return mIMEI;
    }

    public void setAppid(int id) {
        mAppid = id;
    }

    public int getAppid() {
        return mAppid;
    }

    /**
     * Kept as given and used only during init, so a call made after init does not reach the
     * session.
     */
    public void setVersion(byte[] ver) {
        mTafMgrVersion = ver;
    }

    public void setSdkVersion(long ver) {
        mSdkVersion = ver;
    }

    public long getSdkVersion() {
        return mSdkVersion;
    }

    void setAppVersion(byte[] appVer) {
        if (appVer != null && appVer.length > 0) {
            int len = appVer.length;
            byte[] buf = new byte[len];
            System.arraycopy(appVer, 0, buf, 0, len);
            mAppVer = buf;
        }
    }

    public byte[] getAppVersion() {
        return mAppVer;
    }

    void setHuYaUA(byte[] ua) {
        if (ua != null && ua.length > 0) {
            int len = ua.length;
            byte[] buf = new byte[len];
            System.arraycopy(ua, 0, buf, 0, len);
            mHuYaUA = buf;
        }
    }

    public byte[] getHuYaUA() {
        return mHuYaUA;
    }

    void setLogPath(byte[] path) {
        if (path != null && path.length > 0) {
            int len = path.length;
            byte[] buf = new byte[len];
            System.arraycopy(path, 0, buf, 0, len);
            mLogPath = buf;
        }
    }

    public byte[] getLogPath() {
        return mLogPath;
    }

    /**
     * Only stores the pair for the next first-time init; types other than 0 and 1 are ignored.
     */
    public void apInfo(int apType, int apPort, byte[] apAddress) {
        if (apType == 0) {
            mWupPort = apPort;
            mWupAddress = apAddress;
        } else if (apType == 1) {
            mWsPort = apPort;
            mWsAddress = apAddress;
        }
    }

    /**
     * Before init the level is only remembered for init to send; after init it is also forwarded
     * at once.
     */
    public void logLevel(int logLevel) {
        mLogLevel = logLevel;
        if (mInited) {
            mTafSession.handleInvoke(TafInvoke.logLevel(mLogLevel));
        }
    }

    public void addMsgHandler(Handler h) {
        synchronized (this) {
            if (h != null && (!mMsgHandlers.contains(h))) {
                mMsgHandlers.add(h);
            }
        }
    }

    public void removeMsgHandler(Handler h) {
        synchronized (this) {
            if (h != null && mMsgHandlers.contains(h)) {
                mMsgHandlers.remove(h);
            }
        }
    }

    /**
     * Runs on the worker thread via TafSession.handleTafEvent; evtType becomes the message's what
     * and reqNum its arg1.
     */
    @Override
    public void onTafEvent(int reqNum, int evtType, byte[] evtData) {
        sendMessage(reqNum, evtType, evtData);
    }

    /**
     * Each registered Handler gets its own Message, but all of them carry the same para object.
     * With no handlers the event is logged and dropped. The lock is held while sending, so the
     * list cannot change mid-loop.
     */
    public void sendMessage(int reqNum, int msgid, Object para) {
        synchronized (this) {
            if (mMsgHandlers.isEmpty()) {
                Log.w(TAG, "[call] TafMgrImpl sendMessage, empty message handler.");
                return;
            }
            for (Handler h : mMsgHandlers) {
                Message msg = h.obtainMessage();
                msg.what = msgid;
                msg.arg1 = reqNum;
                msg.obj = para;
                h.sendMessage(msg);
            }
        }
    }
}
