/*
 * Declares the two remote calls on the "mobileui" servant, which NS.get turns into callable
 * objects: one fetches the hotfix update or rollback decision, the other reports a mobile update
 * result.
 */
package com.dallevex.mtp.hyhotfix.basic;

import com.dallevex.mtp.hyhotfix.HUYA.GetDynamicConfigHotFixUpdateInfoReq;
import com.dallevex.mtp.hyhotfix.HUYA.GetDynamicConfigHotFixUpdateInfoRsp;
import com.dallevex.mtp.hyhotfix.jce.ReportMobileUpdateResultReq;
import com.dallevex.mtp.hyns.NSApi;
import com.dallevex.mtp.hyns.NSCall;
import com.dallevex.mtp.hyns.wup.WupFunc;
import com.dallevex.mtp.hyns.wup.WupServant;

@NSApi(value = HotFixWupProtocol.class)
@WupServant("mobileui")
public interface HotFixWupApi {

    @WupFunc("getDynamicConfigHotFixUpdateInfo")
    NSCall<GetDynamicConfigHotFixUpdateInfoRsp> getDynamicConfigHotFixUpdateInfo(GetDynamicConfigHotFixUpdateInfoReq req);


    @WupFunc("reportMobileUpdateResult")
    NSCall<Object> reportMobileUpdateResult(ReportMobileUpdateResultReq req);

}
