/*
 * Reports whether the device has a network connection. On API 21 and above, init registers a
 * connectivity callback that keeps a static flag up to date, and isNetworkAvailable reads that
 * flag. On older versions isNetworkAvailable asks NetworkUtils directly each time. The flag starts
 * as true, so it reports connected before init runs or before any callback arrives.
 */
package com.dallevex.nftv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.NetworkUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 监听网络状态变化
 */
public class NetworkUtil {

    /**
     * 判断当前有没有网络连接，我们自己封装的类
     */
    public static boolean isNetworkAvailable() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Returns the last value written by the callback. If init was never called or
            // registration was skipped, this is the initial true.
            return NetworkCallbackImpl.mConnected;
        } else {
            return NetworkUtils.isNetworkAvailable();
        }
    }

    /**
     * 注册网络回调，5.0以下不注册
     */
    public static void init(final Context context) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //Android 5.0及其之上
            NetworkRequest request = new NetworkRequest.Builder()
                    .build();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If getSystemService returns null, no callback is registered and the flag stays true.
            if (manager != null) {
                manager.registerNetworkCallback(request, new NetworkCallbackImpl());
            }
        }
    }

    /**
     * Android 5.0 之前无启动
     */
    private static class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        /**
         * Shared by isNetworkAvailable and every callback method, and each callback overwrites it.
         */
        private static boolean mConnected = true;

        /**
         * Holds the networks reported as available, so onLost can tell whether any are left. It is
         * a synchronized set because it is changed from the callbacks.
         */
        private static final Set<Network> sNetworks = Collections.synchronizedSet(new HashSet<Network>());

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            sNetworks.add(network);
            mConnected = true;
            KLog.info("NetworkCallbackImpl", "onAvailable");

        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // The request matches all networks, so the flag is cleared only when none is left.
            sNetworks.remove(network);
            mConnected = !sNetworks.isEmpty();
            KLog.info("NetworkCallbackImpl", "onLost");
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            //仅检观察到网络有能力连接互联网。这仅仅表示该网络能够连接到互联网。内在本质上它仍有可能不是。不保证连接到互联网上
            mConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            KLog.info("NetworkCallbackImpl", "NET_CAPABILITY_INTERNET:%s", mConnected);
            //NET_CAPABILITY_INTERNET返回false的补充情况
            if (!mConnected) {
                // NET_CAPABILITY_VALIDATED exists only from API 23. On API 21–22 the fallback asks
                // NetworkUtils instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // EXTEND 做进一步的连接验证成功此网络上的应用程序，
                    // 观察连接网络连接到了互联网，并具有全球性网络接入
                    mConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    KLog.info("NetworkCallbackImpl", "NET_CAPABILITY_VALIDATED:%s", mConnected);
                } else {
                    mConnected = NetworkUtils.isNetworkAvailable();
                }
            }

        }
    }
}
