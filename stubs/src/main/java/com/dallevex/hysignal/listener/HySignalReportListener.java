// Part of the HySignal long-link client stand-in (see com.dallevex.hysignal.core.HySignalClient):
// receives the statistics of each request.
package com.dallevex.hysignal.listener;

import java.util.Map;

public interface HySignalReportListener {
    void report(String type, String subType, Map<String, String> dimensionData, Map<String, Double> fieldsData,
                Map<String, String> detailData);
}
