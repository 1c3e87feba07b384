/*
 * Keeps an ordered list of weak references to activities, oldest first, so the last entry counts
 * as the top. add appends and remove prunes, while the query and clear methods read or finish
 * entries. Because the references are weak, collected activities can linger as empty entries, so
 * every reader checks get() for null.
 */
package com.duowan.ark.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.duowan.ark.NoProguard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity stack
 */
public class ActivityStack {

    private List<WeakReference<Activity>> mActivity = new ArrayList<>();

    /**
     * Returns the backing list itself, so changes made by a caller alter the stack.
     */
    public List<WeakReference<Activity>> getActivities() {
        return mActivity;
    }

    /**
     * Finishes each live activity not already finishing, then empties the list at once instead of
     * waiting for lifecycle removal.
     */
    public void finishAllActivity() {
        for (WeakReference<Activity> weakRef : mActivity) {
            Activity activity = weakRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivity.clear();
    }

    public Activity getTopActivity() {
        Activity topActivity = null;
        if (mActivity.size() > 0) {
            // The top referent may already be collected, so this can return null even when the
            // list is not empty.
            topActivity = mActivity.get(mActivity.size() - 1).get();
        }

        return topActivity;
    }

    /**
     * Matches by substring of each live activity's toString(), so a partial name is enough; an
     * empty name returns false.
     */
    public boolean isContainsActivity(String activityName) {
        if (TextUtils.isEmpty(activityName) || null == mActivity) {
            return false;
        }
        for (WeakReference<Activity> activityRef : mActivity) {
            Activity activity = activityRef.get();
            if (activity != null && activity.toString() != null && activity.toString().contains(activityName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 返回top下面的activity
     *
     * @param index activity 下标, 0代表top下面的一个activity
     * @return 如果不存在, 返回null
     */
    public Context getBelowActivity(int index) {
        Context tempActivity = null;
        if (index < 0) {
            return tempActivity;
        }

        // Reads position size-1-index: with three entries, index 0 gives position 2 (the top) and
        // index 3 gives position -1, whose exception is swallowed, so the result is null.
        try {
            tempActivity = mActivity.get(mActivity.size() - 1 - index).get();
        } catch (Exception e) {
        }

        return tempActivity;
    }

    /**
     * Null is ignored. Adding an instance again moves it to the top: the old entry is removed and
     * the loop breaks at once, so the for-each iterator is never advanced after the list changed.
     */
    public void add(Activity activity) {
        if (null == activity) {
            return;
        }
        //make sure no same instance
        for (WeakReference<Activity> item : mActivity) {
            Activity temp = item.get();
            if (temp != null && temp == activity) {
                mActivity.remove(item);
                break;
            }
        }
        mActivity.add(new WeakReference<>(activity));
    }

    /**
     * One pass drops every entry for this activity and every collected entry, using the iterator's
     * remove so the list can shrink during the walk.
     */
    public void remove(Activity activity) {
        if (null == activity) {
            return;
        }
        Iterator<WeakReference<Activity>> iterator = mActivity.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next().get();
            if (item == null || item == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * remove the activity list on top of limit activity
     */
    public void clearTop(Matcher matcher, Activity limit) {
        if (matcher == null) {
            return;
        }

        boolean start = false;

        // Entries before limit are skipped; from limit through the top, each live activity the
        // matcher accepts is asked to finish. If limit is null or absent, start stays false and
        // nothing is finished.
        for (int i = 0; i < mActivity.size(); ++i) {
            Activity activity = mActivity.get(i).get();
            if (activity == null) {
                continue;
            }

            if (activity == limit) {
                start = true;
            }

            if (start) {
                if (matcher.isMatch(activity)) {
                    // finish() only requests closing; the entry stays until the lifecycle
                    // callbacks remove it.
                    activity.finish();
                }
            }
        }
    }

    public void clearTop(Activity activity) {
        // Walks down from the top and finishes each live activity until it meets the given one;
        // index 0 is never visited.
        for (int i = mActivity.size() - 1; i > 0; --i) {
            Activity topActivity = mActivity.get(i).get();
            if (topActivity == null) {
                continue;
            }

            if (topActivity == activity) {
                return;
            } else {
                topActivity.finish();
            }
        }
    }

    public static abstract class Matcher implements NoProguard {
        public abstract boolean isMatch(Activity activity);
    }
}
