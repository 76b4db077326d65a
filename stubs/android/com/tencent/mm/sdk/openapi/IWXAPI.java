// Stand-in for the WeChat SDK's API, because WeChat pay is billing through another app that can't be
// had here. WXAPIFactory (the stand-in) makes one that reports WeChat as not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}
