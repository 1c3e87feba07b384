package com.dallevex.nftv.util.module;

/**
 * One result per call; success tells whether data is a usable result.
 */
public interface DataCallback<T> {

    /**
     * @param success true: 成功 false: 失败
     * @param data 结果数据
     */
    void onDataResult(boolean success, T data);
}
