/*
 * Base for dynamic list holders that need the host, for focus ids and focus-edge resets, and a
 * ViewModelProvider, plus a layered click pipeline. A listener set through setOnClickListener or
 * ableClickListener is wrapped and installed on getClickableView via UniversalClickUtil. On click,
 * the listener runs first and then every registered HolderClickInterceptor runs in turn.
 * Installing any listener, and calling reset, first unregisters all interceptors, so interceptors
 * must be added after the listener is set.
 */
package com.dallevex.nftv.list;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewDynamicViewHolder;
import com.dallevex.nftv.ui.tv.utils.ObservableWrapper;
import com.dallevex.nftv.util.UniversalClickUtil;

import java.util.Iterator;

public abstract class NFTVDynamicViewModelViewHolder extends BaseRecyclerViewDynamicViewHolder {

    protected IHost mHost;
    protected ViewModelProvider mViewModelProvider;

    public NFTVDynamicViewModelViewHolder(View itemView) {
        super(itemView);
    }

    protected void setLifeCycleComponent(ViewModelProvider viewModelProvider, LifecycleOwner lifecycleOwner) {
        this.mViewModelProvider = viewModelProvider;
    }

    public void setHost(IHost host) {
        this.mHost = host;
    }

    public void setFocusId() {
        if (mHost != null && mHost.getFocusIdProvider() != null) {
            // Row position, column position and column count come from the adapter's bindRowItem,
            // so this must be called after those are set; it does nothing when the host or its
            // focus id provider is null.
            mHost.getFocusIdProvider().setFocusId(itemView, getRowPosition(), getColumnPosition(), getColumnCount());
        }
    }

    public void resetFocusEdgePosition() {
        if (mHost != null) {
            mHost.resetFocusEdgePosition();
        }
    }

    /**
     * 可见是进行一些数据恢复操作
     */
    @Override
    public void onHolderViewShow(RecyclerView parent) {
        super.onHolderViewShow(parent);
    }

    /**
     * 不可见时，进行一些重置
     */
    @Override
    public void onHolderViewHide(RecyclerView parent) {
        super.onHolderViewHide(parent);
    }

    public void reset() {
        // Clears both the view's click listener and all interceptors.
        setOnClickListenerInner(null);
    }




    /* ============================================================================================
     * 点击事件处理相关方法
     * ============================================================================================
     * */

    private final View.OnClickListener mDoNothingListener = view -> {

    };
    /**
     * Interceptors registered here are dropped each time a listener is installed or cleared.
     */
    private ObservableWrapper<HolderClickInterceptor> mInterceptors = new ObservableWrapper<>();

    /**
     * 添加一个点击事件拦截器 用于拦截点击事件, 在点击事件之后触发
     */
    public void addClickInterceptor(HolderClickInterceptor interceptor) {
        // When there is no clickable view, interceptors are neither added nor removed.
        if(getClickableView() == null) {
            return;
        }
        mInterceptors.registerObserver(interceptor);
    }

    public void removeClickInterceptor(HolderClickInterceptor interceptor) {
        if(getClickableView() == null) {
            return;
        }
        mInterceptors.unregisterObserver(interceptor);
    }

    /*
     * 获取可触发点击事件的View
     * */
    public View getClickableView() {
        return itemView;
    }

    public void setOnClickListener(final View.OnClickListener listener) {
        // canClick returns true in this base class; a subclass returning false makes this and
        // ableClickListener ignore the call.
        if(canClick()) {
            setOnClickListenerInner(listener);
        }
    }

    public void ableClickListener() {
        if(canClick()) {
            // A do-nothing listener still makes the view clickable, so clicks reach the
            // interceptors even with no real action.
            setOnClickListenerInner(mDoNothingListener);
        }
    }

    private void setOnClickListenerInner(final View.OnClickListener listener) {
        View clickableView = getClickableView();
        if(clickableView == null) {
            return;
        }
        //解绑拦截器
        mInterceptors.unregisterAll();
        if(listener == null) {
            // A null listener removes the view's listener directly, bypassing UniversalClickUtil.
            clickableView.setOnClickListener(null);
            return;
        }
        // The wrapper routes each click through onHolderClick, which runs the caller's listener
        // and then the interceptors.
        UniversalClickUtil.setOnClickListener(clickableView, view -> NFTVDynamicViewModelViewHolder.this.onHolderClick(view, listener));
    }

    /*
     * RecyclerHolder层级处理点击事件
     * */
    private void onHolderClick(View view, View.OnClickListener listener) {
        //执行点击事件 先绑定, 后触发
        if(listener != null) {
            listener.onClick(view);
        }
        //执行拦截器
        Iterator<HolderClickInterceptor> iterator = mInterceptors.getObserver().iterator();
        while (iterator.hasNext()) {
            HolderClickInterceptor next = iterator.next();
            next.onItemClick(NFTVDynamicViewModelViewHolder.this, view);
        }
    }


    public boolean canClick() {
        return true;
    }


    public static interface HolderClickInterceptor {
        void onItemClick(NFTVDynamicViewModelViewHolder holder, View view);
    }
}
