// Stand-in for AMap's forward-geocoding result; the app asks for none.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
