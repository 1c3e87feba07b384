/*
 * Declares the subscription service: local and remote subscribed-user lists, and checking, adding
 * or removing a subscription to a streamer. Each of the last three reports through an
 * AsyncCallBack. The two string constants are keys for limit tips. SubscribeInfoEvent carries the
 * result of a state query.
 */
package com.dallevex.nftv.subscribe.api;

import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.nftv.util.module.AsyncCallBack;

import java.util.ArrayList;

public interface ISubscribeModule {

    String SUBSCRIBE_PAGE_LIMIT_TIPS = "subscribe_page_limit_tips";

    String SUBSCRIBE_MODULE_LIMIT_TIPS = "subscribe_module_limit_tips";

    SubscribeTabEntity getSubscribeList();

    /**
     * 获取本地订阅用户列表
     */
    ArrayList<Long> getLocalSubscribeUidList(int limit);

    /**
     * 获取用户订阅列表
     */
    void getUserSubscribeToList();

    /**
     * 获取订阅用户列表
     */
    void getSubscribeToUserList();

    /**
     * 获取主播订阅状态
     *
     * @param uid 主播UID
     */
    void getSubscribeState(long uid, boolean refresh, AsyncCallBack<SubscribeInfoEvent> callBack);

    /**
     * 订阅
     *
     * @param uid 主播UID
     */
    void subscribeTo(long uid, AsyncCallBack<IUserInfoModule.SubscribeEvent> callBack);

    /**
     * 取消订阅
     *
     * @param uid 主播UID
     */
    void unSubscribeTo(long uid, AsyncCallBack<IUserInfoModule.UnSubscribeEvent> callBack);

    class SubscribeInfoEvent {
        public final long mUid;
        public final boolean mSubscribed;
        public final boolean mIsSuccess;
        public final long mSubscribeCount;

        /**
         * The count arrives as an int and is widened into the long field. `isSuccessRsp` is stored
         * separately from `subscribed`, so a false `mSubscribed` alone does not show whether the
         * query itself succeeded.
         */
        public SubscribeInfoEvent(long uid, boolean subscribed, boolean isSuccessRsp, int subscribeCount) {
            mUid = uid;
            mSubscribed = subscribed;
            mIsSuccess = isSuccessRsp;
            mSubscribeCount = subscribeCount;
        }
    }
}
