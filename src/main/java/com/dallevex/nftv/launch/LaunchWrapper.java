/*
 * Lazily created singleton that runs launch work now or defers it until doItLater. Immediate
 * runnables go to the LaunchProxy with their LaunchType, and immediate IActions run on the
 * caller's thread. Deferred work waits in two lists. doItLater runs queued actions in order, then
 * posts queued runnables to the main thread, clearing each list afterwards.
 */
package com.dallevex.nftv.launch;

import com.duowan.ark.launch.LaunchProxy;
import com.duowan.ark.launch.LaunchProxyFactory;
import com.duowan.ark.launch.LaunchType;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.launch.action.IAction;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

public class LaunchWrapper {

    private static final String TAG = LaunchWrapper.class.getSimpleName();

    private List<IAction> mDoItLaterList = new ArrayList<>();
    private List<Runnable> mDoItLaterRunnableList = new ArrayList<>();
    private LaunchProxy mLaunchProxy;

    public static LaunchWrapper instance() {
        return Holder.INSTANCE;
    }

    private LaunchWrapper() {
        mLaunchProxy = LaunchProxyFactory.create();
        mLaunchProxy.init();
    }

    /**
     * A deferred runnable drops its LaunchType; doItLater later posts it to the main thread
     * instead of to the proxy.
     */
    public void postAction(Runnable action, LaunchType type, boolean immediately) {
        if (immediately) {
            mLaunchProxy.postRunnable(action, type);
        } else {
            KLog.debug(TAG, "postAction, add:%s", action.getClass().getSimpleName());
            ListEx.add(mDoItLaterRunnableList, action);
        }
    }

    public void postAction(Runnable action, LaunchType type) {
        postAction(action, type, true);
    }

    public void doAction(IAction action, boolean immediately) {
        if (immediately) {
            action.done();
        } else {
            KLog.debug(TAG, "doAction, add:%s", action.getClass().getSimpleName());
            ListEx.add(mDoItLaterList, action);
        }
    }

    public void doAction(IAction action) {
        doAction(action, true);
    }

    /**
     * All queued IActions finish synchronously before any runnable is posted.
     */
    public void doItLater() {
        for (IAction action : mDoItLaterList) {
            action.done();
        }
        ListEx.clear(mDoItLaterList);

        for (Runnable action : mDoItLaterRunnableList) {
            KHandlerThread.runOnMainThread(action);
        }
        ListEx.clear(mDoItLaterRunnableList);
    }

    /**
     * The Holder class loads on the first instance() call, so the proxy is created and initialized
     * then, and only once.
     */
    private static class Holder {
        private static final LaunchWrapper INSTANCE = new LaunchWrapper();
    }
}
