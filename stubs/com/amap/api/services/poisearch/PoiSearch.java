// Stand-in for AMap's POI search; the app only declares a field of this type.
package com.amap.api.services.poisearch;

public class PoiSearch {
}
