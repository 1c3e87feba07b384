package com.dallevex.nftv.userinfo;

import com.duowan.ark.bind.DependencyProperty;
import com.dallevex.nftv.protocol.UserBase;

/**
 * The logged-in user's profile, and the events of subscription changes.
 */
public interface IUserInfoModule {

    /**
     * Fetches the profile of the logged-in user; the result arrives as GetUserInfoResult.
     */
    void queryUserInfo();

    /**
     * The profile of the logged-in user, or null while logged out or not yet fetched.
     */
    UserBase getUserBase();

    void observerUserBase(DependencyProperty.Observer<UserBase> observer);

    void unObserverUserBase(DependencyProperty.Observer<UserBase> observer);

    class GetUserInfoResult {
        public final boolean mResult;

        public GetUserInfoResult(boolean result) {
            mResult = result;
        }
    }

    class SubscribeEvent {
        public final long mUid;
        public final boolean isSuccess;
        public final String msg;

        public SubscribeEvent(long uid, boolean success, String msg) {
            mUid = uid;
            isSuccess = success;
            this.msg = msg;
        }
    }

    class UnSubscribeEvent {
        public final long mUid;
        public final boolean isSuccess;

        public UnSubscribeEvent(long uid, boolean success) {
            mUid = uid;
            isSuccess = success;
        }
    }

    class SubscribeStateEvent {
        public final long mUid;
        public final boolean isSuccess;
        public final boolean isSubscribed;

        public SubscribeStateEvent(long uid, boolean success, boolean subscribed) {
            mUid = uid;
            isSuccess = success;
            isSubscribed = subscribed;
        }
    }
}
