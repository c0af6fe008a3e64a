/*
 * Draws a horizontal track with one round thumb and turns finger drags into a value from 0 to 100.
 * Touches and the public setValue both go through the private setValue, which clamps the value,
 * redraws and reports it to the listener. onDraw then places the thumb from that value, so the
 * thumb's centre never leaves the track.
 */
package com.tt.travel_and_xin_zhi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tt.travel_and_xin_zhi.R;

/**
 * 单个滑块的滑动条，取值 0 到 100
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;
    private OnRangeChangedListener listener;

    public interface OnRangeChangedListener {
        /**
         * The listener gets the clamped value as min and always 100 as max, and isFromUser is true
         * only for values that come from touches.
         */
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float value) {
        setValue(value, false);
    }

    private void setValue(float newValue, boolean isFromUser) {
        value = Math.max(0, Math.min(100, newValue));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, 100, isFromUser);
        }
    }

    private float radius() {
        return getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The thumb's centre runs from radius to width minus radius. For example, width 200 and
        // height 40 give radius 20 and a 160-pixel track. A view not yet sized has no track and
        // declines the touch.
        float track = getWidth() - 2 * radius();
        if (track <= 0) {
            return false;
        }
        // With that track, a finger at x 100 maps to (100 - 20) * 100 / 160 = 50. On ACTION_UP, 50
        // is not below 50, so the thumb goes to 100.
        float touched = (event.getX() - radius()) * 100 / track;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 松手时停在最近的一端
            touched = touched < 50 ? 0 : 100;
        }
        setValue(touched, true);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        // This is the same mapping in reverse: value 50 on a 160-pixel track puts the centre at 20
        // + 80 = 100.
        float x = r + (getWidth() - 2 * r) * value / 100;
        paint.setStrokeWidth(r / 3);
        paint.setColor(getResources().getColor(R.color.appoint_car));
        canvas.drawLine(r, r, getWidth() - r, r, paint);
        paint.setColor(getResources().getColor(R.color.app_color));
        canvas.drawCircle(x, r, r, paint);
    }
}
