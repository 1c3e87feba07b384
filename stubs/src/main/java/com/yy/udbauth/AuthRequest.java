// Stand-in for the older UDB auth SDK's requests (com.yy.udbauth.AuthRequest).
package com.yy.udbauth;

public class AuthRequest {
    public abstract static class AuthBaseReq {
        public abstract byte[] marshall();
    }
}
