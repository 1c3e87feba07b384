package com.dallevex.cast.device;

/**
 * What the cast device tells the senders about this TV: it is kept by DeviceClient for the device
 * server's process and shown in the device description.
 */
public class DeviceConfig {
    public int versionCode;
    /**
     * The brand shown as the device's friendly name; null keeps the one saved before.
     */
    public String brandName;
    /**
     * "score|level|maxLiveBitrate|maxVideoBitrate", or "" when unknown.
     */
    public String deviceLevelInfo = "";
}
