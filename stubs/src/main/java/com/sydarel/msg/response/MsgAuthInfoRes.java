// Stand-in for the login SDK's notify-auth response (com.sydarel.msg.response.MsgAuthInfoRes).
package com.sydarel.msg.response;

public class MsgAuthInfoRes {
    private final int code;

    public MsgAuthInfoRes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
