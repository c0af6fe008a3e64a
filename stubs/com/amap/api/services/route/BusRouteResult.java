// Stand-in for AMap's bus route result; the app asks for drive routes only.
package com.amap.api.services.route;

public class BusRouteResult {
}
