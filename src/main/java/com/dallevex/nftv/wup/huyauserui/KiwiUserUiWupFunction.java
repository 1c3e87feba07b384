/*
 * Defines request wrappers for the remote "huyauserui" servant in the same pattern: each nested
 * class fixes a request and response type, supplies a fresh response via getRspProxy and names the
 * remote function via getFuncName. The presenter activity call and the subscribe add and delete
 * calls build their own request and stamp the current user id. The subscribed live list sends the
 * caller's request unchanged and is the only call here that opts into a custom cache.
 */
package com.dallevex.nftv.wup.huyauserui;

import com.duowan.HUYA.SubScribeListUserRecItemRsp;
import com.duowan.HUYA.SubscribeToListReq;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.nftv.protocol.ModRelationReq;
import com.dallevex.nftv.protocol.ModRelationRsp;
import com.dallevex.nftv.protocol.PresenterActivityReq;
import com.dallevex.nftv.protocol.PresenterActivityRsp;
import com.dallevex.nftv.wup.KiwiWupFunction;
import com.dallevex.nftv.wup.WupConstants;
import com.dallevex.nftv.wup.WupHelper;

import java.util.concurrent.TimeUnit;

public abstract class KiwiUserUiWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends KiwiWupFunction<Req, Rsp> implements WupConstants.HuyaUserUI {

    public KiwiUserUiWupFunction(Req req) {
        super(req);
    }

    @Override
    public String getServantName() {
        return "huyauserui";
    }


    public static class GetPresenterActivity extends KiwiUserUiWupFunction<PresenterActivityReq, PresenterActivityRsp> {

        public GetPresenterActivity(long lUid) {
            super(new PresenterActivityReq());
            PresenterActivityReq request = getRequest();
            request.setTId(WupHelper.getUserId());
            request.setLUid(lUid);
        }

        @Override
        public PresenterActivityRsp getRspProxy() {
            return new PresenterActivityRsp();
        }

        @Override
        public String getFuncName() {
            return "getPresenterActivity";
        }
    }

    public static class GetUserSubscribeLiveList extends KiwiUserUiWupFunction<SubscribeToListReq, SubScribeListUserRecItemRsp> {

        /**
         * Unlike the other constructors here, this one adds no user id, so the caller must have
         * filled the request completely.
         */
        public GetUserSubscribeLiveList(SubscribeToListReq get) {
            super(get);
        }

        @Override
        public SubScribeListUserRecItemRsp getRspProxy() {
            return new SubScribeListUserRecItemRsp();
        }

        @Override
        public long getCacheExpireTimeMillis() {
            // Cached responses count as expired after three minutes, that is 180000 ms.
            return TimeUnit.MINUTES.toMillis(3);
        }

        @Override
        public boolean shouldUseCustomCache() {
            return true;
        }

        @Override
        public String getFuncName() {
            return "getUserSubscribeLiveList";
        }
    }


    /**
     * Builds exactly the same ModRelationReq as addSubscribe. Only the function name returned
     * below tells the two calls apart, so that string alone selects the server operation.
     */
    public static class delSubscribe extends KiwiUserUiWupFunction<ModRelationReq, ModRelationRsp> {

        public delSubscribe(long uid) {
            super(new ModRelationReq());
            ModRelationReq request = getRequest();
            request.setLUid(uid);
            request.setTId(WupHelper.getUserId());
        }

        @Override
        public ModRelationRsp getRspProxy() {
            return new ModRelationRsp();
        }

        @Override
        public String getFuncName() {
            return "delSubscribe";
        }
    }

    public static class addSubscribe extends KiwiUserUiWupFunction<ModRelationReq, ModRelationRsp> {

        public addSubscribe(long uid) {
            super(new ModRelationReq());
            ModRelationReq request = getRequest();
            request.setLUid(uid);
            request.setTId(WupHelper.getUserId());
        }

        @Override
        public ModRelationRsp getRspProxy() {
            return new ModRelationRsp();
        }

        @Override
        public String getFuncName() {
            return "addSubscribe";
        }
    }

}
