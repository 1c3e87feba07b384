package com.dallevex.nftv.common.db.entity;

import com.duowan.HUYA.SimpleStreamInfo;
import com.dallevex.nftv.protocol.UserHistoryData;

import java.util.ArrayList;

/**
 * One watched room: the presenter uid, what was shown when it was watched, and the presenter's
 * current live state and streams.
 */
public class WatchHistoryEntity {
    public Long uid;
    public UserHistoryData historyData;
    public boolean isLiving;
    public ArrayList<SimpleStreamInfo> streamList;

    public WatchHistoryEntity(UserHistoryData historyData) {
        this.historyData = historyData;
        this.uid = historyData.lPid;
    }
}
