/*
 * Base fragment that forwards its lifecycle callbacks to a LifeCycleManager, routes focus-border
 * calls to a hosting BaseActivity, and turns resume, pause, hint, hidden and attach changes into
 * single onVisibleToUser/onInVisibleToUser events. Each trigger calls checkVisibleToUser with the
 * direction it expects. The event fires only when the combined state from isVisibleToUser()
 * matches that direction and differs from the last reported one. Subclasses supply their view
 * through onInitView, because onCreateView is final and always attaches the focus border after it.
 */
package com.dallevex.nftv.ui.app;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.ui.LifeCycleManager;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ui.widget.FocusBorder;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    public static final int NORMAL_PRIORITY = 1;
    /**
     * Created in the constructor so it exists before onCreate; the lifecycle overrides below
     * forward to it.
     */
    private LifeCycleManager mLifeCycleManager;

    /**
     * Last visibility reported to subclasses. It starts false, so the first visible check fires
     * onVisibleToUser, and repeated checks in the same direction are ignored.
     */
    private boolean mLastVisibleToUser;
    private static final String KEY_USER_VISIBLE_HINT = "user_visible_hint";
    /**
     * Cached user-visible hint. It is saved in onSaveInstanceState and restored in onCreate with
     * true as the default, and isVisibleToUser refreshes it from the framework on SDK above 14.
     */
    private boolean mUserVisibleHint = true;

    public BaseFragment() {
        mLifeCycleManager = new LifeCycleManager(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifeCycleManager.setMessageLifeCycle(getMessageLifeCycle());
        mLifeCycleManager.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mUserVisibleHint = savedInstanceState.getBoolean(KEY_USER_VISIBLE_HINT, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifeCycleManager.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifeCycleManager.onResume();
        checkVisibleToUser(true);
    }

    @Override
    public void onPause() {
        mLifeCycleManager.onPause();
        // The invisible event fires only if isVisibleToUser() is already false when this runnable
        // runs; isResumed() is part of that test.
        BaseApp.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                checkVisibleToUser(false);
            }
        });
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifeCycleManager.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLifeCycleManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(KEY_USER_VISIBLE_HINT, mUserVisibleHint);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root from onInitView skips the focus-border step.
        View root = onInitView(inflater, container, savedInstanceState);
        attachFocusBorder(root);//attach through the activity
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attaching and detaching the root view also run the check, with attach expecting visible
        // and detach expecting invisible.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                checkVisibleToUser(true);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                checkVisibleToUser(false);
            }
        });

        mLifeCycleManager.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLifeCycleManager.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is cached before the check, so isVisibleToUser sees the new value even where
        // getUserVisibleHint is not read.
        mUserVisibleHint = isVisibleToUser;
        checkVisibleToUser(mUserVisibleHint);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibleToUser(!hidden);
    }

    /**
     * Attaches the hosting activity's FocusBorder to the given root view
     *
     * @param root root view
     */
    public void attachFocusBorder(View root) {
        if (root == null) {
            return;
        }
        // Each focus-border helper below delegates only when the host is a BaseActivity and
        // otherwise does nothing; in that case getFocusBorder returns null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).attachFocusBorder(root);
        }
    }

    /**
     * When click item, you could show FocusBorder
     *
     * @param root the focused view
     */
    public void showFocusBorder(View root) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showFocusBorder(root);
        }
    }

    public void showFocusBorder(int id) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showFocusBorder(id);
        }
    }

    public void showFocusBorderDelayed(View root) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showFocusBorderDelayed(root);
        }
    }

    public void showFocusBorderDelayed(int id) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showFocusBorderDelayed(id);
        }
    }

    public FocusBorder getFocusBorder() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getFocusBorder();
        }
        return null;
    }

    protected abstract View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The key hooks return false and the priority is NORMAL_PRIORITY (1) unless a subclass
     * overrides them.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public int getHandleKeyActionPriority() {
        return NORMAL_PRIORITY;
    }

    /**
     * 强制走切焦流程
     */
    public void requestTmpFocus() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestTmpFocus();
        }
    }

    /**
     * force is the direction the caller expects, not a forced result. Example: onResume with the
     * hint true, resumed and visible gives visibleToUser true, which equals force true and differs
     * from last false. So mLastVisibleToUser becomes true and onVisibleToUser runs once, and a
     * later attach check in the same state changes nothing. A setUserVisibleHint(false) while
     * still shown gives false, equal to force false, so onInVisibleToUser runs.
     */
    private void checkVisibleToUser(boolean force) {
        final boolean visibleToUser = isVisibleToUser();
        if (visibleToUser == force && visibleToUser != mLastVisibleToUser) {
            KLog.debug(TAG, "[checkVisibleToUser] isVisibleToUser = %b, this = %s", visibleToUser, this);
            mLastVisibleToUser = visibleToUser;
            if (visibleToUser) {
                onVisibleToUser();
            } else {
                onInVisibleToUser();
            }
        }
    }

    public boolean isVisibleToUser() {
        try {
            // On SDK above 14 the framework hint overwrites the cached one. A NoSuchMethodError is
            // caught and printed, which leaves the cached value in place.
            if (Build.VERSION.SDK_INT > 14) {
                mUserVisibleHint = getUserVisibleHint();
            }
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        // All three must hold: the user-visible hint, the resumed state, and isVisible().
        return mUserVisibleHint && isResumed() && isVisible();
    }

    public void onVisibleToUser() {

    }

    public void onInVisibleToUser() {

    }

    protected int getMessageLifeCycle() {
        return 5;
    }

}
