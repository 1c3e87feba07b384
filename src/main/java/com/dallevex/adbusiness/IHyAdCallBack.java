/*
 * Receives click results: the raw ad config, result or error details, and the caller's tag.
 */
package com.dallevex.adbusiness;

public interface IHyAdCallBack {
    /**
     * 广告点击回调
     *
     * @param adConfig 广告信息
     * */
    void clickCallback(String adConfig, HyAdCallbackParam callbackParam, Object tag);

}
