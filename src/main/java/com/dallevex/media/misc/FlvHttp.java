package com.dallevex.media.misc;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * The player's HTTP GET, done by the implementation the app sets (its own HTTP client).
 */
public class FlvHttp {

    public interface Handler {
        void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody);

        void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error);
    }

    public interface Http {
        void get(String url, Handler handler);
    }

    private static volatile Http sImp;

    public static void setImp(Http imp) {
        sImp = imp;
    }

    /** Without an implementation the request fails at once. */
    public static void get(String url, Handler handler) {
        Http imp = sImp;
        if (imp == null) {
            handler.onFailure(HttpURLConnection.HTTP_UNAVAILABLE, null, null, new IllegalStateException("no http"));
            return;
        }
        imp.get(url, handler);
    }
}
