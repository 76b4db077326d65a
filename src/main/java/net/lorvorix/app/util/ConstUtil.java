package net.lorvorix.app.util;

public class ConstUtil {

	/**
	 * Switched on from the about page; then the chat and lottery screens show their debug text.
	 */
	public static boolean DEBUGMODE = false;

	/**
	 * The keys of the alipay order signing, read from the raw files when first needed.
	 */
	public static String RSA_PRIVATE;
	public static String RSA_PUBLIC;

	/**
	 * The domain of the chat accounts' addresses ("yj-<login>@" this): setting
	 * openfire_service_name, set by StartApp.
	 */
	public static String OPEN_FIRE_SERVICE_NAME;

	/**
	 * Where the pay services tell the server of a payment, and the share links' pages. The app
	 * only hands these on to the pay and share services.
	 */
	public static final String WX_CALL_BACK_ORDER = "http://app.example/index.php/App/Webservice/wxNotify";
	public static final String ALIPAY_CALL_BACK_ORDER = "http://app.example/index.php/App/Webservice/alipayNotify";
	public static final String SHOP_SHARE_URL = "http://app.example/index.php/App/Webservice/shopShare/shopId/";
	public static final String USER_SHARE_URL = "http://app.example/index.php/App/Webservice/userShare/userId/";
}
