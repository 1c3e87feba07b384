/*
 * A FragmentActivity base that forwards lifecycle callbacks to a LifeCycleManager and a
 * ControllerHelper, scales its Resources to a 1920 dp design width, and can hide the system bars
 * and draw a focus border. Attached BaseFragments are tracked by weak reference and ordered by
 * key-handling priority. Visible fragments are offered each key event before the activity, and the
 * first one that handles it ends the dispatch. Controllers are notified after the framework call
 * on start, resume and restart, and before it on pause, stop and destroy. Every setContentView
 * variant reapplies subclass padding and the focus border.
 */
package com.dallevex.nftv.ui.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ui.LifeCycleManager;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ui.DisplayHelper;
import com.dallevex.nftv.ui.UIConstant;
import com.dallevex.nftv.ui.UIEvent;
import com.dallevex.nftv.ui.widget.FocusBorder;
import com.hyex.collections.ListEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    protected LifeCycleManager mLifeCycleManager =  new LifeCycleManager(this);
    protected FocusBorder mFocusBorder;
    /**
     * Weak references keep this list from holding detached fragments alive; list order sets which
     * fragment sees keys first.
     */
    List<WeakReference<BaseFragment>> mFragList = new ArrayList<>();
    private ControllerHelper mControllerHelper = new ControllerHelper();
    public void addLifeCyclePairObserver(LifeCycleManager.LifeCyclePairCallback observer) {
        mLifeCycleManager.addLifeCyclePairObserver(observer);
    }

    public void removeLifeCyclePairObserver(LifeCycleManager.LifeCyclePairCallback observer) {
        mLifeCycleManager.removeLifeCyclePairObserver(observer);
    }

    public void attachViewController(BaseViewController viewController) {
        mControllerHelper.attachViewController(viewController);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Non-BaseFragment instances are ignored, and attaching the same instance twice is a no-op
        // through the identity check below.
        if (!(fragment instanceof BaseFragment)) {
            return;
        }

        for (WeakReference<BaseFragment> baseFragmentWeakReference : mFragList) {
            if (baseFragmentWeakReference.get() == fragment) {
                return;
            }
        }

        BaseFragment baseFragment = (BaseFragment) fragment;

        // A fragment with priority 1, or any fragment added to an empty list, is appended without
        // sorting. Otherwise the list is copied, pruned, extended and sorted by descending
        // priority: for example, existing priorities 3 and 1 plus a new 2 become 3, 2, 1.
        if (baseFragment.getHandleKeyActionPriority() != 1
                && FP.size(mFragList) != 0) {
            // The work is done on a copy and the field is swapped afterwards, so a loop already
            // iterating the old list never sees it change.
            List<WeakReference<BaseFragment>> tempList = new ArrayList<>(mFragList);
            //remove null/invalid fragment first
            Iterator<WeakReference<BaseFragment>> iterator = ListEx.iterator(tempList);
            while (iterator.hasNext()) {
                WeakReference<BaseFragment> next = iterator.next();
                if (next != null) {
                    BaseFragment baseTemp = next.get();
                    if (baseTemp == null || baseTemp.isDetached() || baseTemp.isRemoving()) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            }

            ListEx.add(tempList, new WeakReference<BaseFragment>(baseFragment));
            // The comparator returns 0 when a reference has been cleared, and Collections.sort is
            // stable, so such entries keep their relative place.
            Collections.sort(tempList, (o1, o2) -> {
                if (o1 != null && o2 != null) {
                    BaseFragment frag1 = o1.get();
                    BaseFragment frag2 = o2.get();
                    if (frag1 != null && frag2 != null) {
                        return frag2.getHandleKeyActionPriority() - frag1.getHandleKeyActionPriority();
                    }
                }
                return 0;
            });

            mFragList = tempList;
        } else {
            ListEx.add(mFragList, new WeakReference<>(baseFragment));
        }
    }

    /**
     * Keeps list order, skips cleared references, and returns only fragments reporting
     * isVisibleToUser.
     */
    public List<Fragment> getActiveFragments() {
        List<Fragment> list = new ArrayList<>();
        for (WeakReference<BaseFragment> baseFragmentWeakReference : mFragList) {
            BaseFragment f = baseFragmentWeakReference.get();
            if (f != null && f.isVisibleToUser()) {
                ListEx.add(list, f);
            }
        }
        return list;
    }

    /**
     * Returns a shallow copy, so callers cannot reorder or grow the tracked list.
     */
    public List<WeakReference<BaseFragment>> getFragmentList() {
        return new ArrayList<>(mFragList);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        List<Fragment> activeFragments = getActiveFragments();
        for (Fragment fragment : activeFragments) {
            if (fragment instanceof BaseFragment) {
                // The first fragment returning true consumes the event and the activity never sees
                // it.
                Boolean result = ((BaseFragment) fragment).dispatchKeyEvent(event);
                if (result) {
                    return true;
                }
            }
        }

        // Exceptions from the framework dispatch are swallowed and reported as an unhandled event.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception ignore) {

        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        List<Fragment> activeFragments = getActiveFragments();
        boolean result = false;
        for (Fragment fragment : activeFragments) {
            if (fragment instanceof BaseFragment) {
                boolean handled = ((BaseFragment) fragment).onKeyDown(keyCode, event);
                if (handled) {
                    result = true;
                    break;
                }
            }
        }
        // The activity's own handling runs only when no fragment handled the key; onKeyUp follows
        // the same rule.
        return result || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        List<Fragment> activeFragments = getActiveFragments();
        boolean result = false;
        for (Fragment fragment : activeFragments) {
            if (fragment instanceof BaseFragment) {
                boolean handled = ((BaseFragment) fragment).onKeyUp(keyCode, event);
                if (handled) {
                    result = true;
                    break;
                }
            }
        }
        return result || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Adapts the base context's resources before any view can inflate with the unscaled
        // density.
        DisplayHelper.adaptResourceByWidth(newBase.getResources(), UIConstant.PREFER_SCREEN_WIDTH);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Runs on every getResources call, so metrics reset elsewhere are scaled again;
        // DisplayHelper returns early once they already match.
        DisplayHelper.adaptResourceByWidth(resources, UIConstant.PREFER_SCREEN_WIDTH);
        return resources;
    }

    /**
     * Subclasses can override this value, which is handed to the manager before its onCreate.
     */
    protected int getMessageLifeCycle() {
        return 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifeCycleManager.setMessageLifeCycle(getMessageLifeCycle());
        mLifeCycleManager.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifeCycleManager.onStart();
        mControllerHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume while useFullScreen returns true.
        if(useFullScreen()) {
            DisplayHelper.hideNavigation(getWindow());
        }

        mLifeCycleManager.onResume();
        // The resume event is posted after the lifecycle manager has been told of the resume.
        ArkUtils.send(new UIEvent.OnAppResumeEvent());

        mControllerHelper.onResume();
    }

    @Override
    protected void onPause() {
        // Controllers are paused before the framework and lifecycle manager, the reverse of the
        // order used in onResume.
        mControllerHelper.onPause();
        super.onPause();
        mLifeCycleManager.onPause();
    }

    @Override
    protected void onStop() {
        mControllerHelper.onStop();
        super.onStop();
        mLifeCycleManager.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mControllerHelper.onRestart();
    }

    protected boolean useFullScreen() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initContentPadding();
        initFocusBorder();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initContentPadding();
        initFocusBorder();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initContentPadding();
        initFocusBorder();
    }

    protected Rect getPaddingRect() {
        return null;
    }

    /**
     * No padding is applied when there is no window or when getPaddingRect returns null, which is
     * the default.
     */
    private void initContentPadding() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        Rect rect = getPaddingRect();
        if (rect == null) {
            return;
        }

        View decorView = window.getDecorView();
        ViewGroup contentView = decorView.findViewById(android.R.id.content);
        // Padding goes on the android.R.id.content container, so every content layout is inset by
        // the same rect.
        contentView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    private void initFocusBorder() {
        // Each setContentView builds and attaches a new FocusBorder when enabled, replacing the
        // previous reference.
        if (enableFocusBorder()) {
            mFocusBorder = new FocusBorder(this);
            mFocusBorder.attach();
        }
    }

    public boolean enableFocusBorder() {
        return false;
    }

    public boolean isActivityStarted() {

        return mLifeCycleManager.isStarted();
    }

    public boolean isActivityDestroyed() {
        // API 17 and later use the framework flag; older devices rely on the lifecycle manager's
        // state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        }

        return mLifeCycleManager.isDestroyed();
    }

    public boolean isActivityStopped() {
        return mLifeCycleManager.isStopped();
    }

    public boolean isVisibleToUser() {
        // Counts as visible only when the activity is not stopped, not finishing and not
        // destroyed.
        return !isActivityStopped() && !isFinishing() && !isActivityDestroyed();
    }

    @Override
    protected void onDestroy() {
        mControllerHelper.onDestroy();
        // Unregisters this activity from ArkUtils before the lifecycle manager is destroyed.
        ArkUtils.unregister(this);

        mLifeCycleManager.onDestroy();
        // Errors thrown by the framework while destroying are ignored
        try {
            super.onDestroy();
        } catch (Throwable throwable) {

        }
    }

    public void attachFocusBorder(View target) {
        // Every focus-border helper does nothing when enableFocusBorder returned false, since
        // mFocusBorder then stays null.
        if (mFocusBorder == null) {
            return;
        }
        this.mFocusBorder.attach(target);
    }

    public void showFocusBorder(View focusView) {
        if (mFocusBorder == null) {
            return;
        }
        this.mFocusBorder.showFocusBorder(focusView);
    }

    public void showFocusBorder(int focusResId) {

        if (mFocusBorder == null) {
            return;
        }
        View focusView = findViewById(focusResId);
        this.mFocusBorder.showFocusBorder(focusView);
    }

    public void showFocusBorderDelayed(View focusView) {

        if (mFocusBorder == null) {
            return;
        }
        this.mFocusBorder.showFocusBorderDelayed(focusView);
    }

    public void showFocusBorderDelayed(int focusResId) {
        if (mFocusBorder == null) {
            return;
        }
        View focusView = findViewById(focusResId);
        this.mFocusBorder.showFocusBorderDelayed(focusView);
    }

    public void requestTmpFocus() {
        if (mFocusBorder == null) {
            return;
        }
        mFocusBorder.requestTmpFocus();
    }

    public FocusBorder getFocusBorder() {
        return this.mFocusBorder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * tClass only drives type inference; the cast is unchecked, so a wrong type fails at the
     * caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id, Class<T> tClass) {
        return (T) findViewById(id);
    }

    public boolean isActivityResumed() {
        return  mLifeCycleManager.isResumed();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // A failed launch is reported through crashIfDebug instead of propagating to the
            // caller.
            ArkUtils.crashIfDebug("startActivityForResult error, %s", e);
        }
    }
}
