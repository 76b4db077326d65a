/*
 * Receives the WeChat payment error code when registered as WXPayEntryActivity's callback.
 */
package net.lorvorix.app.wxapi;

public interface WxPayCallback {
    
    public void payResult(int errCode);
}
