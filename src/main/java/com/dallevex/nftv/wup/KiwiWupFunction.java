package com.dallevex.nftv.wup;

import com.duowan.ark.data.transporter.http.HttpTransporter;
import com.duowan.ark.http.v2.wup.WupFunction;
import com.duowan.taf.jce.JceStruct;

/**
 * A WUP call of this app: sent to {@link WupUrl#getUrl()} with the request under "tReq" and the
 * answer under "tRsp" (so it goes through the name service), the return code under "".
 */
public abstract class KiwiWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends WupFunction<Req, Rsp> {

    public KiwiWupFunction(Req req) {
        super(req);
    }

    /**
     * Sets up the transporters of the calls that are not carried by the name service.
     */
    public static void init() {
        TransporterHolder.instance();
    }

    @Override
    public String getUrl() {
        return WupUrl.getUrl();
    }

    @Override
    public String getCodeKey() {
        return WupConstants.KEY_CODE;
    }

    @Override
    public String getRequestKey() {
        return WupConstants.DEFAULT_REQ_KEY;
    }

    @Override
    public String getResponseKey() {
        return WupConstants.DEFAULT_RSP_KEY;
    }

    @Override
    public HttpTransporter initDefaultTransporter() {
        return TransporterHolder.instance().getTransporter(TransporterHolder.ONLY_HTTP);
    }

    /**
     * Whether the transport statistics log this call.
     */
    public boolean needStat() {
        return true;
    }
}
