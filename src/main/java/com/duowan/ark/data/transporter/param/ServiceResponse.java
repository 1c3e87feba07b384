package com.duowan.ark.data.transporter.param;

import com.duowan.jce.wup.UniPacket;

/**
 * One WUP answer cut out of a merged answer, with its decoded packet.
 */
public class ServiceResponse {

    public final byte[] mData;
    public final UniPacket mUniPacket;

    public ServiceResponse(byte[] data, UniPacket uniPacket) {
        mData = data;
        mUniPacket = uniPacket;
    }
}
