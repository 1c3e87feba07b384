/*
 * Runs posted Runnables on three independent queues, one per constant, each drained in order on
 * its own HandlerThread. init must precede postRunnable: it starts the thread and Handler and sets
 * the state to BLOCKED. Posting queues a task and, while the state is BLOCKED, posts mRunnable,
 * which polls until the queue is empty and then either reposts itself or reports the finish. quit
 * only sets a flag, which is acted on at that point.
 */
package com.duowan.ark.launch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

enum Worker {
    Important,

    ImportantUnordered,

    /**
     * 低优先级，不会阻塞调用者的线程，保证任务的顺序
     */
    Normal;

    /**
     * UNINIT until init, BLOCKED when ready and between tasks, RUNNING while a task executes, DONE
     * once the thread has quit.
     */
    private static final int BLOCKED = 0;
    private static final int RUNNING = 1;
    private static final int DONE = 2;
    private static final int UNINIT = 3;

    /**
     * Static, so one listener serves all three workers; it is told each time a worker's drain ends
     * with an empty queue.
     */
    private static OnFinishListener mListener = null;
    private Handler mHandler = null;
    private HandlerThread mThread = null;
    private BlockingQueue<Runnable> mTask = new LinkedBlockingQueue<>();
    private boolean mIsFinish = false;
    private AtomicInteger mState = new AtomicInteger(UNINIT);

    public interface OnFinishListener {
        public void onFinish(Worker worker);
    }

    private Runnable mRunnable = new Runnable() {
        private boolean mFirst = true;

        @Override
        public void run() {
            // Only Normal lowers its thread's priority, once per thread; mFirst is reset on quit
            // so a thread started by a later init is lowered too.
            if (Worker.this.equals(Worker.Normal) && mFirst) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                mFirst = false;
            }

            try {
                Runnable event = null;
                do {
                    event = mTask.poll();
                    if (null != event) {
                        mState.set(RUNNING);
                        // Each task is guarded on its own, so one that throws is logged and the
                        // rest still run.
                        try {
                            event.run();
                        } catch (Throwable e) {
                            KLog.error(this, e);
                        }

                        mState.set(BLOCKED);
                    }
                } while (null != event);
            } catch (Throwable e) {
                KLog.error(this, e);
            }
            // The synchronized postRunnable methods take this same monitor, so no task can be
            // queued between the empty check and the teardown; a post after teardown sees DONE.
            synchronized (Worker.this) {
            if (mTask.isEmpty()) {
                if (null != mListener) {
                    mListener.onFinish(Worker.this);
                }

                if (mIsFinish) {
                    mState.set(DONE);
                    mFirst = true;
                    mThread.quit();
                    mThread = null;
                    mHandler = null;
                }
            } else {
                mHandler.post(this);
            }
            }
        }
    };

    public static void finish() {
        Important.quit();
        ImportantUnordered.quit();
        Normal.quit();
    }

    public static void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    /**
     * 该队列是否正在执行
     *
     * @return true 正在执行中
     */
    public boolean isRunning() {
        return RUNNING == mState.get();
    }

    public int getTaskCount() {
        return mTask.size();
    }

    public synchronized void postRunnable(Runnable run, long delayMillis) {
        // Only the drain is delayed; the task is queued at once, so a drain already pending or
        // running may execute it earlier. While RUNNING no drain is posted, because the current
        // loop will poll the new task.
        if (DONE == mState.get()) {
            throw new RuntimeException("Worker has already quit !");
        }
        if (UNINIT == mState.get()) {
            throw new RuntimeException("Worker need to be init first!");
        }
        try {
            mTask.put(run);
        } catch (Throwable e) {
            KLog.error(this, e);
        }
        if (mState.get() == BLOCKED) {
            mHandler.postDelayed(mRunnable, delayMillis);
        }
    }

    public synchronized void postRunnable(Runnable run) {
        if (DONE == mState.get()) {
            // Unlike the delayed variant, posting after quit is reported through crashIfDebug and
            // the task is dropped instead of throwing.
            ArkUtils.crashIfDebug("Worker has already quit !");
            return;
        }
        if (UNINIT == mState.get()) {
            throw new RuntimeException("Worker need to be init first!");
        }

        try {
            mTask.put(run);
        } catch (Throwable e) {
            KLog.error(this, e);
        }
        if (mState.get() == BLOCKED) {
            mHandler.post(mRunnable);
        }
    }

    public void quit() {
        mIsFinish = true;
    }

    public void init() {
        // Acts only on first use or after a completed quit, and is a no-op otherwise. The thread
        // is named after the constant, for example Normal.
        if ( (UNINIT == mState.get()) || (mIsFinish && mState.get() == DONE) ) {
            mState.set(BLOCKED);
            mIsFinish = false;
            mThread = new HandlerThread(name());
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
    }
}
