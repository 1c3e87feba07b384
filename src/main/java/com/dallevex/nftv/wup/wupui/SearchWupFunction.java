/*
 * Builds search-related calls on the "nftvui" servant: each nested class fills its request in the
 * constructor, stamping the current user id, and names the remote function and response type. Two
 * of them, the keyword result and the page info calls, post-process the response returned by the
 * base onReadResponse through filterSearchResult, which rewrites presenter entries in place before
 * the caller sees them. The other calls return the response as the base class produces it.
 */
package com.dallevex.nftv.wup.wupui;

import com.duowan.ark.data.transporter.param.NetworkResult;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.protocol.GetMobileMomentByKeywordReq;
import com.dallevex.nftv.protocol.GetMobileMomentByKeywordRsp;
import com.dallevex.nftv.protocol.GetMobilePageInfoReq;
import com.dallevex.nftv.protocol.GetMobilePageInfoRsp;
import com.dallevex.nftv.protocol.GetMobileResultByKeywordReq;
import com.dallevex.nftv.protocol.GetMobileResultByKeywordRsp;
import com.dallevex.nftv.protocol.GetNFTVHotSearchReq;
import com.dallevex.nftv.protocol.GetNFTVHotSearchRsp;
import com.dallevex.nftv.protocol.GetSearchSuggestionByKeywordReq;
import com.dallevex.nftv.protocol.GetSearchSuggestionByKeywordRsp;
import com.dallevex.nftv.protocol.MPresenterInfo;
import com.dallevex.nftv.protocol.SSPresenterInfo;
import com.dallevex.nftv.protocol.TVLiveListByIdReq;
import com.dallevex.nftv.protocol.TVLiveListByIdRsp;
import com.dallevex.nftv.wup.KiwiWupFunction;
import com.dallevex.nftv.wup.WupConstants;
import com.dallevex.nftv.wup.WupHelper;

import java.util.List;

public abstract class SearchWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends KiwiWupFunction<Req, Rsp> implements WupConstants.NFTVUi {


    public SearchWupFunction(Req request) {
        super(request);
    }

    @Override
    public String getServantName() {
        return "nftvui";
    }

    /**
     * Marks presenter entries of type 0 or 3 that are not live by setting their type to -1,
     * changing the list's elements in place; it returns at once when FP.empty reports the list
     * empty, and skips null entries. Example: type 3 with bLive false becomes -1; type 0 with
     * bLive true keeps 0; type 1 keeps 1 whatever bLive is.
     */
    private static void filterSearchResult(List<MPresenterInfo> info) {
        if (FP.empty(info)) {
            return;
        }
        for (MPresenterInfo mPresenterInfo : info) {
            if (mPresenterInfo == null) {
                continue;
            }
            SSPresenterInfo tPresenterInfo = mPresenterInfo.getTPresenterInfo();
            // A missing SSPresenterInfo counts as not live, so a type 0 or 3 entry without it is
            // also changed to -1.
            if ((mPresenterInfo.getIMPresenterType() == 0 || mPresenterInfo.getIMPresenterType() == 3)
                    && (tPresenterInfo == null || !tPresenterInfo.bLive)) {
                mPresenterInfo.setIMPresenterType(-1);
            }
        }
    }

    /**
     * 根据关键字查询主播
     */
    public static class getMobileResultByKeyWord extends SearchWupFunction<GetMobileResultByKeywordReq, GetMobileResultByKeywordRsp> {

        public getMobileResultByKeyWord(String sKeyWord) {
            super(new GetMobileResultByKeywordReq());
            getRequest().setTId(WupHelper.getUserId());
            getRequest().setSKeyword(sKeyWord);
        }

        @Override
        public GetMobileResultByKeywordRsp onReadResponse(NetworkResult networkResult) throws DataException {
            // The base reads the response first; filtering then runs on its vPresenters list, so
            // every caller of this call receives the adjusted types.
            GetMobileResultByKeywordRsp rsp = super.onReadResponse(networkResult);
            SearchWupFunction.filterSearchResult(rsp.getVPresenters());
            return rsp;
        }

        @Override
        public GetMobileResultByKeywordRsp getRspProxy() {
            return new GetMobileResultByKeywordRsp();
        }

        @Override
        public String getFuncName() {
            // This name differs from the class name, so look up the server function by this
            // string.
            return "getNFTVSearchResultByKeyword";
        }
    }

    /**
     * 获取搜索首页入口信息
     */
    public static class getMobilePageInfo extends SearchWupFunction<GetMobilePageInfoReq, GetMobilePageInfoRsp> {

        public getMobilePageInfo(GetMobilePageInfoReq request) {
            super(request);
        }

        @Override
        public GetMobilePageInfoRsp onReadResponse(NetworkResult networkResult) throws DataException {
            GetMobilePageInfoRsp rsp = super.onReadResponse(networkResult);
            // Applies the same presenter filter as the keyword result call to the page's
            // vPresenters list.
            filterSearchResult(rsp.getVPresenters());
            return rsp;
        }

        @Override
        public GetMobilePageInfoRsp getRspProxy() {
            return new GetMobilePageInfoRsp();
        }

        @Override
        public String getFuncName() {
            return "getNFTVSearchPageInfo";
        }
    }

    /**
     * 根据游戏查询满足条件的直播间列表
     */
    public static class getTVLiveListByGameId extends SearchWupFunction<TVLiveListByIdReq, TVLiveListByIdRsp> {

        public getTVLiveListByGameId(int iGameId, String sFilterTag, int iPageNum) {
            super(new TVLiveListByIdReq());
            // The request is created empty and every field is set here, so the caller passes plain
            // values rather than a request object.
            getRequest().tId = WupHelper.getUserId();
            getRequest().iGameId = iGameId;
            getRequest().sFilterTag = sFilterTag;
            getRequest().iPageNum = iPageNum;
        }

        @Override
        public TVLiveListByIdRsp getRspProxy() {
            return new TVLiveListByIdRsp();
        }

        @Override
        public String getFuncName() {
            return "getNFTVSearchLiveListByGameId";
        }
    }

    /**
     * 根据关键字搜索视频瞬间
     */
    public static class getMobileMomentByKeyword extends SearchWupFunction<GetMobileMomentByKeywordReq, GetMobileMomentByKeywordRsp> {
        public getMobileMomentByKeyword(GetMobileMomentByKeywordReq req) {
            super(req);
            // tId is set on the caller's req after super(req); any tId the caller put there is
            // replaced with the current user id.
            req.setTId(WupHelper.getUserId());
        }

        @Override
        public GetMobileMomentByKeywordRsp getRspProxy() {
            return new GetMobileMomentByKeywordRsp();
        }

        @Override
        public String getFuncName() {
            return "getNFTVSearchMomentByKeyword";
        }
    }




    /**
     * 最新的搜索热词列表 新增榜单
     */
    public static class getTVHotSearchRank extends SearchWupFunction<GetNFTVHotSearchReq, GetNFTVHotSearchRsp> {

        public getTVHotSearchRank(int rank_type) {
            super(new GetNFTVHotSearchReq());
            getRequest().tId = WupHelper.getUserId();
            // rank_type is copied unchanged into iRankType; no range check is made here.
            getRequest().iRankType = rank_type;
        }

        @Override
        public GetNFTVHotSearchRsp getRspProxy() {
            return new GetNFTVHotSearchRsp();
        }

        @Override
        public String getFuncName() {
            return "getNFTVHotSearchNew";
        }

    }

    /**
     * 根据关键字获取搜索推荐列表
     */
    public static class getSearchSuggestionByKeyword extends SearchWupFunction<GetSearchSuggestionByKeywordReq, GetSearchSuggestionByKeywordRsp> {

        public getSearchSuggestionByKeyword(String searchName) {
            super(new GetSearchSuggestionByKeywordReq());
            getRequest().tId = WupHelper.getUserId();
            getRequest().sKeyword = searchName;
        }

        @Override
        public GetSearchSuggestionByKeywordRsp getRspProxy() {
            return new GetSearchSuggestionByKeywordRsp();
        }

        @Override
        public String getFuncName() {
            // As with the other calls, the function name here does not match the class name.
            return "getNFTVGuessSearchByKeyword";
        }
    }



}
