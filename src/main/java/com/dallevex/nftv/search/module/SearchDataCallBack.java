/*
 * Holds the event type that SearchModule.getVideoPartResult posts for keyword moment searches, on
 * both success and failure.
 */
package com.dallevex.nftv.search.module;

import com.dallevex.nftv.protocol.GetMobileMomentByKeywordRsp;

public class SearchDataCallBack {

    public static class SearchMomentResult {
        public final boolean isRefresh;
        public final GetMobileMomentByKeywordRsp mRsp;
        public final boolean mIsSuccess;
        public final String mToken;
        public String certificate;

        /**
         * The key argument is stored in mToken and token in certificate; SearchModule passes null
         * as key and its certificate as token.
         */
        public SearchMomentResult(boolean isRefresh, GetMobileMomentByKeywordRsp rsp, boolean isSuccess, String key, String token) {
            this.mRsp = rsp;
            this.mIsSuccess = isSuccess;
            this.mToken = key;
            this.isRefresh = isRefresh;
            this.certificate = token;
        }
    }

}
