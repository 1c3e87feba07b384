/*
 * Holds the paging state of one sub-list of station items: the items loaded so far, the next page
 * to request, and volatile flags for a request in flight and for the end being reached.
 */
package com.dallevex.nftv.tvstation.entity;

import com.dallevex.nftv.protocol.NFTVListItem;

import java.util.ArrayList;
import java.util.List;

public class TvStationSubListEntity {
    public volatile boolean hasLoadedAll = false; //true 表示加载完成
    public volatile boolean isRequesting = false;
    public int requestPageIndex = 1;
    public List<NFTVListItem> list = new ArrayList<>();
}
