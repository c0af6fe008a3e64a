// Stand-in for AMap's CameraUpdate: turns the current camera into the next one.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : current.target, zoom != null ? zoom : current.zoom);
        }
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double w = Math.max(width - 2 * padding, 1), h = Math.max(height - 2 * padding, 1);
        // the zoom at which the box fills the view: AMap.PIXELS_PER_DEGREE * 2^zoom pixels a degree
        double perDegree = Math.min(w / Math.max(ne.longitude - sw.longitude, 1e-6),
                h / Math.max(ne.latitude - sw.latitude, 1e-6));
        double fit = Math.log(perDegree / AMap.PIXELS_PER_DEGREE) / Math.log(2);
        return new CameraPosition(center, (float) Math.max(3, Math.min(19, Math.floor(fit))));
    }
}
