// Stand-in for the login SDK's inner-auth user info response
// (com.sydarel.msg.response.MsgInnerAuthUserInfoRes).
package com.sydarel.msg.response;

import java.util.ArrayList;
import java.util.List;

public class MsgInnerAuthUserInfoRes {
    private final List<UserInfo> data = new ArrayList<>();

    public List<UserInfo> getData() {
        return data;
    }

    public static class UserInfo {
        private int code;
        private long uid;

        public int getCode() {
            return code;
        }

        public long getUid() {
            return uid;
        }
    }
}
