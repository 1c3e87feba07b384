package com.dallevex.nftv.common.api;

/**
 * Marks the home screen.
 */
public interface IHomePage {
}
