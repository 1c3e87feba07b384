/*
 * Pairs a pid with its list of program items; both fields are final and set once in the
 * constructor.
 */
package com.dallevex.nftv.room.api.entity;

import com.dallevex.nftv.protocol.NFTVProgramListItem;

import java.util.List;

public class LiveProgramEntity {

    public final long pid;

    public final List<NFTVProgramListItem> programList;

    public LiveProgramEntity(long pid, List<NFTVProgramListItem> programList){
        this.pid = pid;
        this.programList = programList;
    }
}
