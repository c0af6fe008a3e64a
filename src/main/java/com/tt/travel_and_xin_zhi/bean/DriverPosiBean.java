/*
 * Mutable latitude and longitude pair for a driver's position; both read 0.0 until they are set.
 */
package com.tt.travel_and_xin_zhi.bean;

public class DriverPosiBean {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
