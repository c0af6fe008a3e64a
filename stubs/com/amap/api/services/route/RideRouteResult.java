// Stand-in for AMap's ride route result; the app asks for drive routes only.
package com.amap.api.services.route;

public class RideRouteResult {
}
