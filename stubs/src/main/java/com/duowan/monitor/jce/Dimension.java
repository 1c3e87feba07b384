// Part of the monitor SDK stand-in (see com.duowan.monitor.MonitorSDK): a named dimension value.
package com.duowan.monitor.jce;

public class Dimension {
    public String sName;
    public String sValue;

    public Dimension(String name, String value) {
        sName = name;
        sValue = value;
    }

    @Override
    public String toString() {
        return sName + "=" + sValue;
    }
}
