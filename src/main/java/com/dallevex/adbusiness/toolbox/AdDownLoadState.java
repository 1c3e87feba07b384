/*
 * Integer codes for an ad app's download status. The exist/predownload/download/install group and
 * the start/finish group both use 1 to 3, so a code reads correctly only within its own group.
 */
package com.dallevex.adbusiness.toolbox;

public interface AdDownLoadState {
    /**
     * 不存在
     */
    int STATE_UN_EXIST = -1;
    /**
     * 预下载
     */
    int STATE_PREDOWN = 1;
    /**
     * 下载
     */
    int STATE_DOWNLOAD = 2;
    /**
     * 安装
     */
    int STATE_INSTALL = 3;
    /**
     * 已经存在
     */
    int STATE_EXIST = 0;
    /**
     * 开始下载
     */
    int STATE_START_DOWNLOAD = 1;

    int STATE_FINISH_DOWNLOAD = 2;

    int STATE_FINISH_INSTALL = 3;
    /**
     * 状态偏移量
     */
    int OFFSET = 1;
}
