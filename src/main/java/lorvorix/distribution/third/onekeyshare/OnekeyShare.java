/*
 * Collects share content in a map and lets the user pick one ShareSDK platform from a dialog to
 * share it to. Each setter stores its value under the ShareParams key name. show() builds the
 * ShareParams only when a platform is tapped, so every setter called before that tap is included.
 */
package lorvorix.distribution.third.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 一键分享：收集分享内容，列出ShareSDK的分享平台，分享到用户选中的平台
 */
public class OnekeyShare {

	/**
	 * Values keyed by the ShareParams field names, turned into one ShareParams for the chosen
	 * platform.
	 */
	private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private boolean disableSSO;

	/** 关闭sso授权 */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	/** 启动分享GUI */
	public void show(Context context) {
		// The SDK is initialised before the platform list is read, and this happens on every
		// show().
		ShareSDK.initSDK(context);
		final Platform[] platforms = ShareSDK.getPlatformList();
		// With no platforms there is nothing to list, so only a toast appears and no dialog opens.
		if (platforms == null || platforms.length == 0) {
			Toast.makeText(context, "没有可用的分享平台", Toast.LENGTH_SHORT).show();
			return;
		}
		// names[i] belongs to platforms[i], so the tapped index 'which' picks the matching
		// platform.
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].getName();
		}
		new AlertDialog.Builder(context).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform platform = platforms[which];
				// The disableSSO flag set earlier is applied to the chosen platform just before it
				// shares.
				platform.SSOSetting(disableSSO);
				platform.share(new Platform.ShareParams(shareParamsMap));
			}
		}).show();
	}
}
