/*
 * Lifecycle callbacks with the same names as an Android component's, for other code to forward.
 */
package com.dallevex.nftv.base;

import android.os.Bundle;

/**
 * 组件的基本life cycle
 */
public interface ILifeCycle {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

}
