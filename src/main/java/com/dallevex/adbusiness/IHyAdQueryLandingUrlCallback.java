/*
 * A single-method callback that hands a queried landing URL back to its caller.
 */
package com.dallevex.adbusiness;

/**
 * [查询广告信息回调]
 */
public interface IHyAdQueryLandingUrlCallback {
    void result(String landingUrl);
}
