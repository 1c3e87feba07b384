/*
 * Passes changes of the app-wide network type to a listener as a single available-or-not flag,
 * with no delay or merging of bursts.
 */
package com.dallevex.nftv.player.video.util;

import android.content.Context;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.def.Properties;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.player.video.OnNetworkChangeListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络监听，只监听网络是否可用
 *
 */
public class VideoPlayNetworkTool {

    private static final String TAG = "VideoPlayNetworkComponent";

    private OnNetworkChangeListener mListener;

    /**
     * Guards the subscription so that repeated register or unregister calls attach or detach the
     * observer at most once each.
     */
    private final AtomicBoolean mIsRegistered = new AtomicBoolean(false);

    public VideoPlayNetworkTool(Context context) {
    }

    public void setNetworkComponentListener(OnNetworkChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * 注册监听网络变化
     */
    public void registerNetworkListener() {
        if (!mIsRegistered.get()) {
            mIsRegistered.set(true);
            Properties.networkType.getEntity().subscribe(mNetworkChangeListener);
        }
    }

    /**
     * 注销网络注册监听
     */
    public void unregisterNetworkListener() {
        if (mIsRegistered.get()) {
            Properties.networkType.getEntity().unsubscribe(mNetworkChangeListener);
            mIsRegistered.set(false);
        }
    }

    private final DependencyProperty.Observer<String> mNetworkChangeListener = new DependencyProperty.Observer<String>() {

        @Override
        public void onPropChange(String netChanged) {
            KLog.info(TAG, "netChanged: " + netChanged);
            onNetworkChange();
        }
    };

    private void onNetworkChange() {
        if (mListener != null) {
            // The property value passed to the observer is only logged; availability is read from
            // PUtil at the moment the change is delivered.
            mListener.onNetworkChanged(PUtil.isNetworkAvailable());
        }
    }

    /**
     * 判断有无网络
     *
     * @return 只有网络可用才返回true, 否则返回false
     */
    public boolean canPlay() {
        // This check uses ArkUtils, while change callbacks use PUtil.
        return ArkUtils.networkAvailable();
    }

}
