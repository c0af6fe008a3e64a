/*
 * Draws one driving route on an AMap. The route line comes from the DrivePath polyline, and start
 * and end markers come from the given points. When nodeIconVisible is set, a marker is also placed
 * on each interior route point. Width, color and node markers are read only in addToMap, so the
 * setters must run before it. removeFromMap removes everything that has been drawn.
 */
package com.tt.travel_and_xin_zhi.util.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：路线、起点和终点标记，以及途经节点
 */
public class DrivingRouteOverlay {
    private static final int TRAFFIC_SMOOTH_COLOR = Color.parseColor("#4CAF50");
    private AMap mAMap;
    private DrivePath drivePath;
    private LatLng startPoint;
    private LatLng endPoint;
    private List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    private float routeWidth = 18;
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;

    /**
     * Only the map, the path and the two end points are kept; the other arguments are not stored.
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint target,
                               List<LatLonPoint> throughPointList) {
        mAMap = amap;
        drivePath = path;
        startPoint = toLatLng(start);
        endPoint = toLatLng(target);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setRouteWidth(float width) {
        routeWidth = width;
    }

    /** 是否用颜色展示交通拥堵情况 */
    public void setIsColorfulline(boolean colorful) {
        isColorfulline = colorful;
    }

    public int getBusColor() {
        return Color.parseColor("#537edc");
    }

    private List<LatLng> pathPoints() {
        List<LatLng> points = new ArrayList<>();
        for (LatLonPoint point : drivePath.getPolyline()) {
            points.add(toLatLng(point));
        }
        return points;
    }

    public void addToMap() {
        List<LatLng> points = pathPoints();
        // The colorful option draws the whole line in one smooth-traffic green; no color is set
        // per segment.
        polyline = mAMap.addPolyline(new PolylineOptions().addAll(points).width(routeWidth)
                .color(isColorfulline ? TRAFFIC_SMOOTH_COLOR : getBusColor()));
        markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        if (nodeIconVisible) {
            // The first and last route points are skipped because the start and end markers cover
            // them. For example, a route of 5 points gets 3 node markers.
            for (int i = 1; i < points.size() - 1; i++) {
                markers.add(mAMap.addMarker(new MarkerOptions().position(points.get(i))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            }
        }
    }

    /**
     * Every marker from earlier addToMap calls is in the list, so one call removes them all.
     * Calling it before addToMap does nothing.
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /** 移动镜头显示整条路线 */
    public void zoomToSpan() {
        // The bounds include both end points as well as every route point, so the whole route
        // stays on screen even if the path does not reach an end point. The camera keeps a padding
        // of 100 pixels.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(startPoint).include(endPoint);
        for (LatLng point : pathPoints()) {
            builder.include(point);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}
