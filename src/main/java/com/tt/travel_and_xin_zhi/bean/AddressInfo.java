/*
 * Immutable row of the address history that DBHelper reads: the address, its city, and longitude
 * and latitude kept as strings, exactly as stored.
 */
package com.tt.travel_and_xin_zhi.bean;

/**
 * 历史地址
 */
public class AddressInfo {
    private String address;
    private String city;
    private String add_lon;
    private String add_lat;

    /**
     * The argument order is address, city, longitude, latitude, matching the column order that
     * DBHelper reads.
     */
    public AddressInfo(String address, String city, String add_lon, String add_lat) {
        this.address = address;
        this.city = city;
        this.add_lon = add_lon;
        this.add_lat = add_lat;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getAdd_lon() {
        return add_lon;
    }

    public String getAdd_lat() {
        return add_lat;
    }
}
