// Stand-in for the older UDB login SDK's connection listener (com.yy.udbloginsdk.OnConnectionChangedListener).
package com.yy.udbloginsdk;

public interface OnConnectionChangedListener {
    void onConnectionChanged(boolean connected);
}
