/*
 * Picks a Context for starting activities and keeps callers from using a fragment's host activity
 * while it is finishing. getStartActivityContext prefers the top activity from BaseApp.gStack and
 * falls back to BaseApp.gContext. checkContextAndFillIntent then adds the task flag whenever that
 * context is not an Activity. finishFragmentActivity goes through fragmentActivityAvailable, so
 * back handling only runs on a live host.
 */
package com.dallevex.nftv.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.duowan.ark.app.BaseApp;

public class ActivityHelper {

    /**
     * 获取可用context
     * @return
     */
    public static Context getStartActivityContext() {
        Context context = BaseApp.gStack.getTopActivity();
        // A top activity that is finishing counts the same as no activity, so callers get gContext
        // instead of a context being torn down.
        if(context==null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return BaseApp.gContext;
        }
        return context;
    }

    /**
     * 检测给定的context是否可以用来启动Activity
     * 并且给一个非Activity的Context添加需要的flag
     * @param context
     * @param intent
     */
    public static void checkContextAndFillIntent(Context context, Intent intent) {
        if(!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as the gContext fallback above.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

    }

    /**
     * 获取一个可用的Fragment所在Activity，就是说这个Activity不该是finishing状态
     * @param Fragment
     * @return
     */
    public static Activity fragmentActivityAvailable(Fragment Fragment) {
        Activity activity = Fragment.getActivity();
        if(activity==null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /**
     * 获取Fragment所在的Activity，及调用Activity的{@link Activity#onBackPressed()}方法
     * @param Fragment
     */
    public static void finishFragmentActivity(Fragment Fragment) {
        Activity activity = fragmentActivityAvailable(Fragment);
        if(activity!=null) {
            activity.onBackPressed();
        }
    }
}
