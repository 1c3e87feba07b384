// Part of the monitor SDK stand-in (see MonitorSDK): the instance that MonitorSDKCompat creates.
package com.duowan.monitor;

class MonitorSDKCompatImpl extends MonitorSDKCompat {
}
