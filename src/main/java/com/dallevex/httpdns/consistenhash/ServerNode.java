/*
 * Holds one ring position: the real server name and the CRC32 hash of one of its virtual node
 * names, which ConsistenHash sorts and compares.
 */
package com.dallevex.httpdns.consistenhash;

public class ServerNode {
    private String mServerName;
    private long mHashValue;

    public ServerNode(String serverName, long hashValue) {
        this.mServerName = serverName;
        this.mHashValue = hashValue;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String mServerName) {
        this.mServerName = mServerName;
    }

    public long getHashValue() {
        return mHashValue;
    }

    public void setHashValue(long mHashValue) {
        this.mHashValue = mHashValue;
    }
}
