/*
 * Declares the single WUP entry point, which the NSApi annotation binds to KiwiWupProtocol.
 */
package com.duowan.ark.http.v2.wup;

import com.dallevex.mtp.hyns.NSApi;
import com.dallevex.mtp.hyns.NSCall;

/**
 * 调用WUP使用
 */
@NSApi(KiwiWupProtocol.class)
public interface KiwiServant {

    NSCall request(WupFunction function);

}
