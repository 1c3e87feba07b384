package com.dallevex.nftv.wup.moment;

import com.duowan.HUYA.GetMomentListByUidReq;
import com.duowan.HUYA.GetMomentListByUidRsp;
import com.duowan.HUYA.MomentContentReq;
import com.duowan.HUYA.MomentContentRsp;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.nftv.wup.KiwiWupFunction;
import com.dallevex.nftv.wup.WupConstants;
import com.dallevex.nftv.wup.WupHelper;

/**
 * Calls of the "moment" servant.
 */
public abstract class MomentUiWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends KiwiWupFunction<Req, Rsp>
        implements WupConstants.MomentUI {

    public MomentUiWupFunction(Req req) {
        super(req);
    }

    @Override
    public String getServantName() {
        return SERVANT_NAME;
    }

    /**
     * The moment (with its video) of one video id.
     */
    public static class GetMomentContent extends MomentUiWupFunction<MomentContentReq, MomentContentRsp> {

        public GetMomentContent(long videoId) {
            super(new MomentContentReq());
            getRequest().tId = WupHelper.getUserId();
            getRequest().lVideoId = videoId;
        }

        @Override
        public MomentContentRsp getRspProxy() {
            return new MomentContentRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_MOMENT_CONTENT;
        }
    }

    /**
     * One page of the moments (videos) of a presenter.
     */
    public static class GetMomentListByUid extends MomentUiWupFunction<GetMomentListByUidReq, GetMomentListByUidRsp> {

        public GetMomentListByUid(long uid, int pageIndex) {
            super(new GetMomentListByUidReq());
            getRequest().tId = WupHelper.getUserId();
            getRequest().lUid = uid;
            getRequest().iPageIndex = pageIndex;
        }

        @Override
        public GetMomentListByUidRsp getRspProxy() {
            return new GetMomentListByUidRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_MOMENT_LIST_BY_UID;
        }
    }
}
