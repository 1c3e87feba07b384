/*
 * One watched presenter in the history, built from a live-start notice and saved with Gson.
 * Identity is the presenter id alone, so lists and sets treat two entries with the same pid as
 * one.
 */
package com.dallevex.android.pad.personal;

import com.duowan.HUYA.BeginLiveNotice;
import com.google.gson.annotations.Expose;

public class WatchHistoryEntry {
    public static WatchHistoryEntry from(BeginLiveNotice data) {
        WatchHistoryEntry entry = new WatchHistoryEntry();
        entry.snapUrl = data.sVideoCaptureUrl;
        // A notice means the presenter just went live; later live-info responses overwrite this
        // flag.
        entry.isLiving = true;
        entry.description = data.sLiveDesc;
        entry.nick = data.sNick;
        entry.game = data.sGameName;
        entry.pid = data.lPresenterUid;
        entry.channelId = data.lChannelId;
        entry.subChannelId = data.lSubChannelId;
        return entry;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WatchHistoryEntry)) {
            return false;
        }
        WatchHistoryEntry entry = (WatchHistoryEntry) obj;
        return this.pid == entry.pid;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(pid).hashCode();
    }


    @Expose
    public String snapUrl;

    public boolean isLiving;

    @Expose
    public String description;

    @Expose
    public String nick;

    @Expose
    public String game;

    @Expose
    public long pid;

    @Expose
    public long channelId;

    @Expose
    public long subChannelId;

}
