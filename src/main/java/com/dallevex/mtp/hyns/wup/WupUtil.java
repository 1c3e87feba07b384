package com.dallevex.mtp.hyns.wup;

import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.data.exception.ParseException;

import java.util.Map;

/**
 * Builds WUP request packets and reads the values of answer packets. An answer carries the
 * function's return code under the code key ("" by convention) and the answer struct under the
 * response key.
 */
public class WupUtil {

    protected WupUtil() {
    }

    public static UniPacket create(String servant, String func, String requestKey, JceStruct request, Map<String, Object> otherParams) {
        UniPacket packet = new UniPacket();
        packet.useVersion3();
        packet.setServantName(servant);
        packet.setFuncName(func);
        if (request != null) {
            packet.put(requestKey, request);
        }
        if (otherParams != null) {
            for (Map.Entry<String, Object> param : otherParams.entrySet()) {
                packet.put(param.getKey(), param.getValue());
            }
        }
        return packet;
    }

    /**
     * The return code under codeKey; 0 when the answer has none.
     */
    public static int getCode(UniPacket packet, String codeKey) throws ParseException {
        Integer code = (Integer) getObject(packet, codeKey, 0);
        return code != null ? code : 0;
    }

    /**
     * The value under key, decoded as the kind of proxy; null when there is no proxy or no value.
     */
    public static Object getObject(UniPacket packet, String key, Object proxy) throws ParseException {
        if (proxy == null || key == null) {
            return null;
        }
        try {
            return packet.get(key, proxy);
        } catch (RuntimeException e) {
            throw new ParseException("cannot decode " + key + " of " + packet.getFuncName(), e);
        }
    }
}
