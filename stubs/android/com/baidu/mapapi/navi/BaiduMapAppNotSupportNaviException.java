// Stand-in for the Baidu map SDK's "map app missing or too old" error, because the map SDK opens the
// Baidu map app, another app that is not installed here: BaiduMapNavigation (the stand-in) throws it.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
