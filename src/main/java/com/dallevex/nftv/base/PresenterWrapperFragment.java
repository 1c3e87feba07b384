/*
 * Fragment base without lazy loading that owns a presenter built by the subclass and passes each
 * lifecycle and visibility callback on to it. The presenter is made and given onCreate before the
 * superclass onCreate runs. Every later callback runs the superclass first and then the presenter.
 * A null from createPresenter is allowed and turns every forward into a no-op.
 */
package com.dallevex.nftv.base;

import android.os.Bundle;

import com.dallevex.nftv.ui.app.BaseFragment;

public abstract class PresenterWrapperFragment<T extends BasePresenter> extends BaseFragment {

    /**
     * Null when createPresenter returned null, so every forward checks it first.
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
