// Stand-in for the login SDK's server addresses (com.sydarel.util.HuyaUrlUtil); placeholder hosts.
package com.sydarel.util;

public class HuyaUrlUtil {
    public static String getRegUrl() {
        return "https://reg.udb.example";
    }

    public static String getRegUrlDev() {
        return "https://reg-test.udb.example";
    }

    public static String getLgnThridUrl() {
        return "https://lgn.udb.example";
    }

    public static String getLgnThridUrlDev() {
        return "https://lgn-test.udb.example";
    }
}
