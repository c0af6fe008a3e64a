// Stand-in for AMap's UiSettings; the stand-in map has no zoom buttons.
package com.amap.api.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
