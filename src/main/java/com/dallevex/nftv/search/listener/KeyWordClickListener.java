/*
 * Single-method callback that hands one keyword string to whoever implements it.
 */
package com.dallevex.nftv.search.listener;

public interface KeyWordClickListener {
    void click(String keyWord);
}
