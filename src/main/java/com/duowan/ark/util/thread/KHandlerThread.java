/*
 * Wraps a Handler on its own looper thread that quits itself after a quiet period and is rebuilt
 * the next time it is used. It also offers static helpers for posting to the main thread, to the
 * calling thread's Looper or to a shared executor, and for creating handler threads and thread
 * factories. Each send, post or remove call goes through getHandler, which cancels the pending
 * idle check and revives a quit thread. countTimer then reposts the check at the later of the old
 * deadline and the new message's due time plus the period. mCheckRunnable runs on the handler
 * thread itself and, once its deadline has passed, quits that thread and clears mMyHandler and
 * mThread. KHandler forwards the same calls to one instance and receives its messages through
 * MyHandler, which init re-links on every rebuild.
 */
package com.duowan.ark.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.PriorityThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Compare to thread</p>
 * <p>* The thread can be quit automatically if no new msg to be sent after a period of time</p>
 * <p>* The handler will be create again if the thread has been quit</p>
 */
public class KHandlerThread implements HandlerWrapper, HandlerThreadWrapper {

    static final String TAG = "KHandlerThread";

    /**
     * Idle time in milliseconds before the thread quits, 60000 by default; setCheckThreadPeriod
     * ignores values of zero or less and keeps the old period.
     */
    private static volatile long sCheckThreadPeriod = 1 * 60 * 1000;

    /**
     * When true, countTimer posts no idle check, so a thread started afterwards stays alive until
     * quit is called; a check that was already posted still runs.
     */
    private static volatile boolean sDisable = false;

    /**
     * True once the current thread has been quit, by the idle check or by quit and quitSafely;
     * getHandler, getThread and setCallback test it to rebuild the thread, and init sets it back
     * to false.
     */
    AtomicBoolean mDieCheck = new AtomicBoolean(false);

    /**
     * Uptime at which the idle check of the current thread is due.
     */
    private long mCheckAt;

    String mThreadName;
    Handler.Callback mCallback;
    /**
     * Current looper thread and its handler; both are set to null when the thread quits and
     * replaced by init on the next rebuild.
     */
    KHThread mThread;
    MyHandler mMyHandler;
    /**
     * Kept across rebuilds so init can attach each new MyHandler to the same KHandler.
     */
    KHandler mKHandler;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final Executor sTaskExecutor = KThreadPoolExecutor.getNormInstance();

    /**
     * Posted on mMyHandler, so it runs on the very thread it shuts down, and Looper.myLooper() in
     * the log is that thread's Looper. It takes the instance lock so it cannot interleave with
     * getHandler, countTimer or init.
     */
    private Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (KHandlerThread.this) {
                // A caller that took the handler after this check was posted moved mCheckAt ahead.
                if (SystemClock.uptimeMillis() < mCheckAt) {
                    return;
                }
                mDieCheck.set(true);
                mMyHandler = null;
                if (mThread != null) {
                    // Looper quit discards any messages still waiting in this thread's queue; the
                    // next call through getHandler starts a fresh thread.
                    mThread.quit();
                    mThread = null;
                    KLog.info(TAG, "check idle to quit:%s, the Looper:%s, the MessageQueue:%s", Thread.currentThread(), Looper.myLooper(), Looper.myLooper().getQueue());
                }
                KLog.debug(TAG, "afterExecute mCheckRunnable");
            }
        }
    };

    /**
     * Remembered by setUncaughtExceptionHandler so init applies it to each rebuilt thread as well.
     */
    Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    private static final String TAG_PRE = "KTU";

    public KHandlerThread(String threadName) {
        this(threadName, Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * mCallback stays null here, so rebuilt threads also get no callback, and any rebuild after an
     * idle quit runs at background priority rather than this one.
     */
    public KHandlerThread(String threadName, int priority) {
        mThreadName = threadName;
        init(threadName, null, priority);
    }

    /**
     * Starts the thread at background priority and keeps callback so every rebuilt thread's
     * handler uses it too.
     */
    public KHandlerThread(String threadName, Handler.Callback callback) {
        mThreadName = threadName;
        mCallback = callback;
        init(threadName, callback, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Starts a new looper thread named like 'KTU-net-h' for threadName 'net', then wires the new
     * handler to any stored exception handler and KHandler, clears the dead flag and the deadline
     * and posts the first idle check one period ahead. Apart from the constructors, every caller
     * holds the instance lock.
     */
    private void init(String threadName, Handler.Callback callback, int priority) {
        KHThread thread = new KHThread("KTU-" + threadName + "-h", priority);
        thread.start();
        // getLooper on a started HandlerThread waits until that thread has prepared its Looper, so
        // the handler is bound before init returns.
        mMyHandler = new MyHandler(thread.getLooper(), callback);
        mThread = thread;
        if (mUncaughtExceptionHandler != null && thread != null) {
            thread.setUncaughtExceptionHandler(mUncaughtExceptionHandler);
        }
        if (mKHandler != null && mMyHandler != null) {
            mMyHandler.setKHandler(mKHandler);
        }
        mDieCheck.set(false);
        // Reset so the old thread's deadline does not carry over; countTimer then computes max(0,
        // now + 0 + period), e.g. 60000 ms ahead with the default period.
        mCheckAt = 0;
        countTimer(0);

        if (mMyHandler != null && mThread != null) {
            Looper looper =  mThread.getLooper();
            KLog.info(TAG, "create thread:%s, the Looper:%s, the MessageQueue:%s, the Handler:%s", mThread.getName(), looper, looper != null ? looper.getQueue() : null, mMyHandler);
        }
    }

    /**
     * The switch
     * @param disable disable the countdown to quit
     */
    public static void setDisable(boolean disable) {
        sDisable = disable;
        KLog.info(TAG, "setDisable=%s", sDisable);
    }

    public static void setCheckThreadPeriod(long checkThreadPeriod) {
        if (checkThreadPeriod > 0) {
            KHandlerThread.sCheckThreadPeriod = checkThreadPeriod;
        }
        KLog.info(TAG, "setCheckThreadPeriod=%s", sCheckThreadPeriod);
    }

    /**
     * quit always leaves mDieCheck true, so this always rebuilds the thread with the new callback,
     * and messages still queued on the old thread are dropped by the Looper quit. The new thread
     * runs at background priority.
     */
    public synchronized KHandlerThread setCallback(Handler.Callback callback) {
        quit();
        mCallback = callback;
        if (mMyHandler != null) {
            mMyHandler.removeCallbacks(mCheckRunnable);
        }
        if (mDieCheck.get()) {
            init(mThreadName, callback, Process.THREAD_PRIORITY_BACKGROUND);
        }
        return this;
    }

    /**
     * Cancels the pending idle check and pushes the deadline to at least one period from now, so a
     * check already waiting on the lock returns without quitting; then rebuilds a quit thread.
     * Only the send, post and remove methods call countTimer afterwards to post a new check.
     */
    private synchronized Handler getHandler() {
        if (mMyHandler != null) {
            mMyHandler.removeCallbacks(mCheckRunnable);
        }
        mCheckAt = Math.max(mCheckAt, SystemClock.uptimeMillis() + sCheckThreadPeriod);
        if (mDieCheck.get()) {
            init(mThreadName, mCallback, Process.THREAD_PRIORITY_BACKGROUND);
        }
        return mMyHandler;
    }

    // -----------------HandlerWrapper-----------------
    @Override
    public Message obtainMessage(int what) {
        Handler handler = getHandler();
        if (handler != null) {
            return handler.obtainMessage(what);
        } else {
            // When no handler is returned, the call falls back to a shared handler thread that
            // LazyLoadHolder creates on first use.
            return LazyLoadHolder.sHandler.obtainMessage(what);
        }
    }

    @Override
    public Message obtainMessage(int what, Object obj) {
        Handler handler = getHandler();
        if (handler != null) {
            return handler.obtainMessage(what, obj);
        } else {
            return LazyLoadHolder.sHandler.obtainMessage(what, obj);
        }
    }

    @Override
    public Message obtainMessage(int what, int arg1, int arg2) {
        Handler handler = getHandler();
        if (handler != null) {
            return handler.obtainMessage(what, arg1, arg2);
        } else {
            return LazyLoadHolder.sHandler.obtainMessage(what, arg1, arg2);
        }
    }

    @Override
    public Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        Handler handler = getHandler();
        if (handler != null) {
            return handler.obtainMessage(what, arg1, arg2, obj);
        } else {
            return LazyLoadHolder.sHandler.obtainMessage(what, arg1, arg2, obj);
        }
    }

    @Override
    public boolean hasMessages(int what) {
        Handler handler = getHandler();
        if (handler != null) {
            return handler.hasMessages(what);
        } else {
            // With no handler there is no queue to ask, so this reports false.
            return false;
        }
    }

    @Override
    public boolean sendMessage(Message msg) {
        Handler handler = getHandler();
        if (handler != null) {
            boolean result = handler.sendMessage(msg);
            // Reposts the idle check that getHandler removed, one period after now.
            countTimer(0);
            return result;
        } else {
            return LazyLoadHolder.sHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean sendEmptyMessage(int what) {
        Handler handler = getHandler();
        if (handler != null) {
            boolean result = handler.sendEmptyMessage(what);
            countTimer(0);
            return result;
        } else {
            return LazyLoadHolder.sHandler.sendEmptyMessage(what);
        }
    }

    @Override
    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        Handler handler = getHandler();
        if (handler != null) {
            boolean result = handler.sendMessageDelayed(msg, delayMillis);
            // Passing the delay keeps the idle check from firing before this message is delivered.
            countTimer(delayMillis);
            return result;
        } else {
            return LazyLoadHolder.sHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        Handler handler = getHandler();
        if (handler != null) {
            boolean result = handler.sendEmptyMessageDelayed(what, delayMillis);
            countTimer(delayMillis);
            return result;
        } else {
            return LazyLoadHolder.sHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    @Override
    public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        Handler handler = getHandler();
        if (handler != null) {
            boolean result = handler.sendEmptyMessageAtTime(what, uptimeMillis);
            // Converts the absolute uptime into a delay; a time already past gives a negative
            // delay that countTimer treats as 0. Example: an uptimeMillis 3000 ms ahead puts the
            // check 63000 ms from now with the default period.
            countTimer(uptimeMillis - SystemClock.uptimeMillis());
            return result;
        } else {
            return LazyLoadHolder.sHandler.sendEmptyMessageAtTime(what, uptimeMillis);
        }
    }

    @Override
    public void removeMessages(int what) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeMessages(what);
            countTimer(0);
        }
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(token);
            countTimer(0);
        }
    }

    /**
     * Keeps at most one pending idle check, due the period after the latest message that was
     * scheduled, so a later call with a shorter delay never quits the thread before a message
     * still waiting. Example: a 5000 ms delay with the 60000 ms default period posts the check
     * 65000 ms ahead, after that message is due.
     */
    private synchronized void countTimer(long delay) {
        // Skipped when disabled, when there is no handler, or after the thread has quit; init
        // posts the check again for a rebuilt thread.
        if (!sDisable && mMyHandler != null && !mDieCheck.get()) {
            // Negative delays count as 0, and taking the maximum never moves an existing deadline
            // earlier.
            mCheckAt = Math.max(mCheckAt, SystemClock.uptimeMillis() + (delay < 0 ? 0 : delay) + sCheckThreadPeriod);
            mMyHandler.removeCallbacks(mCheckRunnable);
            // postAtTime uses the uptime clock, the same base as mCheckAt.
            mMyHandler.postAtTime(mCheckRunnable, mCheckAt);
        }
    }

    @Override
    public boolean post(Runnable r) {
        Handler handler = getHandler();
        if (handler != null) {
            boolean result = handler.post(r);
            countTimer(0);
            return result;
        } else {
            return LazyLoadHolder.sHandler.post(r);
        }
    }

    @Override
    public boolean postAtFrontOfQueue(Runnable r) {
        Handler handler = getHandler();
        if (handler != null) {
            boolean result = handler.postAtFrontOfQueue(r);
            countTimer(0);
            return result;
        } else {
            return LazyLoadHolder.sHandler.postAtFrontOfQueue(r);
        }
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        Handler handler = getHandler();
        if (handler != null) {
            boolean result = handler.postDelayed(r, delayMillis);
            countTimer(delayMillis);
            return result;
        } else {
            return LazyLoadHolder.sHandler.postDelayed(r, delayMillis);
        }
    }

    @Override
    public void removeCallbacks(Runnable r) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(r);
            countTimer(0);
        }
    }

    // -----------------HandlerThreadWrapper-----------------
    private synchronized HandlerThread getThread() {
        // Like getHandler, getThread cancels the pending idle check and rebuilds a quit thread,
        // but it neither moves the deadline nor posts a new check.
        if (mMyHandler != null) {
            mMyHandler.removeCallbacks(mCheckRunnable);
        }
        if (mDieCheck.get()) {
            init(mThreadName, mCallback, Process.THREAD_PRIORITY_BACKGROUND);
        }
        return mThread;
    }

    /**
     * compareAndSet lets only the first call after a start tear the thread down; later calls just
     * log and return true. Looper quit drops every pending message.
     */
    @Override
    public boolean quit() {
        boolean result = true;
        if (mDieCheck.compareAndSet(false, true)) {
            mMyHandler = null;
            if (mThread != null) {
                Looper looper = mThread.getLooper();
                KLog.info(TAG, "request quit. Thread name:%s, the Looper:%s, the MessageQueue:%s", mThread.getName(), looper, looper != null ? looper.getQueue() : null);
                result = mThread.quit();
                mThread = null;
            }
        }
        KLog.info(TAG, "request quit. Thread name:KTU-%s-h", mThreadName);
        return result;
    }

    /**
     * quitSafely lets messages already due run before the Looper stops, while delayed messages are
     * dropped.
     */
    @Override
    public boolean quitSafely() {
        boolean result = true;
        if (mDieCheck.compareAndSet(false, true)) {
            mMyHandler = null;
            if (mThread != null) {
                Looper looper = mThread.getLooper();
                KLog.info(TAG, "request quitSafely. Thread name:%s, the Looper:%s, the MessageQueue:%s", mThread.getName(), looper, looper != null ? looper.getQueue() : null);
                result = mThread.quitSafely();
                mThread = null;
            }
        }
        // Logged on every call, even when the thread was already gone, with the name rebuilt from
        // the pattern init uses.
        KLog.info(TAG, "request quitSafely. Thread name:KTU-%s-h", mThreadName);
        return result;
    }

    /**
     * getThread revives a quit thread first so the handler reaches a live thread, and storing it
     * lets init apply it after each rebuild.
     */
    @Override
    public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        if (getThread() != null && mThread != null) {
            mThread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
            mUncaughtExceptionHandler = uncaughtExceptionHandler;
        }
    }

    /**
     * Waits for the current thread to end, after getThread rebuilds it if it had quit; an
     * interrupt ends the wait and is only logged.
     */
    @Override
    public void join() {
        if (getThread() != null) {
            try {
                if (mThread != null) {
                    mThread.join();
                }
            } catch (InterruptedException e) {
                KLog.info(TAG, "stopThread: ", e);
            }
        }
    }

    /**
     * Run in an async thread
     * @param runnable to run
     */
    public static void runAsync(Runnable runnable) {
        sTaskExecutor.execute(runnable);
    }

    public static ThreadFactory createThreadFactory(int priority, String name) {
        return new DefaultThreadFactory(priority, name);
    }

    /**
     * The delay is counted on the calling thread's Looper, or on the main thread if there is none,
     * and only then is the runnable handed to the shared executor; the result tells whether the
     * delayed post was queued.
     */
    public static boolean runAsync(final Runnable runnable, long delayMS) {
        return runAsyncOnAvailableThread(new Runnable() {
            @Override
            public void run() {
                runAsync(runnable);
            }
        }, delayMS);
    }

    public static boolean runOnMainThread(Runnable runnable) {
        return sMainHandler.post(runnable);
    }

    public static boolean runOnMainThread(Runnable runnable, long delayMS) {
        return sMainHandler.postDelayed(runnable, delayMS);
    }

    /**
     * Run the runnable in background on the current thread.
     * The method will not prepare the thread's Looper.
     *
     * @param r Runnable to run
     */
    public static boolean runAsyncOnCurrentThread(Runnable r) {
        // The no-argument Handler constructor binds to the calling thread's Looper and throws a
        // RuntimeException when that thread has none.
        return new Handler().post(r);
    }

    public static boolean runAsyncOnCurrentThread(Runnable r, long delayMS) {
        return new Handler().postDelayed(r, delayMS);
    }

    /**
     * Falls back to the main thread when the caller has no Looper, so it never hits the exception
     * of runAsyncOnCurrentThread.
     */
    public static boolean runAsyncOnAvailableThread(Runnable runnable) {
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            return runOnMainThread(runnable);
        } else {
            return runAsyncOnCurrentThread(runnable);
        }
    }

    public static boolean runAsyncOnAvailableThread(Runnable runnable, long delayMS) {
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            return runOnMainThread(runnable, delayMS);
        } else {
            return runAsyncOnCurrentThread(runnable, delayMS);
        }
    }

    /**
     * If current thread has not call {@code Looper.prepare} yet, call it so that
     * other logic later can have a valid Looper to rely on.
     */
    public static void confirmLooperPrepared() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    public static HandlerThread newStartHandlerThread(String threadName) {
        return newStartHandlerThread(threadName, Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Returns a thread already started, named e.g. 'KTU-db-h' for 'db'; this class keeps no
     * reference to it, so the caller is the only one who can quit it.
     */
    public static HandlerThread newStartHandlerThread(String threadName, int priority) {
        HandlerThread handlerThread = new KHThread(TAG_PRE + "-" + threadName + "-h", priority);
        handlerThread.start();
        return handlerThread;
    }

    /**
     * The JVM initializes this holder, and so starts its handler thread, only when a fallback path
     * first reads sHandler.
     */
    private static class LazyLoadHolder {
        private static Handler sHandler = KHandlerThread.newThreadHandler(TAG);
    }

    /**
     * Return the shared minimal thread pool.
     */
    public static ExecutorService getNetworkFetcherThreadPool() {
        return KThreadPoolExecutor.getMinInstance();
    }

    /**
     * Return the shared minimal thread pool.
     */
    public static ExecutorService getIoBoundThreadPool() {
        return KThreadPoolExecutor.getMinInstance();
    }

    /**
     * Return the shared minimal thread pool.
     */
    public static ExecutorService getDecodeThreadPool() {
        return KThreadPoolExecutor.getMinInstance();
    }

    /**
     * Return the shared minimal thread pool.
     *
     * @return global instance thread pool
     */
    public static ExecutorService getBackgroundThreadPool() {
        return KThreadPoolExecutor.getMinInstance();
    }

    public static ThreadPoolExecutor getExecutorService(int corePoolSize, int maximumPoolSize,
                                                        long keepAliveTime, BlockingQueue<Runnable> workQueue,
                                                        ThreadFactory threadFactory) {
        return KThreadPoolExecutor.getNormInstance();
    }

    /**
     * Return a new, not yet started thread running the given runnable.
     */
    public static Thread newOneTimeThread(String identifier, Runnable runnable) {
        // Named with the same prefix, e.g. 'KTU-upload' for identifier 'upload'; the caller must
        // start it.
        return new Thread(runnable, TAG_PRE + "-" + identifier);
    }

    /**
     * Return a handler bind to a new {@link HandlerThread},
     * the Handler actually works in a SERIAL manner.
     * This implies the caller of the Handler only care about sequence of the task order.
     *
     * @param handlerThreadName the name of the handler thread
     * @return the Handler
     */
    public static Handler newThreadHandler(String handlerThreadName) {
        return newThreadHandler(handlerThreadName, null);
    }

    /**
     * Return a handler bind to a new {@link HandlerThread},
     * the Handler actually works in a SERIAL manner.
     * This implies the caller of the Handler only care about sequence of the task order.
     *
     * @param handlerThreadName the name of the handler thread
     * @param priority          thread priority, see {@link Process#THREAD_PRIORITY_DEFAULT}
     * @return the Handler
     */
    public static Handler newThreadHandler(String handlerThreadName, int priority) {
        return newThreadHandler(handlerThreadName, priority, null);
    }

    public static Handler newThreadHandler(String handlerThreadName, Handler.Callback callback) {
        return newThreadHandler(handlerThreadName, Process.THREAD_PRIORITY_DEFAULT, callback);
    }

    /**
     * Each call starts a new handler thread; the returned Handler delivers to that single thread
     * in posting order.
     */
    public static Handler newThreadHandler(String handlerThreadName, int priority, Handler.Callback callback) {
        HandlerThread handlerThread = newStartHandlerThread(handlerThreadName, priority);
        return new Handler(handlerThread.getLooper(), callback);
    }

    /**
     * Names threads from a per-factory prefix: the first factory created with name 'img' gets
     * 'KTU-img1-tf-', and its threads become 'KTU-img1-tf-1', 'KTU-img1-tf-2' and so on.
     * poolNumber is shared by all factories, threadNumber by one factory.
     */
    private static class DefaultThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int threadPriority;

        DefaultThreadFactory(int priority, String name) {
            threadPriority = priority;
            group = Thread.currentThread().getThreadGroup();
            namePrefix = TAG_PRE + "-" + name + poolNumber.getAndIncrement() + "-tf" + "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Stack size 0 leaves the platform default, and the thread joins the group of the
            // thread that built the factory.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new thread inherits the daemon flag of its creator, so it is cleared here.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // Thread.setPriority accepts only 1 to 10, throws IllegalArgumentException otherwise,
            // and lowers the value to the thread group's maximum.
            t.setPriority(threadPriority);
            return t;
        }
    }

    /**
     * A {@link Handler}-like wrapper that forwards to a {@link KHandlerThread}.
     */
    public static class KHandler {

        private KHandlerThread mKHandlerThread;

        public KHandler(KHandlerThread handlerThread) {
            this(handlerThread, null);
        }

        /**
         * A null thread is rejected. A callback makes setCallback rebuild the thread with it; the
         * back-reference then lets init link every later MyHandler to this KHandler, and the
         * current one is linked here.
         */
        public KHandler(KHandlerThread handlerThread, Handler.Callback callback) {
            if (handlerThread == null) {
                throw new RuntimeException("KHandlerThread can not be null!");
            } else {
                if (callback == null) {
                    mKHandlerThread = handlerThread;
                } else {
                    mKHandlerThread = handlerThread.setCallback(callback);
                }
                mKHandlerThread.mKHandler = this;
                if (mKHandlerThread.mMyHandler != null) {
                    // Cancels the idle check of the current thread; the next send, post or remove
                    // call through the wrapper posts it again.
                    mKHandlerThread.mMyHandler.removeCallbacks(mKHandlerThread.mCheckRunnable);
                    if (mKHandlerThread.mMyHandler != null) {
                        mKHandlerThread.mMyHandler.setKHandler(this);
                    }
                }
            }
        }

        // -----------------HandlerWrapper-----------------
        public Message obtainMessage(int what) {
            return mKHandlerThread.obtainMessage(what);
        }

        public Message obtainMessage(int what, Object obj) {
            return mKHandlerThread.obtainMessage(what, obj);
        }

        public Message obtainMessage(int what, int arg1, int arg2) {
            return mKHandlerThread.obtainMessage(what, arg1, arg2);
        }

        public Message obtainMessage(int what, int arg1, int arg2, Object obj) {
            return mKHandlerThread.obtainMessage(what, arg1, arg2, obj);
        }

        public boolean hasMessages(int what) {
            return mKHandlerThread.hasMessages(what);
        }

        public boolean sendMessage(Message msg) {
            return mKHandlerThread.sendMessage(msg);
        }

        public boolean sendEmptyMessage(int what) {
            return mKHandlerThread.sendEmptyMessage(what);
        }

        public boolean sendMessageDelayed(Message msg, long delayMillis) {
            return mKHandlerThread.sendMessageDelayed(msg, delayMillis);
        }

        public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
            return mKHandlerThread.sendEmptyMessageDelayed(what, delayMillis);
        }

        public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
            return mKHandlerThread.sendEmptyMessageAtTime(what, uptimeMillis);
        }

        public void removeMessages(int what) {
            mKHandlerThread.removeMessages(what);
        }

        public void removeCallbacksAndMessages(Object token) {
            mKHandlerThread.removeCallbacksAndMessages(token);
        }

        public boolean post(Runnable r) {
            return mKHandlerThread.post(r);
        }

        public boolean postAtFrontOfQueue(Runnable r) {
            return mKHandlerThread.postAtFrontOfQueue(r);
        }

        public boolean postDelayed(Runnable r, long delayMillis) {
            return mKHandlerThread.postDelayed(r, delayMillis);
        }

        public void removeCallbacks(Runnable r) {
            mKHandlerThread.removeCallbacks(r);
        }

        // -----------------HandlerThreadWrapper-----------------
        public boolean quit() {
            return mKHandlerThread.quit();
        }

        // -----------------HandlerMessage-----------------
        public void handleMessage(Message msg) {

        }
    }

    /**
     * Handler on the looper thread that also forwards messages to the attached KHandler; init sets
     * that link on each rebuild.
     */
    public static class MyHandler extends Handler {

        private KHandler mKHandler;

        public MyHandler(Looper looper, Handler.Callback callback) {
            super(looper, callback);
        }

        /**
         * Handler.dispatchMessage calls this only for messages that carry no Runnable and that the
         * Callback did not consume by returning true; those then reach KHandler.handleMessage,
         * which does nothing unless a subclass overrides it.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mKHandler != null) {
                mKHandler.handleMessage(msg);
            }
        }

        public void setKHandler(KHandler handler) {
            this.mKHandler = handler;
        }
    }

    private static class BackgroundThreadPoolHolder {
        static final ExecutorService sBackgroundThreadPool;

        static {
            sBackgroundThreadPool = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(),
                    Runtime.getRuntime().availableProcessors(), 180, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "BackGroundProcess"));
            ((ThreadPoolExecutor) sBackgroundThreadPool).allowCoreThreadTimeOut(true);
        }
    }

    private static class DecodeThreadPoolHolder {
        static final ExecutorService sDecodeThreadPool;

        static {
            sDecodeThreadPool = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(),
                    Runtime.getRuntime().availableProcessors(), 180, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "Decode"));
            ((ThreadPoolExecutor) sDecodeThreadPool).allowCoreThreadTimeOut(true);
        }
    }

    private static class IoBoundThreadPoolHolder {
        static final ExecutorService sIoBoundThreadPool;

        static {
            sIoBoundThreadPool = new ThreadPoolExecutor(3, 3, 180, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "IOBound"));
            ((ThreadPoolExecutor) sIoBoundThreadPool).allowCoreThreadTimeOut(true);
        }
    }

    private static class NetworkFetcherThreadPoolHolder {
        static final ExecutorService sNetworkFetcherThreadPool;

        static {
            sNetworkFetcherThreadPool = new ThreadPoolExecutor(5, 5, 180,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "HuyaNetworkFetcher"));
            ((ThreadPoolExecutor) sNetworkFetcherThreadPool).allowCoreThreadTimeOut(true);
        }
    }

}
