package com.dallevex.nftv.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's MAC addresses, as "aa:bb:cc:dd:ee:ff"; "" when unknown.
 */
public class MacUtil {

    /** The wired interface (eth0). */
    public static String getEthernetMac() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first interface that has a hardware address (Wi-Fi on most devices). */
    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = nif.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface can be read
        }
        return "";
    }
}
