/*
 * Sends a "pageview/videoroom" report event whose JSON carries the video id, a referrer and a
 * fixed page label.
 */
package com.dallevex.nftv.dlna.video.impl.util;

import com.google.gson.JsonObject;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.report.api.Report;

public class ReportHelper {

    public static void reportPageView(long cid, String from) {
        JsonObject args = new JsonObject();
        args.addProperty("vid", cid);
        //打点优先级
        if (FP.empty(from)) {
            args.addProperty("ref", ReportSource.sFromPage);
            args.addProperty("category", ReportSource.sCategory);
        } else {
            args.addProperty("ref", from);
        }
        args.addProperty("curpage", "投屏视频播放页");
        Report.event("pageview/videoroom", args);
    }

}
