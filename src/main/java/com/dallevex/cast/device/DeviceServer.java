/*
 * Keeps a device server running in the background and announcing itself, using a single shared
 * instance that wraps DeviceServerInternal. start and stop run their work on the internal
 * executor. A HandlerThread schedules a new start 4 seconds after a failed one and, while running,
 * an alive announcement every 3 seconds. Two volatile flags coordinate the threads: mStopRequested
 * blocks any start that has not yet committed, and mRunning gates announcements, notifications and
 * the delivery of received actions to the listener.
 */
package com.dallevex.cast.device;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.duowan.ark.util.KLog;
import com.dallevex.cast.TransportState;
import com.dallevex.cast.action.Action;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class DeviceServer {
    private static final String TAG = "DeviceServer";

    private static DeviceServer sInstance;

    /**
     * Read from executor, handler and caller threads; set to true only under the instance lock,
     * together with the check of mStopRequested.
     */
    private volatile boolean mRunning = false;

    private volatile boolean mStopRequested = false;

    private DeviceServerInternal mInternal;

    private Handler mWorkHandler = null;

    private ActionReceiveListener mActionReceiveListener;

    private ExecutorService mExecutorService;

    private Future mStartFuture;
    private Future mStopFuture;
    private Future mAliveFuture;

    /**
     * Runs on the handler thread, not the executor, and calls startInner directly; it is posted
     * only from startInner's failure path and removed by stop.
     */
    private final Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            KLog.error(TAG, "尝试重启投屏服务");
            startInner();
        }
    };

    /**
     * Actions that arrive while the server is not running, or before a listener is set, are
     * dropped.
     */
    private ActionReceiveListener mOnActionReceiveListener = new ActionReceiveListener() {
        @Override
        public void onActionReceive(Action action) {
            if(mActionReceiveListener != null && mRunning) {
                mActionReceiveListener.onActionReceive(action);
            }
        }
    };

    private DeviceServer(Application application) {
        mInternal = new DeviceServerInternal(application);
        // The executor comes from DeviceServerInternal, so start, stop and alive work run on the
        // executor it supplies.
        mExecutorService = mInternal.getExecutorService();

        mInternal.setActionReceiveListener(mOnActionReceiveListener);

        HandlerThread thread = new HandlerThread("DeviceServerWorker");
        thread.start();
        mWorkHandler = new Handler(thread.getLooper());
    }

    /**
     * Double-checked locking on the class; once the instance exists, the application passed on
     * later calls is ignored.
     */
    public static DeviceServer getInstance(Application application) {
        if (sInstance == null) {
            synchronized (DeviceServer.class) {
                if (sInstance == null) {
                    sInstance = new DeviceServer(application);
                }
            }
        }

        return sInstance;
    }

    public void start() {
        // Pending start, stop and announce tasks are cancelled first, so an earlier stop still
        // waiting on the executor does not run after this start.
        cancelAllFuture();
        mStopRequested = false;
        mStartFuture = mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                startInner();
            }
        });
    }

    private void startInner() {
        try {
            if (!mRunning && !mStopRequested) {
                // The internal server is stopped before it is started, so a start after a failed
                // attempt begins from a stopped state.
                mInternal.stop();
                mInternal.start();
                // Checked again under the lock because stop may have run while mInternal.start was
                // in progress; in that case mRunning stays false and the internal server just
                // started is stopped again.
                synchronized (this) {
                    if (!mStopRequested) {
                        mRunning = true;
                    }
                }
                if (!mRunning) {
                    mInternal.stop();
                    return;
                }
                alive();
            }
        } catch (Exception e) {
            // Any failure schedules another startInner on the handler thread after 4000 ms; stop
            // removes that pending attempt.
            mRunning = false;
            mWorkHandler.postDelayed(mStartRunnable, 4000);
            KLog.error(TAG, "启动Device失败", e);
        }
    }

    public void stop() {
        KLog.info(TAG, "=stop=");
        synchronized (this) {
            // Set under the same lock as startInner's commit, so a concurrent start either sees
            // the stop request or has its mRunning cleared here.
            mStopRequested = true;
            mRunning = false;
        }
        cancelAllFuture();
        mWorkHandler.removeCallbacks(mStartRunnable);
        mWorkHandler.removeCallbacks(mAliveTask);
        // Goodbye is announced before the internal server stops; exceptions from either step are
        // only logged.
        mStopFuture = mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byeBye();
                    mInternal.stop();
                } catch (Exception e) {
                    KLog.error(TAG, "关闭Device失败", e);
                    e.printStackTrace();
                }
            }
        });
    }

    public void notifyTransportStateChange(TransportState newTransportState) {
        if (mRunning) {
            mInternal.notifyTransportStateChange(newTransportState);
        }
    }

    public void notifyDeviceAction(int actionType, String actionData) {
        if (mRunning) {
            mInternal.notifyDeviceAction(actionType, actionData);
        }
    }

    public void setActionReceiveListener(ActionReceiveListener actionReceiveListener) {
        mActionReceiveListener = actionReceiveListener;
    }

    private void alive() {
        if(mRunning) {
            mWorkHandler.post(mAliveTask);
        }
    }

    private void byeBye() {
        KLog.info(TAG, "=byeBye=");
        mWorkHandler.removeCallbacks(mAliveTask);

        cancelAnnounceFuture();
        mInternal.byeBye();
    }

    /**
     * Runs on the handler thread. It cancels any announcement still in flight, sends a new one on
     * the executor, and re-posts itself 3000 ms later while running; calling removeCallbacks first
     * keeps at most one pending copy. For example, after a start at t=0, announcements go out at
     * about 0 s, 3 s and 6 s, plus each announcement's own running time.
     */
    private Runnable mAliveTask = new Runnable() {
        @Override
        public void run() {
            if(!mRunning) {
                return;
            }

            cancelAnnounceFuture();
            mAliveFuture = mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    if (mRunning) {
                        mInternal.alive();
                        KLog.info(TAG, "announceAlive");
                    }

                    if(mRunning) {
                        mWorkHandler.removeCallbacks(mAliveTask);
                        mWorkHandler.postDelayed(mAliveTask, 3000);
                    }
                }
            });
        }
    };

    /**
     * Cancels with interruption; futures that have already finished are unaffected, and the fields
     * keep their old references.
     */
    private void cancelAllFuture() {
        if(mAliveFuture != null) {
            mAliveFuture.cancel(true);
        }

        if (mStartFuture != null) {
            mStartFuture.cancel(true);
        }

        if (mStopFuture != null) {
            mStopFuture.cancel(true);
        }
    }

    private void cancelAnnounceFuture() {
        if(mAliveFuture != null) {
            mAliveFuture.cancel(true);
        }
    }
}
