// Stand-in for the Baidu map SDK's navigation launcher, because it opens the Baidu map app, another
// app that is not installed here. App navigation answers as the SDK does without the map app (it
// throws BaiduMapAppNotSupportNaviException); web navigation opens the browser, as the SDK does.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

	public static boolean openBaiduMapBikeNavi(NaviParaOption para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("the Baidu map app is not installed");
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
		String url = "http://api.map.baidu.com/direction?origin=latlng:" + para.startPoint.latitude + ","
				+ para.startPoint.longitude + "|name:" + (para.startName == null ? "" : para.startName)
				+ "&destination=latlng:" + para.endPoint.latitude + "," + para.endPoint.longitude + "|name:"
				+ (para.endName == null ? "" : para.endName) + "&mode=driving&output=html&src="
				+ context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
