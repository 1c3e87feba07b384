package com.dallevex.mtp.hyns;

import com.dallevex.mtp.data.DataListener;

import java.lang.reflect.Method;

/**
 * One invocation of a method of an {@link NSApi} interface, as a protocol understands it: it
 * builds the request and decodes the answer.
 */
public abstract class NSMethod {

    private final Class<?> mServantInterface;
    private final Method mMethod;
    private final Object[] mArgs;

    protected NSMethod(Class<?> servantInterface, Object proxy, Method method, Object[] args) {
        mServantInterface = servantInterface;
        mMethod = method;
        mArgs = args != null ? args : new Object[0];
    }

    public Class<?> getServantInterface() {
        return mServantInterface;
    }

    public Method getMethod() {
        return mMethod;
    }

    public Object[] getArgs() {
        return mArgs;
    }

    public abstract NSRequest readRequest();

    public abstract NSResponse<?> readResponse(NSResult result, DataListener dataListener) throws NSException;

    /**
     * Names the call in logs.
     */
    public abstract Object getIdentifier();
}
