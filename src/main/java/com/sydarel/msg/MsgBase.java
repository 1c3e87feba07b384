/*
 * Holds a typed request object and renders it as JSON through Gson in toString, or as an empty
 * string when no data is set.
 */
package com.sydarel.msg;

import com.google.gson.Gson;

public class MsgBase<T> {
    protected T mMsgData = null;

    public MsgBase() {
    }

	@Override
	public String toString() {
		if (null == mMsgData) {
			return "";
		}

		// Stays empty if Gson throws.
		String json = "";
		try {
			Gson gson = new Gson();
			json = gson.toJson(mMsgData);
		}catch (Exception | Error e){}
		return json;
	}

	public T getData(){
    	return mMsgData;
	}
}
