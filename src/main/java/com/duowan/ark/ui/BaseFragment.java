/*
 * A base Fragment that forwards each lifecycle callback to a LifeCycleManager and derives one
 * "visible to user" state from four inputs: the user-visible hint, being resumed, being shown, and
 * the parent's visibility. Resume, pause, hint changes, hide/show, view attach/detach and parent
 * notifications all pass through checkVisibleToUser. That method fires onVisibleToUser or
 * onInVisibleToUser once per change and relays the change to registered child fragments. The view
 * comes from an overridden getContentView, or else from the IAFragment layout id that
 * FragmentHelper inflates. The user-visible hint is carried across saved instance state.
 */
package com.duowan.ark.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.ui.annotation.IAFragment;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.Reflect;
import com.dallevex.mtp.utils.ResolutionCompatUtils;
import com.dallevex.mtp.utils.VersionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @see Helper
 */
public class BaseFragment extends Fragment implements FragmentVisibilityListener, LifeCycleHolder {

    private static final String TAG = "BaseFragment";

    private static final String TAG_ARK_TRACE_MISSING = "traceMissing";

    /**
     * Used only when getContentView returns null, to inflate the layout id from getContentViewId.
     */
    private FragmentHelper mHelper = new FragmentHelper(this);
    private static final String KEY_USER_VISIBLE_HINT = "user_visible_hint";
    private static final String KEY_LAST_VISIBLE_TO_USER = "last_visible_to_user";
    /**
     * Starts true, is restored in onCreate and saved in onSaveInstanceState; above SDK 14
     * isVisibleToUser also overwrites it from getUserVisibleHint on every call.
     */
    private boolean mUserVisibleHint = true;
    /**
     * Last value pushed by a parent BaseFragment through onVisibilityChanged; it starts true so
     * fragments without such a parent are never held invisible by it.
     */
    private boolean mParentVisible = true;//used for 动态添加的 fragment（通过transaction 动态添加到 viewpage中），如果在滑动过程中
    //添加了fragment，这时候 childFragment 的可见性（isVisibleToUser()）不会主动刷新
    private boolean mLastVisibleToUser;
    /**
     * Child BaseFragments register here in their onCreate and are told each time this fragment's
     * computed visibility flips.
     */
    private List<FragmentVisibilityListener> mFragmentVisibilityListeners = new ArrayList<>();

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Stored before the check so isVisibleToUser already sees the parent's new state.
        mParentVisible = visible;
        checkVisibleToUser(visible);
    }

    /**
     * Cleared before each visibility callback and set by the base implementations, to detect
     * overrides that skip super.
     */
    private boolean mCalled;

    private LifeCycleManager mLifeCycleManager = new LifeCycleManager(this);

    protected int getMessageLifeCycle() {
        return 5;
    }

    @Override
    public LifeCycleManager getLifeCycleManager() {
        return mLifeCycleManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResolutionCompatUtils.updateActivityDensity(getActivity());
        // Set before mLifeCycleManager.onCreate so the value is in place when the manager's create
        // step runs.
        mLifeCycleManager.setMessageLifeCycle(getMessageLifeCycle());
        mLifeCycleManager.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Missing key falls back to true, matching the field's default.
            mUserVisibleHint = savedInstanceState.getBoolean(KEY_USER_VISIBLE_HINT, true);
        }
        // Must run after super.onCreate, when getParentFragment is available; unregistered again
        // in onDestroy.
        registerParentListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLifeCycleManager.onActivityResult(requestCode, resultCode, data);
    }

    public void registerVisibilityListener(FragmentVisibilityListener listener) {
        // No duplicate check: adding the same listener twice makes it notified twice, and one
        // unregister removes only one occurrence.
        mFragmentVisibilityListeners.add(listener);
    }

    private void notifyListeners(boolean visible) {
        for (FragmentVisibilityListener listener : mFragmentVisibilityListeners) {
            listener.onVisibilityChanged(visible);
        }
    }

    public void unregisterVisibilityListener(FragmentVisibilityListener listener) {
        mFragmentVisibilityListeners.remove(listener);
    }

    /**
     * Only a parent that is itself a BaseFragment can push visibility; other parents leave
     * mParentVisible at true.
     */
    private void registerParentListener() {
        /**
        if framework is buggy （mParentVisible）需要 自己手动刷新 setUserVisibleHint与 setMenuVisibility
         否则parent fragment 的setUserVisibleHint 是不会 回调 child fragment 的 setUserVisibleHint
         */
        if (VersionUtil.isSupportNestedFragment()) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof BaseFragment) {
                ((BaseFragment) parentFragment).registerVisibilityListener(this);
            }
        }
    }

    private void unregisterParentListener() {
        if (VersionUtil.isSupportNestedFragment()) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof BaseFragment) {
                ((BaseFragment) parentFragment).unregisterVisibilityListener(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(KEY_USER_VISIBLE_HINT, mUserVisibleHint);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLifeCycleManager.onDestroy();
        unregisterParentListener();
        // The "leak_canary" config flag defaults to ArkValue.isLocalBuild(); LeakCanary is reached
        // by reflection, so when it is absent the call throws and is only logged.
        if (Config.getInstance(BaseApp.gContext).getBoolean("leak_canary", ArkValue.isLocalBuild())) {
            try {
                Reflect.on("com.squareup.leakcanary.LeakCanary").call("installedRefWatcher").call("watch", this);
            } catch (Exception e) {
                KLog.error("leakcanary", "call LeakCanary.installRefWatcher().watch(this); failed");
            }
        }
    }

    /**
     * @return resource id (0 for no content view)
     */
    public int getContentViewId() {
        int contentViewId = 0;
        // Looked up on the runtime class, so a subclass's annotation wins; with no annotation the
        // result is 0.
        IAFragment annotation = getClass().getAnnotation(IAFragment.class);
        if (annotation != null) {
            contentViewId = annotation.value();
        }
        return contentViewId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.error("jdoe", "onCreateView");
        // A non-null override bypasses FragmentHelper and the annotated layout entirely.
        View view = getContentView();
        if (view != null) {
            KLog.error("jdoe", "getContentView not null");
            return view;
        }
        KLog.error("jdoe", "getContentView is null");

        return mHelper.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attach and detach feed the same check as resume and pause, so adding or removing the
        // view from the window also updates visibility.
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
        mLifeCycleManager.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifeCycleManager.onResume();
        // Called after the manager's onResume, so managed components are resumed before
        // onVisibleToUser reaches them.
        checkVisibleToUser(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLifeCycleManager.onPause();
        // Unlike onResume, the invisibility check is handed to BaseApp.runOnMainThread instead of
        // being called directly.
        BaseApp.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                checkVisibleToUser(false);
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            super.setUserVisibleHint(isVisibleToUser);

            // Writes into the private saved-state bundle so that a later restore reads the new
            // "android:user_visible_hint" instead of the one saved earlier; the entry is only
            // overwritten if it already exists.
            Field fieldSavedFragmentState = Fragment.class.getDeclaredField("mSavedFragmentState");
            fieldSavedFragmentState.setAccessible(true);
            Bundle savedFragmentState = (Bundle) fieldSavedFragmentState.get(this);
            if (savedFragmentState != null && savedFragmentState.containsKey("android:user_visible_hint")) {
                savedFragmentState.putBoolean("android:user_visible_hint", isVisibleToUser);
            }

        } catch (Exception e) {
            KLog.error(TAG, this + " setUserVisibleHint failed");
            KLog.error(TAG, e);
            ArkUtils.crashIfDebug(TAG, e);
        }
        // Updated even when the reflection above fails, so the visibility logic still follows the
        // new hint.
        mUserVisibleHint = isVisibleToUser;
        checkVisibleToUser(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment is checked against false, a shown one against true.
        checkVisibleToUser(!hidden);
    }

    private void checkVisibleToUser(boolean hint) {
        boolean visibleToUser = isVisibleToUser();
        // Fires only when the computed state matches the incoming signal and differs from the last
        // report. Example: onResume passes true while the hint is false, so computed false ≠ true
        // and nothing happens; a later setUserVisibleHint(true) computes true, which equals the
        // hint and differs from the last false, so onVisibleToUser runs.
        if (visibleToUser == hint && visibleToUser != mLastVisibleToUser) {
            KLog.debug(TAG, "[checkVisibleToUser] isVisibleToUser = %b, this = %s", visibleToUser, this);
            mLastVisibleToUser = visibleToUser;
            // Reset here; if an override does not call super, it stays false and
            // ArkUtils.crashIfDebug is called.
            mCalled = false;
            if (visibleToUser) {
                onVisibleToUser();
                if (!mCalled) {
                    ArkUtils.crashIfDebug("Fragment " + getClass() + "-" + getTag() + "did not call through to super.onVisibleToUser()");
                }
            } else {
                onInVisibleToUser();
                if (!mCalled) {
                    ArkUtils.crashIfDebug("Fragment " + getClass() + "-" + getTag() + "did not call through to super.onVisibleToUser()");
                }
            }
            // Children get the computed state after this fragment's own callback, and they store
            // it as mParentVisible.
            notifyListeners(visibleToUser);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifeCycleManager.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifeCycleManager.onStop();
    }

    /**
     * 用户是否可见
     *
     * @return true 获得用户焦点
     */
    public boolean isVisibleToUser() {
        // Above SDK 14 the framework's hint is trusted and copied into the field; otherwise the
        // field's own value is used.
        if (Build.VERSION.SDK_INT > 14) {
            mUserVisibleHint = getUserVisibleHint();
        }
        KLog.debug(TAG_ARK_TRACE_MISSING, "isVisibleToUser mUserVisibleHint=" + mUserVisibleHint + ", isResumed()=" + isResumed() + ", isVisible()=" + isVisible() + ", mParentVisible=" + mParentVisible);
        // All four must hold; for example, a resumed, shown fragment whose parent reported false
        // is invisible.
        return mUserVisibleHint && isResumed() && isVisible() && mParentVisible;
    }

    public void onVisibleToUser() {
        mLifeCycleManager.onVisibleToUser();
        // Subclasses overriding this or onInVisibleToUser must call super to set mCalled.
        mCalled = true;
    }

    public void onInVisibleToUser() {
        mLifeCycleManager.onInVisibleToUser();
        mCalled = true;
    }

    public Resources getResourceSafely() {
        if (getActivity() != null) {
            return getResources();
        }
        // Falls back to application-context resources when the fragment is not attached to an
        // activity.
        return BaseApp.gContext.getResources();
    }

    protected <T extends View> T findViewById(int id) {
        // Null before a view exists or after it is destroyed, and also when the id is not found.
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    protected final void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentManager fm = getFragmentManager();
        // An existing fragment with the same tag suppresses the add; commitAllowingStateLoss lets
        // the commit proceed after state has been saved, at the cost of the change possibly being
        // absent from that saved state.
        if (fm != null && fm.findFragmentByTag(tag) == null) {
            fm.beginTransaction().add(containerViewId, fragment, tag).commitAllowingStateLoss();
        }
    }

    public <T> T findFragmentByTag2(String tag) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // Unchecked cast: the caller's target type decides, and a mismatch surfaces as
            // ClassCastException at the caller's assignment.
            return (T) fm.findFragmentByTag(tag);
        }
        return null;
    }

    /**
     * 子类可以重写，从而不使用LayoutId注入方式创建View
     */
    public View getContentView() {
        return null;
    }
}
