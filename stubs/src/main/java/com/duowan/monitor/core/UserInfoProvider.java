// Part of the monitor SDK stand-in (see com.duowan.monitor.MonitorSDK): the current user.
package com.duowan.monitor.core;

import com.duowan.monitor.jce.UserId;

public interface UserInfoProvider {
    UserId getUserId();
}
