// Stand-in for AMap's drive route result.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DriveRouteResult {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final DrivePath path;

    DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, DrivePath path) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.path = path;
    }

    /**
     * Always a list of exactly one path, and the list cannot be modified; AMap's result can hold
     * several alternative paths.
     */
    public List<DrivePath> getPaths() {
        return Collections.singletonList(path);
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    /** taxi fare in yuan: 13 for the first 3 km, 2.3 a km after */
    public float getTaxiCost() {
        return 13 + 2.3f * Math.max(0, path.getDistance() / 1000 - 3);
    }
}
