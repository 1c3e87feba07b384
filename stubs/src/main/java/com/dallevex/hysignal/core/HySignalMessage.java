// Part of the HySignal long-link client stand-in (see HySignalClient): a push from the server,
// sent to a group (a channel) or to this user or device.
package com.dallevex.hysignal.core;

public class HySignalMessage {
    private final int mUri;
    private final String mGroupId;
    private final byte[] mData;

    public HySignalMessage(int uri, String groupId, byte[] data) {
        mUri = uri;
        mGroupId = groupId;
        mData = data;
    }

    public int getUri() {
        return mUri;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public byte[] getData() {
        return mData;
    }
}
