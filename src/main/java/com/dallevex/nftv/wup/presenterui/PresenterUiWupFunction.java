/*
 * Defines a base for remote calls whose servant name is "presenterui", plus one concrete call. A
 * subclass builds its request in the constructor and hands it to the base, then supplies an empty
 * response object and a function name through the overrides.
 */
package com.dallevex.nftv.wup.presenterui;

import com.duowan.taf.jce.JceStruct;
import com.dallevex.nftv.protocol.GetPresenterLiveScheduleInfoReq;
import com.dallevex.nftv.protocol.GetPresenterLiveScheduleInfoRsp;
import com.dallevex.nftv.wup.KiwiWupFunction;
import com.dallevex.nftv.wup.WupConstants;
import com.dallevex.nftv.wup.WupHelper;

public abstract class PresenterUiWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends KiwiWupFunction<Req, Rsp> implements WupConstants.PresenterUi {

    public PresenterUiWupFunction(Req request) {
        super(request);
    }

    @Override
    public String getServantName() {
        return "presenterui";
    }

    /**
     * 主播预告信息
     */
    public static class getPresenterLiveScheduleInfo extends PresenterUiWupFunction<GetPresenterLiveScheduleInfoReq, GetPresenterLiveScheduleInfoRsp> {
        public getPresenterLiveScheduleInfo(long lPid) {
            // The request carries the current user id from WupHelper together with the given lPid.
            super(new GetPresenterLiveScheduleInfoReq(WupHelper.getUserId(), lPid));
        }
        @Override
        public GetPresenterLiveScheduleInfoRsp getRspProxy() {
            return new GetPresenterLiveScheduleInfoRsp();
        }

        @Override
        public String getFuncName() {
            return "getPresenterLiveScheduleInfo";
        }
    }
}
