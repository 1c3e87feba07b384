// Stand-in for the login SDK's ticket bean (com.sydarel.bean.ResGetTicket): the session token of
// the logged-in account.
package com.sydarel.bean;

public class ResGetTicket {
    private final int tokenType;
    private final long uid;
    private final String token;

    public ResGetTicket(int tokenType, long uid, String token) {
        this.tokenType = tokenType;
        this.uid = uid;
        this.token = token;
    }

    public int getTokenType() {
        return tokenType;
    }

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
