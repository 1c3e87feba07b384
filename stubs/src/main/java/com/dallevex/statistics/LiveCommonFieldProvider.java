// Part of the statistics SDK stand-in (see LiveStaticsicsSdk): gives the fields added to live
// channel reports.
package com.dallevex.statistics;

import java.util.Map;

public interface LiveCommonFieldProvider {
    Map<String, String> getLiveCommonField();
}
