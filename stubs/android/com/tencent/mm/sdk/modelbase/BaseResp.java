// Stand-in for the WeChat SDK's response base, because WeChat pay is billing through another app that
// can't be had here: what IWXAPI (the stand-in) hands to the event handler; errCode 0 is paid, -1 failed,
// -2 cancelled; the stand-in never answers 0.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
