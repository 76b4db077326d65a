// Stand-in for the WeChat SDK's pay request, because WeChat pay is billing through another app that
// can't be had here: the fields of an order to pay, which IWXAPI (the stand-in) can't send.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
