// Stand-in for the login SDK's app-authorisation response (com.sydarel.msg.response.MsgAuthAppInfoRes).
package com.sydarel.msg.response;

public class MsgAuthAppInfoRes {
    private final int code;
    private final String message;

    public MsgAuthAppInfoRes(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "MsgAuthAppInfoRes{code=" + code + ", message=" + message + "}";
    }
}
