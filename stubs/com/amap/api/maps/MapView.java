// Stand-in for AMap's MapView: a plain view that draws the stand-in AMap's lines and markers around the
// camera (flat, no tiles) and lets a finger drag the camera, as the real map does.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, dragX, dragY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The lifecycle calls are empty in this stub; AMap's MapView needs them to create, pause and
     * free its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    private double scale(CameraPosition camera) {
        return AMap.PIXELS_PER_DEGREE * Math.pow(2, camera.zoom);
    }

    private float x(CameraPosition camera, LatLng point) {
        return (float) (getWidth() / 2 + dragX + (point.longitude - camera.target.longitude) * scale(camera));
    }

    private float y(CameraPosition camera, LatLng point) {
        return (float) (getHeight() / 2 + dragY - (point.latitude - camera.target.latitude) * scale(camera));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraPosition camera = map.getCameraPosition();
        canvas.drawColor(Color.rgb(0xEC, 0xE9, 0xE1));
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            for (int i = 1; i < line.getPoints().size(); i++) {
                LatLng a = line.getPoints().get(i - 1), b = line.getPoints().get(i);
                canvas.drawLine(x(camera, a), y(camera, a), x(camera, b), y(camera, b), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            float mx = x(camera, marker.getPosition()), my = y(camera, marker.getPosition());
            Bitmap icon = marker.getIcon().getResId() == 0 ? null
                    : BitmapFactory.decodeResource(getResources(), marker.getIcon().getResId());
            if (icon != null) {
                canvas.drawBitmap(icon, mx - icon.getWidth() / 2f, my - icon.getHeight() / 2f, paint);
            } else {
                paint.setColor(Color.HSVToColor(new float[]{marker.getIcon().getHue(), 0.8f, 0.9f}));
                canvas.drawCircle(mx, my, 14, paint);
            }
        }
        // the map centre, where the pick-up point is read
        paint.setColor(Color.rgb(0xFF, 0x8F, 0x00));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 10, paint);
    }

    /**
     * Only a one-finger drag moves the camera here; pinch and double-tap zoom, which AMap handles,
     * are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragX = event.getX() - downX;
                dragY = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                CameraPosition camera = map.getCameraPosition();
                double s = scale(camera);
                LatLng target = new LatLng(camera.target.latitude + (event.getY() - downY) / s,
                        camera.target.longitude - (event.getX() - downX) / s);
                dragX = dragY = 0;
                map.moveCamera(CameraUpdateFactory.newLatLng(target));
                invalidate();
                break;
        }
        return true;
    }
}
