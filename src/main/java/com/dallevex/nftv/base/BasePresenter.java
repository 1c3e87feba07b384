package com.dallevex.nftv.base;

import android.os.Bundle;

/**
 * The logic behind a fragment, told of the fragment's lifecycle and of its becoming visible or hidden to the
 * user. Every callback does nothing unless overridden.
 */
public abstract class BasePresenter {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onVisibleToUser() {
    }

    public void onInVisibleToUser() {
    }
}
