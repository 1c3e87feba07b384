/*
 * Switches a FrameLayout between its own content and a per-state view supplied by createStateView.
 * attach2View must run first, adding a hidden full-size state container to the target. updateState
 * then hides the visible content children, shows the container holding the state view and notifies
 * registered StateCallback observers. hideState empties and hides the container and restores only
 * the children it had hidden. detachFromView removes the container and drops every registered
 * callback.
 */
package com.dallevex.nftv.ui.tv;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.DebugUtils;
import com.dallevex.nftv.ui.tv.utils.ObservableWrapper;

/**
 * 用于处理状态展示之间的切换逻辑。
 *
 */
public abstract class AbsStateViewHelper {

    public interface StateCallback {
        void onState(View view, int state);

        void onStateHide();
    }

    private FrameLayout mRoot;
    private Context mContext;
    private SparseArray<View> mStateViews = new SparseArray<>();
    private FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    private FrameLayout mStateContainer;
    private ObservableWrapper<StateCallback> mStateCallbacks = new ObservableWrapper<>();

    private int mCurrentState;

    public int getCurrentState() {
        return mCurrentState;
    }

    public void registerStateCallback(StateCallback callback) {
        mStateCallbacks.registerObserver(callback);
    }

    public void unregisterStateCallback(StateCallback callback) {
        mStateCallbacks.unregisterObserver(callback);
    }

    public void attach2View(FrameLayout target) {
        // Calls DebugUtils.crashIfDebug when the target already has more than one child; attaching
        // continues if that call returns.
        if (target.getChildCount() > 1) {
            DebugUtils.crashIfDebug("state container only allow one child");
        }
        mContext = target.getContext();
        mRoot = target;

        mStateContainer = new FrameLayout(mContext);
        // Starts GONE so the content stays visible until the first updateState.
        mStateContainer.setVisibility(View.GONE);
        mRoot.addView(mStateContainer, mParams);
    }

    public void detachFromView() {
        mRoot.removeView(mStateContainer);
        mStateContainer.removeAllViews();
        mContext = null;
        mStateViews.clear();
        mStateCallbacks.unregisterAll();
    }

    public void hideState() {
        KLog.debug("STATE", "hideState ");
        showContentView();
    }

    public void updateState(int state) {
        KLog.debug("STATE", "updateState %d", state);
        mCurrentState = state;
        View view = mStateViews.get(state);
        // A view found in mStateViews is used as is; otherwise createStateView must return a
        // non-null, parentless view, or an exception is thrown before any visibility changes.
        if (view == null) {
            view = createStateView(mStateContainer, state);
            if (view == null) {
                throw new NullPointerException("return state view is null");
            }
            if (view.getParent() != null) {
                throw new IllegalArgumentException("return state view has a parent, that is not valid ");
            }
        }


        // Must run before addView, because it empties the state container and would otherwise
        // remove the new state view.
        hideContentView();
        ViewGroup.LayoutParams viewLyout = view.getLayoutParams();
        // A view without layout params wraps its content, and params of another type are converted
        // so the container gets FrameLayout params.
        if (viewLyout == null) {
            viewLyout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        } else if (!(viewLyout instanceof FrameLayout.LayoutParams)) {
            viewLyout = new FrameLayout.LayoutParams(viewLyout);
        }

        mStateContainer.addView(view, viewLyout);
        notifyStateChange(view, state);
    }

    private void hideContentView() {
        final int count = mRoot.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = mRoot.getChildAt(i);
            if (child == mStateContainer) {
                mStateContainer.removeAllViews();
                mStateContainer.setVisibility(View.VISIBLE);
                continue;
            }

            // Only visible children are tagged, so a second updateState keeps the tags from the
            // first and hideState still restores them.
            if (child.getVisibility() == View.VISIBLE) {
                child.setTag(R.id.state_tag, 0);
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showContentView() {
        final int count = mRoot.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = mRoot.getChildAt(i);
            if (child == mStateContainer) {
                mStateContainer.removeAllViews();
                mStateContainer.setVisibility(View.GONE);
                continue;
            }

            Object tag = child.getTag(R.id.state_tag);
            // The tag is removed every time so a later hideState does not show the view again.
            child.setTag(R.id.state_tag, null);
            // Children without the tag were not hidden by this helper and keep their current
            // visibility.
            if (tag != null) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }


    private void notifyStateChange(View view, int state) {
        for (StateCallback callback : mStateCallbacks.getObserver()) {
            callback.onState(view, state);
        }
    }

    protected abstract View createStateView(FrameLayout mStateContainer, int state);

}
