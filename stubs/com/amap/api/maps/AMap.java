// Stand-in for AMap's map controller. The real one renders with native GL, which no machine here has;
// this one keeps the camera, markers and lines, draws them flat on its MapView, and tells the camera
// listener on the main thread whenever the camera really moves.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    /** pixels a degree at zoom 0 */
    static final double PIXELS_PER_DEGREE = 256 / 360.0;
    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new CopyOnWriteArrayList<>();
    final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnCameraChangeListener cameraListener;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    AMap(MapView view) {
        this.view = view;
    }

    /**
     * Does nothing in this stub; in AMap it turns on the location layer that shows where the
     * device is.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public synchronized CameraPosition getCameraPosition() {
        return camera;
    }

    public synchronized void moveCamera(CameraUpdate update) {
        final CameraPosition next = update.apply(camera, view.getWidth(), view.getHeight());
        if (next.equals(camera)) {
            return;
        }
        camera = next;
        view.postInvalidate();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(next);
                    cameraListener.onCameraChangeFinish(next);
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps straight to the new camera, unlike AMap, which animates the move over time.
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.postInvalidate();
    }

    /** the location dot is not drawn here, so keeping it changes nothing */
    public void clear(boolean keepMyLocationOverlay) {
        clear();
    }
}
