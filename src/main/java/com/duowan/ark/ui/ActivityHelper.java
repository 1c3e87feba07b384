/*
 * Adapts an Activity to UiHelper. It turns the home button into back navigation and sets a
 * BaseActivity's layout before running the base init. It also exposes the activity itself as view
 * root and its platform FragmentManager.
 */
package com.duowan.ark.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.MenuItem;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;

/**
 * Special use only. Please use {@link BaseActivity}
 */
@Deprecated
public class ActivityHelper extends UiHelper<Activity> {

    public ActivityHelper(Activity activity) {
        super(activity);
    }

    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
        case android.R.id.home:
            // fall back to finishing the activity if back handling fails
            try {
                mAccept.onBackPressed();
            } catch (Exception e) {
                ArkUtils.crashIfDebug(e, "onOptionsItemSelected crashed");
                mAccept.finish();
            }
            // True marks the home item as handled, while any other item returns false so the
            // activity can process it.
            return true;
        }
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        long s = System.currentTimeMillis();
        if(mAccept instanceof BaseActivity) {
            int viewId = ((BaseActivity)mAccept).getContentViewId();
            // A zero id means no layout is set here and the activity keeps its current content.
            if(viewId != 0) {
                mAccept.setContentView(viewId);
            }
        }
        init(Activity.class.getName());
        // The logged figure is the milliseconds spent on layout setup plus init.
        KLog.info(Activity.class.getName() + "ActivityHelper timeMark: "+(System.currentTimeMillis() - s));
    }

    @Override
    protected Object getViewRoot() {
        return mAccept;
    }

    @Override
    protected FragmentManager getFragmentManager() {
        return mAccept.getFragmentManager();
    }

}
