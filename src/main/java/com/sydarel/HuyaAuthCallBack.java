/*
 * Base for callbacks that receive a JSON string, parse it with fastjson into the class given at
 * construction, and hand the result to hyCallBack.
 */
package com.sydarel;

import com.alibaba.fastjson.JSON;

public abstract class HuyaAuthCallBack<T> {
    public abstract void hyCallBack(T result);

    private Class modelClass;

    public HuyaAuthCallBack(Class className) {
        this.modelClass = className;
    }

    public void hyCallBackData(String strData) {
        // Since parseJson catches Errors as well as Exceptions, any parse failure reaches
        // hyCallBack as null, so implementations must accept null.
        T retData = (T) parseJson(strData, modelClass);
        hyCallBack(retData);
    }

    public static <E> E parseJson(String response, Class<E> modelClass) {
        E entity = null;
        // Parse failures leave the result null
        try {
            entity = JSON.parseObject(response, modelClass);
        } catch (Exception e) {
        } catch (Error e) {
        }

        return entity;
    }
}
