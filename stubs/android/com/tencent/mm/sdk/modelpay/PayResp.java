// Stand-in for the WeChat SDK's pay response, because WeChat pay is billing through another app that
// can't be had here: the answer IWXAPI (the stand-in) gives, never paid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	/** The type of a pay-by-WeChat request and its response. */
	public static final int TYPE_PAY_BY_WX = 5;

	@Override
	public int getType() {
		return TYPE_PAY_BY_WX;
	}
}
