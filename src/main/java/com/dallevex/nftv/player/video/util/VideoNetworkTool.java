/*
 * Watches the app-wide network type property and, after a short settle delay, tells one listener
 * whether the device is on Wi-Fi, on some other working network, or offline. registerNetListener
 * and unregisterNetListener attach and detach the observer and must be paired. The listener is
 * read only when a change is delivered, so it can be set at any time.
 */
package com.dallevex.nftv.player.video.util;

import android.content.Context;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.def.Properties;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.NetworkUtils;
import com.dallevex.nftv.common.util.PUtil;

/**
 * 管理网络状态的组件
 */
public final class VideoNetworkTool {

    public interface NetworkToolListener{
        void onChangeToWifi();
        void onChangeTo2G3G();
        void onChangeToNoNetwork();
    }

    private final static String TAG = "VideoNetworkTool";

    private Context mContext;
    private NetworkToolListener mListener;

    public VideoNetworkTool(Context context) {
        mContext = context;
    }

    public void setNetworkComponentListener(NetworkToolListener listener) {
        this.mListener = listener;
    }

    /**
     * 注册监听网络变化
     */
    public void registerNetListener() {
        Properties.networkType.getEntity().subscribe(mNetworkChangeListener);
    }

    public void unregisterNetListener() {
        Properties.networkType.getEntity().unsubscribe(mNetworkChangeListener);
    }

    /**
     * 能否正常播放当前视频,这里只判断网络情况
     */
    public boolean canPlayInCurrentNet() {
        // Returns true only when a network is available and it is Wi-Fi; any other connected
        // network gives false.
        if (!PUtil.isNetworkAvailable()) {
            return false;
        }

        if(NetworkUtils.isWifiActive()) {
            return true;
        }else{
            return false;
        }

    }

    private final DependencyProperty.Observer<String> mNetworkChangeListener = new DependencyProperty.Observer<String>() {

        @Override
        public void onPropChange(String netChanged) {
            KLog.info(TAG, "netChanged: " + netChanged);
            // Removing the pending runnable before posting it again collapses a burst of changes
            // within 300 ms into one callback, which reads the final state.
            BaseApp.gMainHandler.removeCallbacks(mOnNetworkChangeRunnable);
            BaseApp.gMainHandler.postDelayed(mOnNetworkChangeRunnable, 300L);
        }
    };

    private Runnable mOnNetworkChangeRunnable = () -> onNetworkChange();

    private void onNetworkChange()
    {
        if (mListener == null) return;
        // Wi-Fi is checked first, so any connected network that is not Wi-Fi is reported through
        // onChangeTo2G3G.
        if (isWifiEnable())
        {
            KLog.info(TAG, "[onNetworkChange] wifi");
            mListener.onChangeToWifi();
        }
        else if (ArkUtils.networkAvailable())
        {
            KLog.info(TAG, "[onNetworkChange] 2G3G");
            mListener.onChangeTo2G3G();
        }
        else
        {
            KLog.info(TAG, "[onNetworkChange] no net");
            mListener.onChangeToNoNetwork();
        }
    }

    private boolean isWifiEnable() {
        return NetworkUtils.isWifiActive();
    }



}// end of class VideoNetworkTool
