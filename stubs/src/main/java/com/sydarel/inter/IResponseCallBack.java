// Stand-in for the login SDK's response callback (com.sydarel.inter.IResponseCallBack).
package com.sydarel.inter;

public abstract class IResponseCallBack<T> {
    private final Class<T> mClass;

    public IResponseCallBack(Class<T> clazz) {
        mClass = clazz;
    }

    public Class<T> getResponseClass() {
        return mClass;
    }

    public abstract void onResponse(T response);
}
