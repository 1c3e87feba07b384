package com.dallevex.nftv.wup;

import com.duowan.taf.jce.JceStruct;

/**
 * Base of the WUP calls whose callers override the callbacks, onResponse(rsp, fromCache) and
 * onError(error, fromCache); these arrive on the main thread unless the call delivers in the
 * background.
 */
public abstract class KiwiCallbackWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends KiwiWupFunction<Req, Rsp> {

    public KiwiCallbackWupFunction(Req req) {
        super(req);
    }
}
