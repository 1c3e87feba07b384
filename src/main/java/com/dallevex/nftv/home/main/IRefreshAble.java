package com.dallevex.nftv.home.main;

/**
 * A home page tab whose content can be loaded again.
 */
public interface IRefreshAble {
    void refresh();
}
