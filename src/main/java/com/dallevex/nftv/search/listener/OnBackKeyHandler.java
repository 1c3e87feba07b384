/*
 * Declares one no-argument hook that returns a boolean for the back-key case.
 */
package com.dallevex.nftv.search.listener;

/**
 * 处理返回键
 */
public interface OnBackKeyHandler {
    boolean onHandleBackKey();
}
