package com.dallevex.adbusiness;

/**
 * A location of the device in degrees, with its accuracy in metres.
 */
public class HyAdLocationGpsInfo {
    private final double latitude;
    private final double longitude;
    private final double accuracy;

    public HyAdLocationGpsInfo(double latitude, double longitude, double accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public double getLatitudeValue() {
        return latitude;
    }

    public double getLongitudeValue() {
        return longitude;
    }

    public double getAccuracyValue() {
        return accuracy;
    }
}
