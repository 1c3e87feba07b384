/*
 * Defers pushing loaded data into the view until the fragment is visible to the user. endRefresh
 * either applies data at once or caches the latest copy. onVisibleToUser calls checkFlushData,
 * which applies the cache; when nothing is cached, it sets mNeedRefreshForce so the next
 * endRefresh applies immediately even while hidden.
 */
package com.dallevex.nftv.ui.app;

import com.duowan.ark.util.KLog;

public abstract class LazyLoadingFragment<T> extends BaseFragment {

    protected boolean mCachedRefreshType;
    protected T mCachedData;
    private boolean mNeedRefreshForce;

    protected void endRefresh(T data, boolean isReset) {
        KLog.debug(getTag(), "checkFlushData call ");
        if (needFlushDataImmediately()) {
            mNeedRefreshForce = false;
            updateView(data, isReset);
            onFlushDataToView(isReset);
        } else {
            // Only the newest result is kept and earlier cached data is overwritten. Null data
            // cannot be told apart from having nothing cached.
            mCachedData = data;
            mCachedRefreshType = isReset;
        }
    }

    protected void checkFlushData() {
        KLog.debug(getTag(), "checkFlushData call " + mCachedData);
        if (mCachedData != null) {
            updateView(mCachedData, mCachedRefreshType);
            mCachedData = null;
            onFlushDataToView(mCachedRefreshType);
        } else {
            mNeedRefreshForce = true;
        }
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        checkFlushData();
    }

    protected boolean needFlushDataImmediately() {
        return isVisibleToUser() || mNeedRefreshForce;
    }

    protected void onFlushDataToView(boolean isReset) {

    }

    protected abstract void updateView(T data, boolean needScrollTop);
}
