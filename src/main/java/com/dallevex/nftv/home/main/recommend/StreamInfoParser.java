/*
 * Returns the action string of a TVListItem, giving an empty string for a null item.
 */
package com.dallevex.nftv.home.main.recommend;

import com.dallevex.nftv.protocol.TVListItem;

public class StreamInfoParser {

    public static final String TAG = "StreamInfoParser";

    public static String parseTVListItem(TVListItem item) {
        if (item == null) {
            return "";
        }
        return item.getSAction();
    }

}
