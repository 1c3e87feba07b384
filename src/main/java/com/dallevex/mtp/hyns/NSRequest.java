package com.dallevex.mtp.hyns;

import java.util.Collections;
import java.util.Map;

/**
 * One request as a protocol describes it: where it goes, its headers and how to encode its body.
 * The cgi names the called function ("/servant/func") for links that route by it.
 */
public class NSRequest {

    /**
     * Encodes the body when the transport asks for it.
     */
    public interface OnParamEncode {
        byte[] onEncode();
    }

    private final String mUrl;
    private final Map<String, String> mHeaders;
    private final OnParamEncode mParamEncode;
    private final String mCgi;
    private final String mContentType;
    private final int mMethod;

    private NSRequest(Builder builder) {
        mUrl = builder.mUrl;
        mHeaders = builder.mHeaders != null ? builder.mHeaders : Collections.<String, String>emptyMap();
        mParamEncode = builder.mParamEncode;
        mCgi = builder.mCgi;
        mContentType = builder.mContentType;
        mMethod = builder.mMethod;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getCgi() {
        return mCgi;
    }

    public String getContentType() {
        return mContentType;
    }

    /**
     * 0 GET, 1 POST.
     */
    public int getMethod() {
        return mMethod;
    }

    public byte[] encodeParams() {
        return mParamEncode != null ? mParamEncode.onEncode() : null;
    }

    public static class Builder {
        private String mUrl;
        private Map<String, String> mHeaders;
        private OnParamEncode mParamEncode;
        private String mCgi = "/";
        private String mContentType;
        private int mMethod = 1;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            mHeaders = headers;
            return this;
        }

        public Builder paramEncode(OnParamEncode paramEncode) {
            mParamEncode = paramEncode;
            return this;
        }

        public Builder cgi(String cgi) {
            mCgi = cgi;
            return this;
        }

        public Builder contentType(String contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder method(int method) {
            mMethod = method;
            return this;
        }

        public NSRequest build() {
            return new NSRequest(this);
        }
    }
}
