/*
 * Base for a single WUP call over HTTP whose subclasses pack Req into a UniPacket and read Rsp out
 * of a decoded one. encodeBody and getUniPacketBody each build a fresh packet from the stored
 * request; a merged function uses the latter to bundle several calls. onReadResponse takes either
 * a ServiceResponse that is already decoded, as the merged path sends, or raw bytes that it
 * decodes itself, and emits producer events 106, 107 and 108 around the work. Requests are POSTs
 * with gzip headers.
 */
package com.duowan.ark.http.v2.wup;

import com.duowan.ark.data.transporter.param.NetworkResult;
import com.duowan.ark.data.transporter.param.ServiceParams;
import com.duowan.ark.data.transporter.param.ServiceResponse;
import com.duowan.ark.http.NetworkResponse;
import com.duowan.ark.http.Request;
import com.duowan.ark.http.v2.HttpFunction;
import com.duowan.jce.wup.UniPacket;
import com.dallevex.mtp.data.exception.DataException;

import java.util.HashMap;
import java.util.Map;

/**
 * WUP功能逻辑的处理，请求与响应以UniPacket编解码
 */
public abstract class UniPacketFunction<Req, Rsp> extends HttpFunction<Rsp> implements ServiceParams {

    private static final String PROTOCOL_CONTENT_TYPE = "application/multipart-formdata";

    /**
     * Set once by the constructor; it has no setter.
     */
    private Req mReq;

    public UniPacketFunction(Req req) {
        this.mReq = req;
    }

    public Req getRequest() {
        return mReq;
    }

    @Override
    public String getCacheKey() {
        // Calls with the same function name share a cache entry whatever the request holds.
        return getFuncName();
    }

    @Override
    public Rsp onReadResponse(NetworkResult networkResult) throws DataException {
        onProducerEvent(106);
        UniPacket response;
        // Packets from the merged path are already decoded, so decoding is skipped for them.
        if(networkResult.mRsp instanceof ServiceResponse) {
            response = ((ServiceResponse)networkResult.mRsp).mUniPacket;
        } else {
            response = new UniPacket();
            response.decode(((NetworkResponse) networkResult.mRsp).data);
        }
        onProducerEvent(107);
        // If the subclass throws DataException here, event 108 is never emitted.
        Rsp rsp = readResponseFromUniPacket(response);
        onProducerEvent(108);
        return rsp;
    }

    @Override
    public byte[] encodeBody() {
        UniPacket uniPacket = parseRequestToUniPacket(getRequest());
        return uniPacket.encode();
    }

    @Override
    public UniPacket getUniPacketBody() {
        // Each call returns a new packet, so the request id that MergeUniPacketFunction stamps
        // never touches the packet built by encodeBody.
        return parseRequestToUniPacket(getRequest());
    }

    protected abstract UniPacket parseRequestToUniPacket(Req req);

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    protected abstract Rsp readResponseFromUniPacket(UniPacket response) throws DataException;

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        output.append("url = ").append(getUrl()).append(", servantName = ").append(getServantName()).append(", funcName = ").append(getFuncName());
        Req req = getRequest();
        // The request line is left out when the request is null.
        if(req != null) {
            output.append("\nrequest --- ").append(requestToString(req));
        }
        output.append("\n[addr:").append(super.toString()).append("]");
        return output.toString();
    }

    @Override
    public Map<String,String> getHeaders(){
        // A new anonymous HashMap subclass is built on every call, so callers may change the
        // returned map.
        Map headers =  new HashMap<String, String>(){{
            put("Accept-Encoding","gzip");
            put("Content-Encoding","gzip");
        }};
        return headers;
    }

    public abstract String getServantName();

    public abstract String getFuncName();

    protected String requestToString(Req req) {
        return String.valueOf(req);
    }

    @Override
    public final Map<String, String> getParams() {
        return super.getParams();
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }
}
