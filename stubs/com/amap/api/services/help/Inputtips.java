// Stand-in for AMap's input tips, whose answers come from AMap's servers: a leading city name is taken
// off the keyword, and the places of the stand-in table in that city (in every city when none leads)
// whose name contains the rest are the tips (a bare city name or nothing gives none), answered on the
// main thread with code 1000.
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
        String inCity = null;
        String word = keyword;
        for (Place place : Place.ALL) {
            if (keyword.startsWith(place.city)) {
                inCity = place.city;
                word = keyword.substring(place.city.length());
            }
        }
        for (Place place : Place.ALL) {
            if (!word.isEmpty() && (inCity == null || inCity.equals(place.city)) && place.name.contains(word)) {
                tips.add(new Tip(place.name, place.city + place.district, place.point));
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
