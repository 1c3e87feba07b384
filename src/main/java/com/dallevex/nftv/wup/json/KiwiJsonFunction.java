/*
 * Base for JSON-over-HTTP functions: every instance uses the one static EXECUTOR, an ApiStatProxy
 * wrapping a VolleyTransporter, both as function executor and as default transporter.
 */
package com.dallevex.nftv.wup.json;

import com.duowan.ark.data.transporter.http.HttpTransporter;
import com.duowan.ark.data.transporter.http.VolleyTransporter;
import com.duowan.ark.http.v2.json.JsonFunction;
import com.dallevex.nftv.wup.TransporterHolder;

import java.util.Map;

public abstract class KiwiJsonFunction<T> extends JsonFunction<T> {
    public static final TransporterHolder.ApiStatProxy EXECUTOR = new TransporterHolder.ApiStatProxy(new VolleyTransporter(), false);


    public KiwiJsonFunction(Map<String, String> params) {
        super(params);
        setFunctionExecutor(EXECUTOR);
    }


    @Override
    public Class<T> getResponseType() {
        // Resolved from the type argument a concrete subclass supplies, e.g. extends
        // KiwiJsonFunction<Foo> yields Foo.class.
        return (Class<T>) getSuperclassTypeParameter(getClass(), KiwiJsonFunction.class);
    }

    @Override
    public HttpTransporter initDefaultTransporter() {
        return EXECUTOR;
    }
}
