package com.dallevex.nftv.subscribe;

import java.io.Serializable;

/**
 * A subscription kept on the device while logged out; subTime is in milliseconds.
 */
public class LocalSubEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public final long uid;
    public final long subTime;

    public LocalSubEntity(long uid, long subTime) {
        this.uid = uid;
        this.subTime = subTime;
    }
}
