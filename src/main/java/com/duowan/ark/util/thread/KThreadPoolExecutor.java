/*
 * Provides three shared thread pools, and only the norm pool uses this subclass's extra behaviour.
 * Plain Runnables given to it are wrapped in KFutureTask, which timestamps creation, start and
 * finish so that afterExecute can report queue delay and run time. When the norm pool's 10-slot
 * work queue and all its threads are full, rejected tasks are not dropped. A handler parks them in
 * a bounded array queue, then in an unbounded one, and a second handler feeds them back into the
 * pool as room frees. After each task, failures are counted per Runnable class and may be rethrown
 * to end the worker thread.
 */
package com.duowan.ark.util.thread;

import android.os.Handler;
import android.os.Looper;

import com.duowan.ark.util.KLog;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 线程池(ThreadPoolExecutor)的定制方法
 * <p/>
 * 定义线程池的基础配置：核心线程数、缓冲队列、拒绝策略...
 * 定义(线程池)生成的线程的基础属性：非daemon、线程优先级、uncaughtException异常捕获...
 * 添加线程池生成的线程的性能Log: 延时、执行时长...
 * <p/>
 * 目前以线程池为单位，进行任务的管理
 */
public class KThreadPoolExecutor  extends ThreadPoolExecutor {

    private static String TAG = "KThreadPoolExecutor";
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    //核心线程数量＝CPU核心数＋1
    public static final int CORE_THREAD_COUNT = CPU_COUNT + 1;

    //最大线程数量＝CPU核心数×2＋1
    public static final int MAX_THREAD_COUNT = CPU_COUNT * 2 + 1;

    //超额线程的存活时长，单位为秒
    public static final long SURPLUS_THREAD_LIFE = 30L;

    //非核心线程的存活时间的单位，取值为秒
    public static final TimeUnit UNIT = TimeUnit.SECONDS;

    //同一Runnable类抛出异常次数的阈值
    public static int sExceptionThreshold = 20;

    public static final int NORM_PRIORITY = 2;
    public static final int MIN_PRIORITY = 1;
    public static final int MAX_PRIORITY = 4;

    /**
     *  缓冲队列，即线程池中所有线程都在工作的时候，新到的任务就要先放到阻塞队列中等待FutureTask线程的处理。
     *  ②、拒绝策略。线程池中队列、线程都占满了，新来的任务就要进行拒绝处理。即策略不接收此任务，而是通过回调主动解决。
     */
    private static ArrayBlockingQueue<Runnable> sArrayBlockingQueue  = new ArrayBlockingQueue<Runnable>(KThreadPoolExecutor.ARRAYBQ_CAPACITY);
    /**
     * Second overflow stage: a rejected task lands here only when the array queue is full or
     * refuses it, so no rejected task is dropped.
     */
    private static LinkedBlockingQueue<Runnable> sUnboundedBlockingQueue  = new LinkedBlockingQueue<Runnable>();
    /**
     * Work queue of the norm pool only. With room for just 10 tasks it fills quickly, so bursts
     * reach the rejection handler and spill into the two overflow queues.
     */
    private static LinkedBlockingQueue<Runnable> sLinkedBlockingQueue = new LinkedBlockingQueue<Runnable>(KThreadPoolExecutor.LINKEDBQ_CAPACITY);

    /**
     * Posts to an Android Handler run in order on its looper, so insertion into the overflow
     * queues goes through sRejectQuene and refilling goes through sFillQuene.
     */
    private static Handler sRejectQuene = KHandlerThread.newThreadHandler("RejectQuene");
    private static Handler sFillQuene = KHandlerThread.newThreadHandler("FillQuene");

    /**
     * 阻塞队列的大小，有界队列
     */
    public static final int LINKEDBQ_CAPACITY = 10;
    public static final int ARRAYBQ_CAPACITY = 128;

    /**
     * stack trace switch
     */
    private static boolean sEnableStackTrace2Log = false;

    //将缓存队列中的任务回填到线程池
    private static Runnable mFillBlockingQueue = new Runnable() {
        @Override
        public void run() {
            // Keeps cycling until both overflow queues are empty. It first moves tasks from the
            // array queue into the norm pool while that pool's work queue has room, then tops the
            // array queue up from the unbounded one, so tasks move unbounded, then array, then
            // pool.
            while (sUnboundedBlockingQueue.size() > 0 || sArrayBlockingQueue.size() > 0) {
                while (sLinkedBlockingQueue.size() < LINKEDBQ_CAPACITY && sArrayBlockingQueue.size() > 0) {
                    Runnable runnable = sArrayBlockingQueue.poll();
                    if (runnable != null) {
                        // If the pool rejects the task again, the rejection handler puts it back
                        // into an overflow queue. This execute call also re-posts the filler while
                        // overflow remains.
                        KThreadPoolExecutor.getNormInstance().execute(runnable);
                        KLog.debug(TAG, "fill task to sLinkedBlockingQueue, sArrayBlockingQueue:%s, sUnboundedBlockingQueue:%s, sLinkedBlockingQueue:%s", sArrayBlockingQueue.size(), sUnboundedBlockingQueue.size(), sLinkedBlockingQueue.size());
                    }
                }
                while (sArrayBlockingQueue.size() < ARRAYBQ_CAPACITY && sUnboundedBlockingQueue.size() > 0) {
                    Runnable runnable = sUnboundedBlockingQueue.poll();
                    if (runnable != null) {
                        // The offer can still fail if a rejection filled the queue after the size
                        // check, so the task goes back to the unbounded queue instead of being
                        // lost.
                        if (!sArrayBlockingQueue.offer(runnable))
                            sUnboundedBlockingQueue.offer(runnable);
                    }
                }
            }
        }
    };

    private static String TAG_DEBUG = "stacktrace";

    private static Runnable mGetTrace = new Runnable() {
        @Override
        public void run() {
            // Stacks are dumped only when a marker file exists on external storage or
            // enableStackTrace2Log(true) has been called.
            if (new File("/storage/emulated/0/Android/data/com.duowan.kiwi/files/debug_trace").exists() || sEnableStackTrace2Log) {
                KThreadPoolExecutor.printStackTrace2Log();
            }
        }
    };

    private static void printStackTrace2Log() {
        KLog.info(TAG_DEBUG, "------------- collect all thread stack start --------");
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        ThreadGroup parent;
        // Climbs to the top-level group so that enumerate sees threads from every group, not just
        // this thread's.
        while ((parent = root.getParent()) != null) {
            root = parent;
        }
        final int allBelongTg = root.activeCount();
        Thread[] allBelongTs = new Thread[allBelongTg];
        // activeCount is only an estimate, so the loop uses the count that enumerate actually
        // filled in; threads beyond the array length are left out.
        final int enumerated = root.enumerate(allBelongTs);
        for (int i = 0; i < enumerated; i++) {
            Thread t = allBelongTs[i];
            KLog.info(TAG_DEBUG, String.format("\n[thread %s, tid %d]", t.getName(), t.getId()));
            StackTraceElement[] trace = allBelongTs[i].getStackTrace();
            if (trace != null) {
                // At most the top 20 frames per thread are logged.
                for (int j = 0; j < trace.length && j < 20; j++) {
                    KLog.info(TAG_DEBUG, trace[j].toString());
                }
            }
        }
        // The main thread is found through the main Looper and logged separately after the
        // enumerated threads.
        Thread thread = Looper.getMainLooper().getThread();
        KLog.info(TAG_DEBUG, String.format("\n[mainThread %s, tid %d]", thread.getName(), thread.getId()));
        StackTraceElement[] trace = thread.getStackTrace();
        if (trace != null) {
            for (int j = 0; j < trace.length && j < 20; j++) {
                KLog.info(TAG_DEBUG, trace[j].toString());
            }
        }
        KLog.info(TAG_DEBUG, "------------- collect all thread stack end --------");
    }


    /**
     * Lazily built singletons using double-checked locking; volatile makes a fully constructed
     * pool visible to threads that pass the first null check.
     */
    private static volatile KThreadPoolExecutor instanceNorm;
    private static volatile ThreadPoolExecutor instanceMax;
    private static volatile ThreadPoolExecutor instanceMin;
    //有界队列，被拒绝的任务先放入缓存队列，再回填到线程池
    public static KThreadPoolExecutor getNormInstance() {
        // Only this pool is a KThreadPoolExecutor, so only it gets overflow handling, timing and
        // exception counting; its work queue is the shared 10-slot sLinkedBlockingQueue.
        if (instanceNorm == null) {
            synchronized (KThreadPoolExecutor.class) {
                if (instanceNorm == null) {
                    instanceNorm = new KThreadPoolExecutor(CORE_THREAD_COUNT, MAX_THREAD_COUNT, SURPLUS_THREAD_LIFE, UNIT,
                            sLinkedBlockingQueue, new KThreadFactory(new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable throwable) {
                            KLog.error(TAG, "NormInstance uncaughtException, thread=%s, throwable=%s", thread, throwable);
                        }
                    }));
                }
            }
            // Runs only on calls that saw null at the first check, and lets even core threads exit
            // after 30 idle seconds.
            instanceNorm.allowCoreThreadTimeOut(true);
        }
        return instanceNorm;
    }
    //无界队列
    public static ThreadPoolExecutor getMaxInstance() {
        if (instanceMax == null) {
            synchronized (KThreadPoolExecutor.class) {
                if (instanceMax == null) {
                    // A plain ThreadPoolExecutor over an unbounded queue. Because extra threads
                    // start only when the queue refuses a task, this pool never grows past
                    // CORE_THREAD_COUNT threads.
                    instanceMax = new ThreadPoolExecutor(CORE_THREAD_COUNT, MAX_THREAD_COUNT, SURPLUS_THREAD_LIFE, UNIT,
                            new LinkedBlockingQueue<Runnable>(), new KThreadFactory(new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable throwable) {
                            KLog.error(TAG, "MaxInstance uncaughtException, thread=%s, throwable=%s", thread, throwable);
                        }
                    }));
                }
            }
        }
        return instanceMax;
    }
    //无界队列。可能出现溢出。
    public static ThreadPoolExecutor getMinInstance() {
        if (instanceMin == null) {
            synchronized (KThreadPoolExecutor.class) {
                if (instanceMin == null) {
                    // Set up the same way as the max pool, except that its core threads are
                    // afterwards allowed to time out when idle.
                    instanceMin = new ThreadPoolExecutor(CORE_THREAD_COUNT, MAX_THREAD_COUNT, SURPLUS_THREAD_LIFE, UNIT,
                            new LinkedBlockingQueue(), new KThreadFactory(new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable throwable) {
                            KLog.error(TAG, "MinInstance uncaughtException, thread=%s, throwable=%s", thread, throwable);
                        }
                    }));
                }
            }
            instanceMin.allowCoreThreadTimeOut(true);
        }
        return instanceMin;
    }

    //--------  Construct Begin --------
    private KThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, KThreadFactory threadFactory) {
        // Rejection never throws. The task is handed to sRejectQuene and runs later through the
        // overflow queues, so the caller returns at once even when the pool is full.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, new RejectedExecutionHandler() {
            @SuppressWarnings("ThrowableNotThrown")
            @Override
            public void rejectedExecution(final Runnable r, ThreadPoolExecutor threadPoolExecutor) {
                sRejectQuene.post(new Runnable() {
                    @Override
                    public void run() {
                        /*** 插入到缓存池中 */
                        if (sArrayBlockingQueue.size() < ARRAYBQ_CAPACITY) {
                            if (!sArrayBlockingQueue.offer(r))
                                sUnboundedBlockingQueue.offer(r);
                        } else {
                            sUnboundedBlockingQueue.offer(r);
                        }
                        KLog.info(TAG, "rejectedExecution sArrayBlockingQueue:%s, sUnboundedBlockingQueue:%s, sLinkedBlockingQueue:%s", sArrayBlockingQueue.size(), sUnboundedBlockingQueue.size(), sLinkedBlockingQueue.size());
                        /*** 回填到线程池中 */
                        sFillQuene.removeCallbacks(mFillBlockingQueue);
                        sFillQuene.post(mFillBlockingQueue);
                        //next，按开关打印所有线程的堆栈信息
                        sRejectQuene.post(mGetTrace);
                    }
                });
            }
        });
        KLog.info(TAG, "new KThreadPoolExecutor: CORE_THREAD_COUNT=%s, MAX_THREAD_COUNT=%s, SURPLUS_THREAD_LIFE=%s, LINKEDBQ_CAPACITY=%s, ARRAYBQ_CAPACITY=%s, this=",
                corePoolSize, maximumPoolSize, keepAliveTime , LINKEDBQ_CAPACITY, ARRAYBQ_CAPACITY, this);
    }

    //允许支持在线动态修改，单位为秒
    public void setThreadPoolConfig(int coreNum, int maxNum, long life) {
        // A non-positive argument leaves that setting unchanged. The max check uses the core size
        // after the update above, so after setting core to 5, a maxNum of 3 is ignored.
        if(coreNum > 0) {
            setCorePoolSize(coreNum);
        }
        if(maxNum > 0 && maxNum >= getCorePoolSize()) {
            setMaximumPoolSize(maxNum);
        }
        if(life > 0) {
            setKeepAliveTime(life , UNIT);
        }
        KLog.info(TAG, "setThreadPoolConfig: CORE_THREAD_COUNT=%s ,MAX_THREAD_COUNT=%s, SURPLUS_THREAD_LIFE=%s, this=",
                getCorePoolSize(), getMaximumPoolSize(), getKeepAliveTime(UNIT), this);
    }

    //允许支持在线动态修改，exception class的阈值
    public static void setExceptionThreshold(int threshold) {
        // The field is static and read in afterExecute, so the new threshold applies to every
        // KThreadPoolExecutor from the next failure on.
        sExceptionThreshold = threshold;
        KLog.info(TAG, "setExceptionThreshold=%s", threshold);
    }

    public void enableStackTrace2Log(boolean enable) {
        // Although called on an instance, the flag is static and read by the shared stack dump
        // task.
        sEnableStackTrace2Log = enable;
        KLog.info(TAG, "sEnableStackTrace2Log:%s, this=", enable,this);
    }

    //--------  Construct End --------

    //Exception兼容性处理相关 Begin------------------------------------------------------

    private static String getStackTraceAsString(StackTraceElement[] stackTrace) {
        // Joins the frames one per line, with a newline after the last one too.
        StringBuilder sb = new StringBuilder();
        for(StackTraceElement elt : stackTrace) {
            sb.append(elt.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
    //Exception兼容性处理相关 End------------------------------------------------------

    //线程池的submit、execute、newTaskFor 都是兼容Future/Rrunnable的处理 Begin------------------------------------------------------
    @Override
    public final Future<?> submit(Runnable r) {
        // A RunnableFuture is executed as is and returned as the same object; anything else is
        // wrapped by newTaskFor into a KFutureTask.
        if (r == null) throw new NullPointerException();
        KLog.info(TAG, "submit,Runnable:%s, workQueueSize:%s", r, getQueue().size());

        // Unlike other Executor implementations, we don't need the adapter method that
        // wraps a Runnable into a Future, since we provide a newTaskFor...
        //early return prevent classCastException
        if (r instanceof RunnableFuture<?>) {
            super.execute(r);
            // Whenever overflow is waiting, each submit also nudges the filler, so parked tasks
            // make progress as new work arrives.
            if (sUnboundedBlockingQueue.size() > 0 || sArrayBlockingQueue.size() > 0) {
                sFillQuene.removeCallbacks(mFillBlockingQueue);
                sFillQuene.post(mFillBlockingQueue);
            }
            return (Future<?>) r;
        }

        RunnableFuture<Void> task = newTaskFor(r, null);
        super.execute(task);
        if (sUnboundedBlockingQueue.size() > 0 || sArrayBlockingQueue.size() > 0) {
            sFillQuene.removeCallbacks(mFillBlockingQueue);
            sFillQuene.post(mFillBlockingQueue);
        }
        return task;
    }

    @Override
    public final void execute(Runnable command) {
        if (command == null) throw new NullPointerException();
        // Wrapping plain Runnables in a KFutureTask lets the timing and exception handling in
        // afterExecute apply to them; unlike submit, the Future is seen only by afterExecute.
        if (command instanceof RunnableFuture<?>) {
            super.execute(command);
        } else {
            super.execute(newTaskFor(command, null));
        }
        KLog.info(TAG, "submit,Runnable:%s, workQueueSize:%s", command, getQueue().size());
        if (sUnboundedBlockingQueue.size() > 0 || sArrayBlockingQueue.size() > 0) {
            sFillQuene.removeCallbacks(mFillBlockingQueue);
            sFillQuene.post(mFillBlockingQueue);
        }
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T v) {
        // Every Runnable wrapped here becomes a KFutureTask, which records its creation time for
        // the delay figures.
        return new KFutureTask(runnable, v);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // Stamps the start time and adds this task's queue wait to the shared delay statistics;
        // other RunnableFutures are left untimed.
        if (r instanceof KFutureTask) {
            ((KFutureTask<?>)r).markBeforeExecute();
        }
    }
    //线程池的submit、execute、newTaskFor 都是兼容Future/Rrunnable的处理 End------------------------------------------------------

    @Override
    @SuppressWarnings("deprecation")
    protected void afterExecute(Runnable r, Throwable throwable) {  //1.candidate catch the Throwable
        super.afterExecute(r, throwable);  //2.called in this thread which executed task: r

        // A FutureTask catches its task's exception, so the throwable passed in is null for such
        // tasks. Calling get on the finished task returns at once and surfaces the failure as an
        // ExecutionException, whose cause becomes the throwable checked below.
        if (throwable == null && r instanceof Future<?>) {
            try {
                Future<?> f = (Future<?>) r;
                f.get();
            } catch (CancellationException ce) {
                KLog.debug(TAG, "Executing %s runnable task appears CancellationException", r.toString());
            } catch (ExecutionException ee) {
                throwable = ee.getCause();
            } catch (InterruptedException ignore) {
                //ignore/reset
                Thread.currentThread().interrupt();
            }
        }

        // Future：submit/execute调用的runnable会被自动装箱成Future
        if (r instanceof KFutureTask) {
            // A cancelled task reaches this point with throwable still null, so it counts as a
            // success.
            KFutureTask kThreadFutureTask = (KFutureTask<?>)r;
            kThreadFutureTask.markAfterExecute();
            boolean success = throwable == null ? true : false;
            long timeCost = kThreadFutureTask.getTimeCost();
            long timeDelay = kThreadFutureTask.getTimeDelay();
            if (!success) {
                // An OutOfMemoryError is thrown again as a new error without the original,
                // skipping the counting and callbacks below.
                if (throwable instanceof OutOfMemoryError) {
                    throw new OutOfMemoryError();
                }
                // Failures are counted per wrapped Runnable class in a map shared by all tasks,
                // locked on the map itself. With the default threshold of 20, the twentieth
                // failure of a class logs, resets that class's count to 0 and rethrows, so the
                // KRunnable callback below is skipped for that task.
                Class clz = kThreadFutureTask.mRunnable.getClass();
                synchronized (kThreadFutureTask.sClassExceptionCountMap) {
                    Integer exceptionCount = kThreadFutureTask.sClassExceptionCountMap.get(clz);
                    if (exceptionCount == null) {
                        kThreadFutureTask.sClassExceptionCountMap.put(clz, 1);
                    } else {
                        kThreadFutureTask.sClassExceptionCountMap.put(clz, exceptionCount + 1);
                    }
                    if (kThreadFutureTask.sClassExceptionCountMap.get(clz) >= sExceptionThreshold) {
                        KLog.error(TAG, "the number(%s) of runableClass throw exection reaches threshold(%s), throwable=%s", kThreadFutureTask.sClassExceptionCountMap.get(clz), sExceptionThreshold, throwable);
                        kThreadFutureTask.sClassExceptionCountMap.put(clz, 0);
                        crashIfNotCatch(throwable);
                    }
                }
            }
            // A KRunnable first gets its outcome and timings, then its shouldCatchException
            // decides whether a failure is only logged or rethrown. A failure of any other
            // Runnable always rethrows.
            if (kThreadFutureTask.mRunnable instanceof KRunnable) {
                ((KRunnable)kThreadFutureTask.mRunnable).taskResult(success, throwable, timeCost, timeDelay);
                if (!success) {
                    if (((KRunnable) kThreadFutureTask.mRunnable).shouldCatchException()) {
                        KLog.info(TAG, "shouldCatchException, Throwable=" + throwable, throwable);
                    } else {
                        KLog.error(TAG, "throw Exection, Throwable=" + throwable);
                        crashIfNotCatch(throwable);
                    }
                }
            } else {
                if (!success) {
                    KLog.error(TAG, "throw Exection for not KRunnable instance. Throwable=" + throwable);
                    crashIfNotCatch(throwable);
                }
            }
        }
        KLog.info(TAG, "afterExecute: Runnable=%s, Throwable=%s", r, throwable);
    }

    /**
     * Wraps the failure and throws it out of afterExecute. It then leaves the worker thread,
     * ending it, and reaches the uncaught handler that KThreadFactory set on that thread.
     */
    private void crashIfNotCatch(Throwable throwable) {
        if (throwable != null) {
            throw new RuntimeException(throwable);
        }
    }

    /**
     * Holds three timestamps: created, started and finished. Delay is start minus creation, and
     * cost is finish minus start. For example, created at 1000 ms, started at 1030 and finished at
     * 1100 gives a delay of 30 and a cost of 70. The static counters add up delays over all tasks
     * of all pools.
     */
    public static class KFutureTask<T> extends FutureTask<T> {
        private static AtomicLong sMaxDelay = new AtomicLong();
        private static AtomicLong sSumDelay = new AtomicLong();
        private static AtomicInteger sCount = new AtomicInteger();
        /**
         * Keyed by Runnable class and shared by every task; the shown code reads and writes it
         * only inside blocks synchronized on the map.
         */
        private static HashMap<Class, Integer> sClassExceptionCountMap = new HashMap<>();

        /**
         * 0: task begin
         * 1: task being executed (currentTime - task begin) -> Delay
         * 2: task has been executed (task finish)
         */
        private long[] mRunnableInfo = new long[3];
        public Runnable mRunnable;

        public KFutureTask(Runnable runnable, T result) {
            super(runnable, result);
            mRunnable = runnable;
            markTimeCreate();
        }

        /**
         * This constructor sets neither mRunnable nor the creation time.
         */
        public KFutureTask(Callable<T> callable) {
            super(callable);
        }

        public void markTimeCreate() {
            mRunnableInfo[0] = System.currentTimeMillis();
        }

        public void markBeforeExecute() {
            mRunnableInfo[1] = System.currentTimeMillis();
            sCount.incrementAndGet();
            long delay = getTimeDelay();
            long max;
            // Raises the maximum only when this delay is larger, retrying if another thread
            // changed it first. For example, with a max of 5 and a delay of 8, the compare-and-set
            // moves 5 to 8.
            while (delay > (max = sMaxDelay.get()) && !sMaxDelay.compareAndSet(max, delay)) {
            }
            sSumDelay.addAndGet(delay);
        }

        public void markAfterExecute() {
            mRunnableInfo[2] = System.currentTimeMillis();
        }

        public long getTimeDelay() {
            return mRunnableInfo[1] - mRunnableInfo[0];
        }

        public long getTimeCost() {
            return mRunnableInfo[2] - mRunnableInfo[1];
        }

        public static long getMaxDelay() {
            return sMaxDelay.get();
        }
        public static long getAvgDelay() {
            // Integer division: a sum of 25 over 4 tasks gives 6, and no tasks gives 0.
            return sCount.get() > 0 ? sSumDelay.get() / sCount.get() : 0;
        }
        public static long getSumDelay() {
            return sSumDelay.get();
        }
        public static int getCount() {
            return sCount.get();
        }
        /**
         * Clears only the delay statistics; the per-class exception counts are kept.
         */
        public static void reset() {
            sCount.set(0);
            sSumDelay.set(0);
            sMaxDelay.set(0);
        }
    }
}
