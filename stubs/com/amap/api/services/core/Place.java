// Stand-in data for the AMap stand-ins: a small table of places (GCJ-02) that reverse geocoding,
// input tips and the location client's city answer from, in place of AMap's servers.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public class Place {
    public final String city;
    public final String district;
    public final String name;
    public final LatLonPoint point;

    private Place(String city, String district, String name, double lat, double lon) {
        this.city = city;
        this.district = district;
        this.name = name;
        this.point = new LatLonPoint(lat, lon);
    }

    public static final List<Place> ALL = new ArrayList<>();

    static {
        ALL.add(new Place("北京市", "朝阳区", "国贸大厦", 39.9087, 116.4605));
        ALL.add(new Place("北京市", "朝阳区", "三里屯太古里", 39.9339, 116.4551));
        ALL.add(new Place("北京市", "朝阳区", "首都国际机场T3航站楼", 40.0530, 116.6100));
        ALL.add(new Place("北京市", "东城区", "天安门广场", 39.9031, 116.3979));
        ALL.add(new Place("北京市", "东城区", "北京站", 39.9029, 116.4270));
        ALL.add(new Place("北京市", "西城区", "西单大悦城", 39.9105, 116.3737));
        ALL.add(new Place("北京市", "海淀区", "中关村广场", 39.9836, 116.3164));
        ALL.add(new Place("上海市", "浦东新区", "陆家嘴", 31.2397, 121.4998));
        ALL.add(new Place("上海市", "黄浦区", "人民广场", 31.2304, 121.4737));
    }

    public String formatAddress() {
        return city + district + name;
    }

    /** metres between two points */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double rad = Math.PI / 180;
        double dLat = (b.getLatitude() - a.getLatitude()) * rad, dLon = (b.getLongitude() - a.getLongitude()) * rad;
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(a.getLatitude() * rad) * Math.cos(b.getLatitude() * rad) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static Place nearest(LatLonPoint point) {
        Place best = ALL.get(0);
        for (Place place : ALL) {
            if (distance(place.point, point) < distance(best.point, point)) {
                best = place;
            }
        }
        return best;
    }
}
