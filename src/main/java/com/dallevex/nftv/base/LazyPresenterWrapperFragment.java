/*
 * Lazy-loading fragment base that owns a presenter made by the subclass and forwards each
 * lifecycle and visibility callback to it. The presenter is created and given onCreate before the
 * superclass onCreate runs. Every later callback runs the superclass first and then the presenter.
 * A null from createPresenter is allowed and turns every forward into a no-op.
 */
package com.dallevex.nftv.base;

import android.os.Bundle;

import com.dallevex.nftv.ui.app.LazyLoadingFragment;

/**
 *
 * 懒加载的 presenter base
 *
 * */
public abstract class LazyPresenterWrapperFragment<T extends BasePresenter, D> extends LazyLoadingFragment<D> {

    /**
     * Null when createPresenter returned null, which is why every forward checks it first.
     */
    protected T mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //直接创建presenter
        mPresenter = createPresenter();
        if(mPresenter != null){
            mPresenter.onCreate(savedInstanceState);
        }
        // The presenter's onCreate runs before this, so it already exists while the superclass
        // onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mPresenter != null){
            mPresenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mPresenter != null){
            mPresenter.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mPresenter != null){
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mPresenter != null){
            mPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        if(mPresenter != null){
            mPresenter.onVisibleToUser();
        }
    }

    @Override
    public void onInVisibleToUser() {
        super.onInVisibleToUser();
        if(mPresenter != null){
            mPresenter.onInVisibleToUser();
        }
    }

    /**
     * 创建对应的presenter
     */
    protected abstract T createPresenter();
}
