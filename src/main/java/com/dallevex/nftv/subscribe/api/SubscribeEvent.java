package com.dallevex.nftv.subscribe.api;

import java.util.ArrayList;

/**
 * Results of the subscription list requests, posted through ArkUtils.
 */
public interface SubscribeEvent {

    /**
     * The subscription tab data; entity is null when the request failed.
     */
    class UserSubscribeListEvent {
        public final boolean isSuccess;
        public final SubscribeTabEntity entity;

        public UserSubscribeListEvent(boolean success, SubscribeTabEntity entity) {
            isSuccess = success;
            this.entity = entity;
        }
    }

    /**
     * The subscribed anchors as one list, living ones first.
     */
    class UserSubscribeListExpEvent {
        public final boolean isSuccess;
        public final ArrayList<SubscribedAnchorEntity> list;

        public UserSubscribeListExpEvent(boolean success, ArrayList<SubscribedAnchorEntity> list) {
            isSuccess = success;
            this.list = list;
        }
    }
}
