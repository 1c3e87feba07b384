/*
 * Inflates a BaseFragment's annotated layout and, while that root view is briefly exposed through
 * getViewRoot, runs the inherited init pass over every class from the fragment's runtime class up
 * to android.app.Fragment.
 */
package com.duowan.ark.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.util.KLog;

@Deprecated
public class FragmentHelper extends UiHelper<Fragment> {

    private static final String TAG = FragmentHelper.class.getSimpleName();

    private View mRootView;

    public FragmentHelper(Fragment fragment) {
        super(fragment);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        if (mAccept instanceof BaseFragment) {
            BaseFragment accept = (BaseFragment) mAccept;
            // Takes whatever getContentViewId returns, without attaching the view to the
            // container.
            mRootView = v = inflater.inflate(accept.getContentViewId(), container, false);
        } else {
            // For other fragments nothing is inflated, but init below still runs, with a null
            // root.
            KLog.error(TAG, "This is no a BaseFragment!!!! ");
        }
        Class<? extends Fragment> baseClass = Fragment.class;
        init(baseClass.getName());
        // Cleared after init, so getViewRoot returns the root only during that pass.
        mRootView = null;
        return v;
    }

    @Override
    protected Object getViewRoot() {
        return mRootView;
    }

    @Override
    protected FragmentManager getFragmentManager() {
        return mAccept.getFragmentManager();
    }
}
