/*
 * Exposes experiment results both as one string and as a key-value map.
 */
package com.dallevex.nftv.ops.api;

import java.util.Map;

public interface IExperimentResult {
    String getExperimentMapString();

    Map<String, String> getMap();
}
