/*
 * Event payloads for data results: a hot-search response, a search result string, and the outcome
 * of one live-list page request identified by game, filter and page number.
 */
package com.dallevex.nftv.event;

import com.dallevex.nftv.protocol.GetNFTVHotSearchRsp;
import com.dallevex.nftv.protocol.TVLiveListByIdRsp;

public interface IDataEvent {

    class HotSearchEvent {
        public final GetNFTVHotSearchRsp response;

        public HotSearchEvent(GetNFTVHotSearchRsp response) {
            this.response = response;
        }
    }

    class SearchResult {
        public String mResult;

        public SearchResult(String result) {
            this.mResult = result;
        }
    }
    class TVLiveListEvent {
        public final int gameId;
        public final int pageNum;
        public final String filterId;
        public final boolean isSuccess;
        public final TVLiveListByIdRsp rsp;

        /**
         * The argument order puts filterId before pageNum, the reverse of the field order, so
         * callers must not swap the two.
         */
        public TVLiveListEvent(int gameId, String filterId,int pageNum, boolean isSuccess, TVLiveListByIdRsp rsp) {
            this.gameId = gameId;
            this.filterId = filterId;
            this.pageNum = pageNum;
            this.isSuccess = isSuccess;
            this.rsp = rsp;
        }
    }

}
