// Stand-in for the Baidu map SDK's coordinate pair, because the map SDK opens the Baidu map app,
// another app that is not installed here: a plain latitude/longitude value.
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
