/*
 * Groups calls on the "wupui" servant under one outer holder class; the nested abstract class
 * fixes the servant name and each concrete subclass supplies the request, an empty response object
 * and a function name.
 */
package com.dallevex.nftv.wup.wupfunction;

import com.duowan.HUYA.GetExpressionEmoticonPackageReq;
import com.duowan.HUYA.GetExpressionEmoticonPackageRsp;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.nftv.wup.KiwiWupFunction;
import com.dallevex.nftv.wup.WupConstants;
import com.dallevex.nftv.wup.WupHelper;

public class WupFunction {

    public static abstract class WupUIFunction<Req extends JceStruct, Rsp extends JceStruct> extends
            KiwiWupFunction<Req, Rsp> implements WupConstants.WupUI {

        public WupUIFunction(Req request) {
            super(request);
        }

        @Override
        public String getServantName() {
            return "wupui";
        }


        public static class GetEmoticon extends WupUIFunction<GetExpressionEmoticonPackageReq, GetExpressionEmoticonPackageRsp> {

            public GetEmoticon(GetExpressionEmoticonPackageReq request) {
                super(request);
                // Runs after super(request) so the request is available from getRequest(); any tId
                // the caller had set is replaced by the current user id.
                getRequest().tId = WupHelper.getUserId();
            }

            @Override
            public GetExpressionEmoticonPackageRsp getRspProxy() {
                return new GetExpressionEmoticonPackageRsp();
            }

            @Override
            public String getFuncName() {
                return "getExpressionEmoticonPackage";
            }

        }
    }
}
