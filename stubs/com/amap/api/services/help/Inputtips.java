// Stand-in for AMap's input tips, whose answers come from AMap's servers: the places of the stand-in
// table in the given city (in every city when the city is empty) whose name contains the keyword, and
// each district there whose name contains it, which, like AMap's tips for an area or a bus line, has no
// point; nothing typed gives none. Answered on the main thread with code 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Place;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        final List<Tip> tips = new ArrayList<>();
        List<String> districts = new ArrayList<>();
        for (Place place : Place.ALL) {
            if (keyword.isEmpty() || !(city.isEmpty() || city.equals(place.city))) {
                continue;
            }
            if (place.name.contains(keyword)) {
                tips.add(new Tip(place.name, place.city + place.district, place.point));
            }
            if (place.district.contains(keyword) && !districts.contains(place.city + place.district)) {
                districts.add(place.city + place.district);
                tips.add(new Tip(place.district, place.city + place.district, null));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
