// Stand-in for the older UDB login SDK's network layer (com.yy.udbloginsdk.net.INetManager). It
// has no server: init succeeds, and every request fails with -2 (not connected).
package com.yy.udbloginsdk.net;

import android.content.Context;

import com.yy.udbloginsdk.OnConnectionChangedListener;

public class INetManager {
    private static final INetManager sDefault = new INetManager();
    private OnConnectionChangedListener mListener;

    public static INetManager getDefault() {
        return sDefault;
    }

    public int init(Context context, String appId, String appKey) {
        return 0;
    }

    public void destroy() {
    }

    public int sendDataToAuth(byte[] data) {
        return -2;
    }

    public void setOnConnectionChangedListener(OnConnectionChangedListener listener) {
        mListener = listener;
    }

    public void logout() {
    }

    public void setDebugIp(String ip) {
    }
}
