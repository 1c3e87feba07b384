/*
 * Codes for where an ad's app download starts: directly in the app, or from the landing page.
 */
package com.dallevex.adbusiness.toolbox;

public interface AdDownLoadType {
    /**
     * app直接下载
     */
    int TYPE_DOWNLOAD_DIRECTLY = 1;
    /**
     * 落地页内下载
     */
    int TYPE_DOWNLOAD_FROM_LANDING_PAGE = 2;
}
