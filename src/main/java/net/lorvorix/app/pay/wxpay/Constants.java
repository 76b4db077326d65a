/*
 * WeChat payment identifiers: the app id registered by AppRegister, the merchant number and the
 * API key.
 */
package net.lorvorix.app.pay.wxpay;

public class Constants {
    //应用ID
    public static final String APP_ID="YOUR_WECHAT_APP_ID";
    //商户号
    public static final String MCH_ID="YOUR_MCH_ID";
    //API密钥
    public static final String API_KEY="YOUR_API_KEY";

}
