/*
 * Part of the backend stand-in (see BackendServer): one WUP request as a handler sees it.
 */
package standin.backend;

import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;

/**
 * One WUP request: its servant, function and request struct, with the server's data and state.
 */
public final class WupCall {

    private final UniPacket mPacket;
    private final BackendServer mServer;

    WupCall(UniPacket packet, BackendServer server) {
        mPacket = packet;
        mServer = server;
    }

    public String servant() {
        return mPacket.getServantName();
    }

    public String function() {
        return mPacket.getFuncName();
    }

    /**
     * The request struct ("tReq") decoded as the proto's class; the proto itself when the
     * request has none.
     */
    public <T extends JceStruct> T request(T proto) {
        T request = mPacket.get("tReq", proto);
        return request != null ? request : proto;
    }

    public BackendData data() {
        return mServer.getData();
    }

    public BackendState state() {
        return mServer.getState();
    }
}
