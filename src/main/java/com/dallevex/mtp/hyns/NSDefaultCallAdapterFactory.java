package com.dallevex.mtp.hyns;

import java.lang.reflect.Method;

/**
 * Hands the call itself to methods that return {@link NSCall}.
 */
public class NSDefaultCallAdapterFactory {

    /**
     * @return what the api method returns for this call, or null when this factory does not serve
     * the method's return type
     */
    public Object adapt(Method method, NSCall<?> call) {
        return method.getReturnType().isAssignableFrom(NSCall.class) ? call : null;
    }
}
