// Stand-in for the ShareSDK share service, because that service (its maker's servers and the share
// platforms' apps) can't be had here. It initialises and offers no share platform, so nothing is shared.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** Nothing to set up: no platform is served here. */
	public static void initSDK(Context context) {
	}

	/** The platforms shares can go to: none is served here. */
	public static Platform[] getPlatformList() {
		return new Platform[0];
	}
}
