/*
 * Callbacks for HTTP requests on the device: fetching device and service description documents,
 * subscribing and unsubscribing to a service path, and running an action; every callback may
 * throw.
 */
package com.dallevex.cast.device;

import android.util.Pair;

import com.dallevex.cast.action.Action;
import com.dallevex.cast.http.response.Response;

public interface HttpRequestListener {

    Response onGetDeviceDescDoc() throws Exception;

    Response onGetServiceDescDoc(String descDocUri) throws Exception;

    Pair<String, Integer> onSubscribe(String servicePath, String callback, String NT, int subscribeTime) throws Exception;

    boolean onUnSubscribe(String servicePath, String sid) throws Exception;

    void onAction(Action action) throws Exception;
}
