/*
 * Returns this line's P2P URL or its FLV URL, chosen by the isP2P flag, and logs the choice under
 * the multi-line tag.
 */
package com.dallevex.nftv.player.live.impl.multiline.data;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.player.live.api.line.LineData;

public class CDNLineData extends LineData {


    public String getCdnUrl(boolean isP2P) {
        String cdnUrl;
        if (isP2P){
            cdnUrl = getP2pUrl();
        } else {
            cdnUrl = getFlvUrl();
        }
        KLog.info("[KWMultiLineModule]LINEDATA", "getCdnUrl isP2p=%b, url=%s", isP2P, cdnUrl);
        return cdnUrl;
    }
}
