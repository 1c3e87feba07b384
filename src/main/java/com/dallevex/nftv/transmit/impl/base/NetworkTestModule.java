package com.dallevex.nftv.transmit.impl.base;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.json.JsonUtils;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;

import de.greenrobot.event.Subscribe;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Network dial test: the dynamic config key hyadr_network_call_test holds a NetworkTest (JSON);
 * until it expires, each of its tests (a map with a "url") is fetched with the given timeouts and
 * byte limit, and the result is written to the log; repeated every repeatInterval seconds when
 * isRepeat is set.
 */
public class NetworkTestModule {

    private static final String TAG = "NetworkTestModule";

    private static volatile NetworkTestModule sInstance;

    private volatile String mGuid = "";
    private volatile NetworkTest mTest;

    private NetworkTestModule() {
        ArkUtils.register(this);
    }

    public static NetworkTestModule getInstance() {
        if (sInstance == null) {
            synchronized (NetworkTestModule.class) {
                if (sInstance == null) {
                    sInstance = new NetworkTestModule();
                }
            }
        }
        return sInstance;
    }

    /**
     * The guid written with each test result.
     */
    public void setGuid(String guid) {
        mGuid = guid;
    }

    @Subscribe
    public void onDynamicConfig(DynamicConfigInterface.DynamicConfigResult result) {
        if (result == null) {
            return;
        }
        String json = result.get(DynamicConfigInterface.KEY_NETWORK_CALL_TEST);
        NetworkTest test = FP.empty(json) ? null : JsonUtils.parseJson(json, NetworkTest.class);
        NetworkTest current = mTest;
        if (test == null || test.isExpire() || FP.empty(test.getTests())
                || (current != null && test.getId() != null && test.getId().equals(current.getId()))) {
            return;
        }
        mTest = test;
        KHandlerThread.runAsync(() -> run(test));
    }

    private void run(NetworkTest test) {
        if (test != mTest || test.isExpire()) {
            return;
        }
        for (Map<String, Object> item : test.getTests()) {
            Object url = item.get("url");
            if (url != null) {
                dial(test, url.toString());
            }
        }
        if (test.isRepeat() && test.getRepeatInterval() > 0) {
            KHandlerThread.runAsync(() -> run(test), test.getRepeatInterval() * 1000L);
        }
    }

    private void dial(NetworkTest test, String url) {
        long start = System.currentTimeMillis();
        int code = -1;
        long received = 0;
        String error = "";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(test.getConnectTimeout());
            connection.setReadTimeout(test.getReadTimeout());
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int max = test.getMaxReceivedBytesLength();
                int n;
                while ((max <= 0 || received < max) && (n = in.read(buffer)) > 0) {
                    received += n;
                }
                in.close();
            }
        } catch (Exception e) {
            error = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        KLog.info(TAG, "test %s guid=%s url=%s code=%d bytes=%d time=%dms %s", test.getId(), mGuid, url, code,
                received, System.currentTimeMillis() - start, error);
    }
}
