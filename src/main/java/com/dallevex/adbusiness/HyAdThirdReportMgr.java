package com.dallevex.adbusiness;

import com.dallevex.adbusiness.toolbox.HyAdManagerInner;
import com.dallevex.adbusiness.util.AdStringUtil;

/**
 * Third-party monitoring: the report address that relays a monitor event of a source
 * (IAnchorAdThirdReportConstants) to that monitor.
 */
public class HyAdThirdReportMgr {

    private static final HyAdThirdReportMgr INSTANCE = new HyAdThirdReportMgr();

    public static HyAdThirdReportMgr getInstance() {
        return INSTANCE;
    }

    public String getUrl(int source, String qa) {
        return HyAdManagerInner.getReportUrl() + "/third?source=" + source + "&qa=" + AdStringUtil.encode(qa);
    }
}
