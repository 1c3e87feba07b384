package com.duowan.ark.data.transporter.param;

import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.data.exception.ValidationException;

/**
 * A request that travels as a WUP packet.
 */
public interface ServiceParams {

    UniPacket getUniPacketBody();

    void validateResponse(JceStruct data) throws ValidationException;
}
