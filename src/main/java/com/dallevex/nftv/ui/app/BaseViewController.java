package com.dallevex.nftv.ui.app;

import android.app.Activity;
import android.view.View;

/**
 * A part of a screen (its views under a root) that follows the lifecycle of the activity it is attached to
 * ({@link BaseActivity#attachViewController}). The lifecycle methods do nothing unless overridden.
 */
public abstract class BaseViewController {

    protected Activity mActivity;
    protected View mLayout;

    /**
     * @param activity the screen the controller belongs to
     * @param rootView the root of its views (may be null)
     */
    public BaseViewController(Activity activity, View rootView) {
        mActivity = activity;
        mLayout = rootView;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }
}
