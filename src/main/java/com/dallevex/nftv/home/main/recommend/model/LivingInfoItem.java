package com.dallevex.nftv.home.main.recommend.model;

/**
 * The anchor's row on the "not living" page: who, when and what was last played, the schedule and
 * the subscribe button (its clicks go to the item's listener).
 */
public class LivingInfoItem extends AbstractLineItem<LivingInfoItem.LivingInfo> {

    public LivingInfoItem(LivingInfo info) {
        super(140, info);
    }

    public static class LivingInfo {
        public String mAvatar;
        public String mName;
        /**
         * When the last live show ended, as shown.
         */
        public String mEndTime;
        public String mGameName;
        public String mSchedule;
        public boolean mSubscribed;
    }
}
