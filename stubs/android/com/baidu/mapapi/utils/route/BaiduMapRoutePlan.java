// Stand-in for the Baidu map SDK's route planner, because it opens the Baidu map app, another app
// that is not installed here: every route answers as the SDK does without the map app (it throws).
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

	public static boolean openBaiduMapWalkingRoute(RouteParaOption para, Context context) {
		throw new IllegalStateException("the Baidu map app is not installed");
	}

	public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
		throw new IllegalStateException("the Baidu map app is not installed");
	}

	public static boolean openBaiduMapTransitRoute(RouteParaOption para, Context context) {
		throw new IllegalStateException("the Baidu map app is not installed");
	}
}
