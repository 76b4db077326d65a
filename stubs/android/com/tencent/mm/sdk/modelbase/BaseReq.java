// Stand-in for the WeChat SDK's request base, because WeChat pay is billing through another app that
// can't be had here: what IWXAPI (the stand-in) is asked to send.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
