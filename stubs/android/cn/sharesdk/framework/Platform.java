// Stand-in for a ShareSDK share platform, because that service (its maker's servers and the share
// platforms' apps) can't be had here: the type ShareSDK (the stand-in) lists, of which it has none.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

	public static class ShareParams {

		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}
	}

	public abstract String getName();

	public abstract void SSOSetting(boolean disable);

	public abstract void share(ShareParams params);
}
