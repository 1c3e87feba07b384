package com.duowan.ark.http.v2.json;

import com.duowan.ark.data.transporter.param.NetworkResult;
import com.duowan.ark.http.NetworkResponse;
import com.duowan.ark.http.v2.HttpFunction;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.data.exception.NullResponseException;
import com.dallevex.mtp.data.exception.ParseException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A request to a JSON service at getServerUrl() + getFuncPath(): the params go in the query of a
 * GET or the form body of a POST, and the JSON answer is read as the response type.
 */
public abstract class JsonFunction<T> extends HttpFunction<T> {

    private static final Gson GSON = new Gson();

    public JsonFunction(Map<String, String> params) {
        super(params);
    }

    protected abstract String getServerUrl();

    protected abstract String getFuncPath();

    @Override
    public String getUrl() {
        String url = getServerUrl() + getFuncPath();
        if (getMethod() == 1 || getParams().isEmpty()) {
            return url;
        }
        try {
            return url + (url.contains("?") ? "&" : "?") + encodeParams(getParams());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected T onReadResponse(NetworkResult networkResult) throws DataException {
        byte[] data = ((NetworkResponse) networkResult.mRsp).data;
        String text = data != null ? new String(data, Charset.forName("UTF-8")) : "";
        Class<? extends T> type = getResponseType();
        if (type == String.class) {
            return (T) text;
        }
        T rsp;
        try {
            rsp = GSON.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new ParseException("answer of " + getUrl() + " is no " + type.getSimpleName(), e);
        }
        if (rsp == null) {
            throw new NullResponseException("empty answer from " + getUrl());
        }
        return rsp;
    }
}
