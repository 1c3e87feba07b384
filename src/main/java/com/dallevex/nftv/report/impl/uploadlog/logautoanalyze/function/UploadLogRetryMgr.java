/*
 * Keeps a lazily created singleton list of UploadLogTasks awaiting retry, matched by fbId, and
 * re-runs them when the network becomes available or the app moves to the background. Tasks enter
 * through onAddPendingTask and leave through onDeletePendingTask or retry. The instance is
 * registered with ArkUtils when created, and freeInstance unregisters and drops it once the list
 * is empty. The list is guarded by synchronizing on the list itself, while getInstance and
 * freeInstance synchronize on the class.
 */
package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function;

import com.duowan.ark.ArkProperties;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.hyex.collections.ListEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class UploadLogRetryMgr {
    private static final String TAG = "UploadLogRetryMgr";
    private static UploadLogRetryMgr sInstance = null;

    /**
     * Holds the pending tasks; onAddPendingTask adds at most one entry per fbId.
     */
    private final ArrayList<UploadLogTask> mRetryList = new ArrayList<>(0);

    protected UploadLogRetryMgr() {

    }

    //UploadLogTask删除的时候，把UploadLogTask从retry列表中删除
    public static void onDeletePendingTask(UploadLogTask t) {
        KLog.debug(TAG, "-onDeletePendingTask, t:%s, i:%s", t, sInstance);
        // Without a live instance there is nothing to remove, and returning here avoids creating
        // an instance just to delete from it.
        if (null == sInstance) {
            return;
        }
        if (t == null || FP.empty(t.getFbId())) {
            return;
        }
        UploadLogRetryMgr i = getInstance();
        synchronized (i.mRetryList) {
            // Walks backwards so removals do not shift indexes not yet visited. Null entries and
            // entries without an fbId are dropped along the way, and only the first match found
            // from the end is removed.
            for (int j = i.mRetryList.size() - 1; j >= 0; j--) {
                UploadLogTask item = ListEx.get(i.mRetryList, j, null);
                if (item == null || FP.empty(item.getFbId())) {
                    ListEx.remove(i.mRetryList, j);
                    continue;
                }
                if (FP.eq(item.getFbId(), t.getFbId())) {
                    ListEx.remove(i.mRetryList, j);
                    break;
                }
            }
        }
        // Releases the singleton if this removal left the list empty.
        freeInstance();
    }

    public static void onAddPendingTask(UploadLogTask t) {
        KLog.debug(TAG, "+onAddPendingTask, t:%s, i:%s", t, sInstance);
        if (t == null || FP.empty(t.getFbId())) {
            return;
        }

        UploadLogRetryMgr i = getInstance();
        synchronized (i.mRetryList) {
            boolean alreadyInside = false;
            for (UploadLogTask item : i.mRetryList) {
                if (null == item) continue;
                // For a duplicate fbId, the stored task is kept and only receives the new task's
                // retry count; the passed task is not stored.
                if (FP.eq(item.getFbId(), t.getFbId())) {
                    item.setRetriedCnt(t.getRetriedCnt());
                    alreadyInside = true;
                    KLog.debug(TAG, "onAddPendingTask, already exist task:%s", t);
                    break;
                }
            }
            if (!alreadyInside) {
                ListEx.add(i.mRetryList, t);
            }
        }
        freeInstance();
    }

    protected synchronized static UploadLogRetryMgr getInstance() {
        if (sInstance == null) {
            sInstance = new UploadLogRetryMgr();
            ArkUtils.register(sInstance);
        }
        return sInstance;
    }

    protected synchronized static void freeInstance() {
        if (null != sInstance) {
            synchronized (sInstance.mRetryList) {
                // The singleton is kept while any task is pending; only an empty list leads to
                // unregistering it and clearing the reference.
                if (!sInstance.mRetryList.isEmpty()) return;
                KLog.debug(TAG, "real freeInstance");
                ArkUtils.unregister(sInstance);
                sInstance = null;
            }
        }
    }

    //当网络状态改变为可用的时候，拉起所有的UploadLogTask，重新上传
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onNetworkChanged(ArkProperties.NetworkAvailableSet<Boolean> networkAvailable) {
        // Only a change to available triggers a retry.
        if (!networkAvailable.newValue) {
            return;
        }
        // Reads the static reference rather than this, so a handler on an instance that has
        // already been freed retries nothing.
        UploadLogRetryMgr i = sInstance;
        KLog.debug(TAG, "onNetworkChanged, check retry task, i:%s", i);
        retry(i);
    }

    //当应用退到后台的时候，应该重试一次
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onAppGround(BaseApp.AppForeGround appForeGround) {
        boolean networkOk = PUtil.isNetworkAvailable();
        UploadLogRetryMgr i = sInstance;
        KLog.debug(TAG, "onAppGround isAppForeGround=%b, netOk:%s, check retry task, i:%s", appForeGround.mIsForeGround, networkOk, i);
        // Retries only when the app moves to the background with the network available; coming to
        // the foreground does nothing.
        if (!appForeGround.mIsForeGround) {
            if (!networkOk) {
                return;
            }
            retry(i);
        }
    }

    /**
     * Each valid task is removed from the list before item.retry() is called, so a task that fails
     * again has to come back through onAddPendingTask. Null tasks, tasks without an fbId, and
     * tasks with a retry count of 5 or more are dropped. For example, a task with retriedCnt 4 is
     * retried, while one with 5 is removed.
     */
    public void retry(UploadLogRetryMgr ref) {
        if (ref == null) {
            //do nothing.
        } else {
            synchronized (ref.mRetryList) {
                if (ref.mRetryList.isEmpty()) return;
                for (int j = ref.mRetryList.size() - 1; j >= 0; j--) {
                    UploadLogTask item = ListEx.get(ref.mRetryList, j, null);
                    if (item == null || FP.empty(item.getFbId())) {
                        ListEx.remove(ref.mRetryList, j);
                        continue;
                    }
                    if (item.getRetriedCnt() >= 5) {
                        KLog.info(TAG, "item retry too many times! delete this task...");
                        ListEx.remove(ref.mRetryList, j);
                        continue;
                    }
                    //pull the task up for retry
                    ListEx.remove(ref.mRetryList, j);

                    item.retry();
                }
            }
        }
        // Runs even when ref is null, so a list emptied by the loop lets the singleton be
        // released.
        UploadLogRetryMgr.freeInstance();
    }

    @Override
    public String toString() {
        return "UploadLogRetryMgr{" +
                "taskCnt:" + mRetryList.size() +
                ", " +
                '}';
    }
}
