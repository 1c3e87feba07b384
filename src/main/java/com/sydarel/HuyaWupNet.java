/*
 * Posts a request body over HTTP on a new thread and hands the raw response bytes to a callback;
 * the endpoint is chosen per request from HuyaAuth's developer flag.
 */
package com.sydarel;

import com.sydarel.request.HuyaWupUrlRequestUtil;

public class HuyaWupNet {
    static String url = "http://wup.service.example";
    static String urlDev = "http://203.0.113.10:8084";
    public interface HttpUtilCallBack {
        public void response(byte[] data);
    }

    static void sendWup(final byte[] data, final HttpUtilCallBack callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The endpoint is picked when the thread runs, and callBack.response runs on this
                // background thread, so UI work needs its own hand-off.
                byte[] ret = HuyaWupUrlRequestUtil.post(HuyaAuth.getInstance().isDeveloper() ? urlDev : url, data);
                if (callBack != null) {
                    callBack.response(ret);
                }
            }
        });
        thread.start();
    }
}
