// Stand-in for the login SDK's account settings (com.sydarel.util.HuyaAccountSaveUtils).
package com.sydarel.util;

public class HuyaAccountSaveUtils {
    private static final HuyaAccountSaveUtils sInstance = new HuyaAccountSaveUtils();

    public static HuyaAccountSaveUtils getInstance() {
        return sInstance;
    }

    public String getServantName() {
        return "udbproxy";
    }

    public boolean isDomestic() {
        return true;
    }
}
