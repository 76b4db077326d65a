// Stand-in for the WeChat SDK's event handler, because WeChat pay is billing through another app that
// can't be had here: IWXAPI.handleIntent (the stand-in) calls it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
