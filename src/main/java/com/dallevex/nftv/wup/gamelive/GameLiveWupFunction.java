/*
 * Defines request wrappers for the remote "liveui" servant, each nested class binding one request
 * type to one response type. Every subclass builds or receives its request, stamps the current
 * user identity from WupHelper.getUserId() into it, returns a fresh empty response through
 * getRspProxy and names the remote function through getFuncName. The servant name comes from this
 * shared parent, so all four calls go to the same servant. They differ only in request content and
 * function name.
 */
package com.dallevex.nftv.wup.gamelive;

import com.duowan.taf.jce.JceStruct;
import com.dallevex.nftv.protocol.Activity;
import com.dallevex.nftv.protocol.GetCdnTokenExReq;
import com.dallevex.nftv.protocol.GetCdnTokenExRsp;
import com.dallevex.nftv.protocol.GetMediaAuthInfoReq;
import com.dallevex.nftv.protocol.GetMediaAuthInfoRsp;
import com.dallevex.nftv.protocol.GetVideoMessageListRsp;
import com.dallevex.nftv.protocol.GetVideoMessageReq;
import com.dallevex.nftv.protocol.SubscribeStatusReq;
import com.dallevex.nftv.protocol.SubscribeStatusResp;
import com.dallevex.nftv.protocol.Subscriber;
import com.dallevex.nftv.wup.KiwiWupFunction;
import com.dallevex.nftv.wup.WupConstants;
import com.dallevex.nftv.wup.WupHelper;

public abstract class GameLiveWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends KiwiWupFunction<Req, Rsp> implements WupConstants.GameLive {

    private static final int HOMEPAGE_REQUEST_TIMEOUT = 4000; //首页超时时间 4S

    public GameLiveWupFunction(Req req) {
        super(req);
    }

    // tars服务名称名
    @Override
    public String getServantName() {
        return "liveui";
    }


    public static class GetVideoMessage extends GameLiveWupFunction<GetVideoMessageReq, GetVideoMessageListRsp> {

        /**
         * The caller's request object is handed to the parent and then modified in place: its user
         * id is overwritten with the current one, so any user id the caller set is lost.
         */
        public GetVideoMessage(GetVideoMessageReq get) {
            super(get);
            get.setTUserId(WupHelper.getUserId());
        }

        @Override
        public GetVideoMessageListRsp getRspProxy() {
            return new GetVideoMessageListRsp();
        }

        @Override
        public String getFuncName() {
            return "getVideoMessage";
        }
    }

    public static class GetMediaAuthInfo extends GameLiveWupFunction<GetMediaAuthInfoReq, GetMediaAuthInfoRsp> {

        public GetMediaAuthInfo() {
            super(new GetMediaAuthInfoReq());
            // The empty request is created inline for the parent, so it can only be filled
            // afterwards through getRequest().
            getRequest().setTId(WupHelper.getUserId());
        }

        @Override
        public GetMediaAuthInfoRsp getRspProxy() {
            return new GetMediaAuthInfoRsp();
        }

        @Override
        public String getFuncName() {
            return "getMediaAuthInfo";
        }
    }

    public static class getCdnTokenInfoEx extends GameLiveWupFunction<GetCdnTokenExReq, GetCdnTokenExRsp> {

        public getCdnTokenInfoEx(String stream, String sFlv, Integer iFeeRelated, int type) {
            // Arguments reach GetCdnTokenExReq by position, with the current user id slotted in
            // fourth, between iFeeRelated and type. Reordering these parameters could silently
            // mismatch fields of the same type, such as the two Strings.
            super(new GetCdnTokenExReq(stream, sFlv, iFeeRelated, WupHelper.getUserId(), type));
        }

        @Override
        public GetCdnTokenExRsp getRspProxy() {
            return new GetCdnTokenExRsp();
        }

        @Override
        public String getFuncName() {
            return "getCdnTokenInfoEx";
        }
    }


    public static class getSubscribeStatus extends GameLiveWupFunction<SubscribeStatusReq, SubscribeStatusResp> {

        public getSubscribeStatus(Subscriber tFrom, Activity tTo) {
            super(new SubscribeStatusReq());
            SubscribeStatusReq request = getRequest();
            request.setTId(WupHelper.getUserId());
            request.setTFrom(tFrom);
            request.setTTo(tTo);
        }

        @Override
        public SubscribeStatusResp getRspProxy() {
            return new SubscribeStatusResp();
        }

        @Override
        public String getFuncName() {
            return "getSubscribeStatus";
        }
    }

}
