// Replacement of the multithreaddownload library's DownloadManager (never published to a registry): one download
// task per tag on a priority thread pool, with pause, cancel and speed limits; the callbacks reach the caller on
// the main thread.
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aspsine.multithreaddownload.config.DownloadConfiguration;
import com.aspsine.multithreaddownload.core.DownloadTask;
import com.aspsine.multithreaddownload.core.PriorityExecutorWrapper;
import com.aspsine.multithreaddownload.speedlimit.SpeedLimitManager;
import com.aspsine.multithreaddownload.util.L;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, DownloadTask> mTasks = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PriorityExecutorWrapper mExecutor;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, DownloadConfiguration configuration) {
        if (mExecutor == null) {
            mExecutor = new PriorityExecutorWrapper(configuration.getCorePoolSize(), configuration.getMaximumPoolSize());
        }
        L.setLogger(configuration.getLogger());
    }

    private synchronized PriorityExecutorWrapper executor() {
        if (mExecutor == null) {
            mExecutor = new PriorityExecutorWrapper(1, 2);
        }
        return mExecutor;
    }

    /** Starts downloading, unless a download with this tag is already under way. */
    public void download(DownloadRequest request, String tag, CallBack callBack) {
        if (mTasks.containsKey(tag)) {
            L.d("download " + tag + " is already running");
            return;
        }
        DownloadTask task = new DownloadTask(request, tag, new MainThreadCallBack(callBack), executor(),
                new DownloadTask.Listener() {
                    @Override
                    public void onTaskEnd(DownloadTask task) {
                        mTasks.remove(task.getTag(), task);
                    }
                });
        mTasks.put(tag, task);
        executor().execute(task);
    }

    public void pause(String tag) {
        DownloadTask task = mTasks.get(tag);
        if (task != null) {
            task.pause();
        }
    }

    public void cancel(String tag) {
        DownloadTask task = mTasks.get(tag);
        if (task != null) {
            task.cancel();
        }
    }

    public void pauseAll() {
        for (DownloadTask task : new ArrayList<>(mTasks.values())) {
            task.pause();
        }
    }

    public void cancelAll() {
        for (DownloadTask task : new ArrayList<>(mTasks.values())) {
            task.cancel();
        }
    }

    public int getDownloadingTaskNumber() {
        return mTasks.size();
    }

    public void setGlobalSpeedLimit(long bytesPerSecond) {
        SpeedLimitManager.getInstance().setGlobalSpeed(bytesPerSecond);
    }

    public void stopGlobalSpeedLimit() {
        SpeedLimitManager.getInstance().stopGlobalSpeed();
    }

    public void setTaskSpeedLimit(String tag, long bytesPerSecond) {
        SpeedLimitManager.getInstance().setTaskSpeed(tag, bytesPerSecond);
    }

    public void stopTaskSpeedLimit(String tag) {
        SpeedLimitManager.getInstance().stopTaskSpeed(tag);
    }

    /** Hands each report to the caller's callback on the main thread. */
    private class MainThreadCallBack implements CallBack {
        private final CallBack mTarget;

        MainThreadCallBack(CallBack target) {
            mTarget = target;
        }

        private void post(Runnable runnable) {
            if (mTarget != null) {
                mMainHandler.post(runnable);
            }
        }

        @Override
        public void onStarted() {
            post(() -> mTarget.onStarted());
        }

        @Override
        public void onConnecting() {
            post(() -> mTarget.onConnecting());
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            post(() -> mTarget.onConnected(total, isRangeSupport));
        }

        @Override
        public void onProgress(long finished, long total, float progress) {
            post(() -> mTarget.onProgress(finished, total, progress));
        }

        @Override
        public void onCompleted() {
            post(() -> mTarget.onCompleted());
        }

        @Override
        public void onDownloadPaused() {
            post(() -> mTarget.onDownloadPaused());
        }

        @Override
        public void onDownloadCanceled() {
            post(() -> mTarget.onDownloadCanceled());
        }

        @Override
        public void onFailed(DownloadException e) {
            post(() -> mTarget.onFailed(e));
        }
    }
}
