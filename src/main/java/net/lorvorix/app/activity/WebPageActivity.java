/*
 * Hosts an HTML5 page inside a native activity and connects it to native features in both
 * directions. Page events arrive on "access_native_listener" and are dispatched by message_type to
 * payment (Alipay, WeChat Pay, UnionPay), sharing, address picking, login, city selection, coupon
 * screens, chat and walking-route planning. Synchronous page requests go through
 * onHtml5AccessRequest and return user info, loading-dialog control, Base64 conversion or error
 * text. Payment results and results of started activities go back to the page as JSON on
 * "access_native_result_listener", where status 1 means success, 0 failure and 2 cancel. onCreate
 * must run first: it loads the RSA keys, registers the WeChat API and installs the listener that
 * the page's events rely on.
 */
package net.lorvorix.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.lorvorix.distrib.ui.views.QrProgressDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.uzmap.pkg.openapi.ExternalActivity;
import com.uzmap.pkg.openapi.Html5EventListener;
import com.uzmap.pkg.openapi.WebViewProvider;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import lorvorix.distribution.third.onekeyshare.OnekeyShare;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.CouponList;
import net.lorvorix.app.activity.mine.ShippingAdressActivity;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.activity.order.OrderManagement;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.mainPage.act.GoodsList;
import net.lorvorix.app.mainPage.act.MoreActManActivity;
import net.lorvorix.app.mainPage.act.MoreActUserActivity;
import net.lorvorix.app.mainPage.act.MoreWelfareListActivity;
import net.lorvorix.app.pay.alipay.PayResult;
import net.lorvorix.app.pay.alipay.SignUtils;
import net.lorvorix.app.pay.wxpay.WxPayUtile;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.util.OrgJsonUtil;
import net.lorvorix.app.utils.BaseCode64;
import net.lorvorix.app.utils.FileIOUtil;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.wxapi.WXPayEntryActivity;
import net.lorvorix.app.wxapi.WxPayCallback;
import net.lorvorix.data.client.domain.UserAddressItem;
import net.lorvorix.data.provider.DataJavaProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WxPayCallback so WeChat Pay results arrive in payResult, and BDLocationListener so a
 * Baidu location fix can close the page with an updated city.
 */
public class WebPageActivity extends ExternalActivity implements WxPayCallback, BDLocationListener {

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys are kept in static ConstUtil fields, so they are read from raw resources only
		// once and reused by later instances; sign() needs RSA_PRIVATE to be set.
		if (ConstUtil.RSA_PRIVATE == null) {
			ConstUtil.RSA_PRIVATE = FileIOUtil.readRawFile(this,R.raw.rsa_key);
		}
		if (ConstUtil.RSA_PUBLIC == null) {
			ConstUtil.RSA_PUBLIC = FileIOUtil.readRawFile(this,R.raw.ali_public);
		}
		this.context = this;
		// Kept in a static field so the static handler below can show toasts without holding an
		// activity reference.
		mContext = getApplicationContext();
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("YOUR_WX_APP_ID");
		instance = new WXPayEntryActivity();
		// Registers this activity as the WxPayCallback of a WXPayEntryActivity object.
		instance.setCallback(this);
		// Compared with the located city in onReceiveLocation to decide whether the location
		// changed.
		city = getIntent().getStringExtra("cityName");
		bindSomething();
	}

	private String city;
	/**
	 * These match the status values sent to the page: 0 failure, 1 success, 2 cancel.
	 */
	public static final int PAY_ERROR = 0;
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_CANCEL = 2;
	private IWXAPI api;
	private static Context mContext;
	public WXPayEntryActivity instance;

	// 微信支付结果：0=成功 / -1=失败 / -2=取消 / 800=订单号错误
	public static Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Maps a WeChat result code to a toast and a status in the same way payResult does,
			// for example -2 gives status 2; code 800 is only logged. Returning false lets the
			// Handler's own handleMessage also run.
			JSONObject obj = new JSONObject();
			try {
				switch (msg.what) {
				case -2:
					Toast.makeText(mContext, "您取消了支付", Toast.LENGTH_SHORT).show();
					obj.put("status", 2);
					break;
				case -1:
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
					obj.put("status", 0);
					break;
				case 0:
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					obj.put("status", 1);
					break;
				case 800:
					Log.d("lorvorix", "商户订单号重复或者生成错误");
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}
	});
	
	/**
	 * Installs the one listener that all page-to-native messages go through. Each branch reads its
	 * keys with getString or getInt, which throw JSONException when a key is missing; the catch at
	 * the end then skips the rest of that branch.
	 */
	private void bindSomething() {
		this.addHtml5EventListener(new Html5EventListener("access_native_listener") {
			@Override
			public void onReceive(WebViewProvider provider, Object extra) {
				JSONObject obj = (JSONObject) extra;
				try {

					String type = obj.getString("message_type");
					Log.d("lorvorix", extra);
					if ("pay_order_message".equals(type)) {
						@SuppressWarnings("unused")
						String orderId = obj.getString("orderId");
						String money = obj.getString("total_price");
						int payway = obj.getInt("pay_type");
						String tn = "";
						String bn = "";
						// pay_type 1 (WeChat) and 2 (Alipay) both use "bn" as the order number,
						// and 3 (UnionPay) uses "tn"; any other value leaves both empty, and topay
						// then does nothing.
						switch (payway) {
						case 1:
						case 2:
							bn = obj.getString("bn");
							break;
						case 3:
							tn = obj.getString("tn");
							break;
						}
						topay(payway, money, bn, tn);
					} else if ("share_shop_message".equals(type)) {
						String logo = obj.getString("logo");
						String text = obj.getString("text");
						String title = obj.getString("title");
						String url = obj.getString("url");
						oneKeyShare(logo,title,text,url);
					} else if ("address_message".equals(type)) {
						Intent intent = new Intent(WebPageActivity.this, ShippingAdressActivity.class);
						intent.putExtra("ope", 2);
						// Request code 99 pairs with result code 100 in onActivityResult, which
						// sends the chosen address back to the page.
						startActivityForResult(intent, 99);
					} else if ("jump_order_message".equals(type)) {
						Intent intent = new Intent(WebPageActivity.this, OrderManagement.class);
						intent.putExtra("status", "0");
						startActivity(intent);
					} else if ("select_city_finsh_message".equals(type)) {
						// Result 200 is set only when the province or the city differs from the
						// stored value; the page finishes in both cases.
						if(!TextUtils.equals(StartApp.province,obj.getString("provinceName"))||!TextUtils.equals(StartApp.city,obj.getString("cityName"))){
							StartApp.province = obj.getString("provinceName");
							StartApp.city = obj.getString("cityName");
							WebPageActivity.this.setResult(200);
						}
						finish();
					} else if ("reset_location_message".equals(type)) {
						((StartApp)WebPageActivity.this.getApplication()).doLocationService(WebPageActivity.this);
					} else if("open_bouns_message".equals(type)){
						// openBouns handles bounsType values 0 to 5.
						Integer bounsType = obj.getInt("bounsType");
						String shopId = obj.getString("shopId");
						openBouns(bounsType,shopId,WebPageActivity.this.context);
					}else if("open_chat_message".equals(type)){
						Intent it = new Intent(WebPageActivity.this, DistributionChatActivity.class);
						it.putExtra("type", "1");
						it.putExtra("userName", obj.getString("shopName"));
						it.putExtra("userId", obj.getString("shopId"));
						it.putExtra("loginName", obj.getString("loginName"));
						it.putExtra("userPhoto", obj.getString("shopImg"));
						WebPageActivity.this.context.startActivity(it);
					} else if("request_login_message".equals(type)){
						Intent intent = new Intent(WebPageActivity.this, UserLoginActivity.class);
						startActivityForResult(intent, 210);
					}else if("route_plan_map_message".equals(type)){
						// The start point comes from the stored settings as strings and is parsed
						// in startRoutePlanWalking; the end point comes from the page.
						String lat = DataJavaProvider.getInstance().getSettingsValue("lat");
						String lng = DataJavaProvider.getInstance().getSettingsValue("lng");
						startRoutePlanWalking(lat,lng,obj.getString("lat"), obj.getString("lon"),obj.getString("shopName"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}



	@Override
	public void onReceiveLocation(BDLocation location) {
		// The first non-null fix stops the location service, so the activity finishes once per
		// fix. The city test uses the city passed in the intent, not StartApp.city.
		if (location!=null) {
			((StartApp)getApplication()).cancelLocationService(this);
			if(!TextUtils.equals(StartApp.province,location.getProvince())||!TextUtils.equals(city,location.getCity())){
				StartApp.province = location.getProvince();
				StartApp.city = location.getCity();
				StartApp.county = location.getDistrict();
				WebPageActivity.this.setResult(200);
			}
			finish();
		}	
	}
	
	private void topay(int payway, String money, String bn, String tn) {
		if (payway == 2) {
			doPay(bn, money);
		} else if (payway == 1) {
			// WeChat Pay is attempted only when the WeChat app is installed; otherwise the user is
			// told to choose another method.
			if (api.isWXAppInstalled()) {
				try {
					// Converts yuan to fen for WeChat: "12.34" becomes 1234.0, Math.round gives
					// 1234, and the amount is sent as "1234".
					WxPayUtile.getInstance(context, "" + Math.round(Double.valueOf(money)*100),
							ConstUtil.WX_CALL_BACK_ORDER, "优品购买", bn, "5").doPay();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				Toast.makeText(context, "您尚未安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
		} else if (payway == 3){
			if (!TextUtils.isEmpty(tn)) {
				try {
					// Mode "00" is passed to the UnionPay plugin as its run environment.
					final String mMode = "00"; 
					doStartUnionPayPlugin(this, tn, mMode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else{
				Log.d("lorvorix","手机上没有安装银联");
			}
		}
	}

	/**
	 * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay result string and SDK_CHECK_FLAG
	 * carries a check result to show in a toast.
	 */
	private static final int SDK_CHECK_FLAG = 2;
	private static final int SDK_PAY_FLAG = 1;

	@Override
	protected boolean onHtml5AccessRequest(WebViewProvider provider, UZModuleContext moduleContext) {
		// Each branch fills "object", and success(object, true) answers the page once after the
		// branch runs. On a JSON or IO exception the page gets no answer, yet true is still
		// returned.
		String name = moduleContext.optString("name");
		

		Log.d("lorvorix", "h5请求的name = " + name);
		Object extra = moduleContext.optObject("extra");
		JSONObject obj = (JSONObject) extra;
		JSONObject object = new JSONObject();
		try {
			if ("user_info_request".equals(name)) {
				// A user who is not logged in is answered with null instead of a JSON object.
				if(StartApp.isLogin)
					object = OrgJsonUtil.objectToJson(StartApp.getUser_2());
				else
					object = null;
			} else if ("loading_request".equals(name)) {
				int state = obj.getInt("state");
				// State 0 shows the loading dialog and -1 hides it; other states only get an empty
				// answer.
				if (state==0) {
					showDialog();
				} else if(state == -1){
					dismissDialog();
				}
			} else if ("aesUncrypt_request".equals(name)) {
				String source = obj.getString("plaintext");
				@SuppressWarnings("unused")
				String uuid = obj.getString("uuid");
				int tag = obj.getInt("unState");
				String cryptStr = "";
				// unState 1 decodes the Base64 "plaintext" and 0 encodes it; any other value
				// returns an empty cryptStr.
				if(tag==1){
					cryptStr = new String(BaseCode64.decode(source));
					Log.d("app3c", cryptStr);
				} else if(tag ==0){
					cryptStr = new String(BaseCode64.encode(source.getBytes()));
				}
				object.put("cryptStr", cryptStr);
			}else if("unException_request".equals(name)){
				String errTxt = obj.getString("errCode");
				// When the code is not in the map, the value is null and org.json's put removes
				// the key, so "errTxt" is absent from the answer.
				object.put("errTxt", StartApp.exceptionCode.get(errTxt));
			}
			moduleContext.success(object, true);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Builds the Alipay order string, signs it, URL-encodes the signature and appends it with the
	 * sign type. The pay call runs on a new thread because PayTask.pay blocks, and the result is
	 * posted to mHandler for handling on the main thread.
	 */
	private void doPay(String orderSn, String money) {
		// 订单
		if (TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")
				|| TextUtils.isEmpty(ConstUtil.RSA_PRIVATE)
				|| TextUtils.isEmpty("seller@shop.example")) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}
		// The body includes the amount, for example money "12.34" gives "购买优品商品，支付￥12.34 元".
		String orderInfo = getOrderInfo("优品购买",
				"购买优品商品，支付￥" + money + " 元", money, orderSn);

		/**
		 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		 */
		String sign = sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(WebPageActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// mHandler is created together with the activity on the main thread, so the result
				// is shown and sent to the page from the main thread.
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the SDK version. 获取支付宝SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		payTask.getVersion();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price, String orderSn) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + "seller@shop.example" + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderSn + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + ConstUtil.ALIPAY_CALL_BACK_ORDER + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间，此处为30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and the pairs are joined with '&'; sign() signs
		// this exact string, so doPay must not change it between signing and sending.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	public String getOutTradeNo() {
		// Ten digits of month, day and time followed by a random int, cut to 15 characters; for
		// example "0314152233" plus "-123456789" gives "0314152233-1234".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Uses the private key that onCreate loaded from raw resources.
		return SignUtils.sign(content, ConstUtil.RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// doPay appends this after the sign parameter.
		return "sign_type=\"RSA\"";
	}

	public void showDialog() {
		// Triggered by loading_request state 0; dismissDialog handles state -1 and route-planning
		// failures.
		QrProgressDialog.showProgressDialog(this,this.getResources().getString(R.string.loading));
	}

	public void dismissDialog() {
		QrProgressDialog.removeProgressDialog(this);
	}
	
	// 接受页面返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The address picker returns result 100 with a serialized UserAddressItem. The
			// non-empty parts province, city, county and address are concatenated with no
			// separator, for example "广东深圳南山区某路1号".
			if (requestCode == 99 && resultCode == 100) {
				UserAddressItem bean = (UserAddressItem) data.getSerializableExtra("address");
				JSONObject obj = new JSONObject();
				// "addressId":收货地址id
				// "address":收货地址
				// "addressName":收货人名称
				// "phone":收货人手机号
				try {
					StringBuffer sb = new StringBuffer();
					if(!TextUtils.isEmpty(bean.province))
						sb.append(bean.province);
					if(!TextUtils.isEmpty(bean.city))
						sb.append(bean.city);
					if(!TextUtils.isEmpty(bean.county))
						sb.append(bean.county);
					if(!TextUtils.isEmpty(bean.address))
						sb.append(bean.address);
					obj.put("addressId", bean.deliveryAddressId);
					obj.put("address", sb.toString());
					obj.put("addressName", bean.addressName);
					obj.put("phone", bean.phone);
					this.sendEventToHtml5("access_native_result_listener", obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Login result (request 210, result 100): the returned status string is passed through
			// to the page unchanged.
			if(requestCode == 210 && resultCode == 100){
				JSONObject obj = new JSONObject();
				String status = data.getStringExtra("status");
				try {
					obj.put("status", status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				this.sendEventToHtml5("access_native_result_listener", obj);
			}else {
				// Any other result that carries data is read as a "pay_result" string; values
				// other than success, fail and cancel show nothing.
				String str = data.getExtras().getString("pay_result");
				if ("success".equalsIgnoreCase(str)) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				} else if ("fail".equalsIgnoreCase(str)) {
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
				} else if ("cancel".equalsIgnoreCase(str)) {
					Toast.makeText(context, "您取消了支付", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The Alipay result string is parsed, and its resultStatus decides the status sent
				// to the page.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				
				JSONObject obj = new JSONObject();
				try {
					
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						obj.put("status", 1);
						Toast.makeText(WebPageActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						// “8000”代表支付结果还在等待确认，最终交易是否成功以服务端异步通知为准
						Toast.makeText(WebPageActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						// “6001”代表用户取消了支付
						obj.put("status", 2);
						Toast.makeText(WebPageActivity.this, "您取消了支付", Toast.LENGTH_SHORT).show();
					} else {
						obj.put("status", 0);
						Toast.makeText(WebPageActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					// Sent for every Alipay result, including the pending case, where the object
					// is empty.
					WebPageActivity.this.sendEventToHtml5("access_native_result_listener",obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(WebPageActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * The page's URL is used as the title link, the share link and the site URL, and the app name
	 * is used as both comment and site name.
	 */
	private void oneKeyShare(String logo, String title, String text, String url){
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		 
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(text);
		// 分享的图片地址及链接
		oks.setImageUrl(logo);
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment(getString(R.string.app_name));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		 
		// 启动分享GUI
		oks.show(this);
	}
	
		// 微信支付结果回调：0=成功 / -1=失败 / -2=取消
		@Override
		public void payResult(int result) {
			JSONObject obj = new JSONObject();
			try{
				// Codes other than 0, -1 and -2 send an empty object to the page.
				if (result == 0) {
					obj.put("status", 1);
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				} else if (result == -1) {
					obj.put("status", 0);
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
				} else if (result == -2) {
					obj.put("status", 2);
					Toast.makeText(context, "您取消了支付", Toast.LENGTH_SHORT).show();
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
			this.sendEventToHtml5("access_native_result_listener", obj);
		}
		
		// 调起银联支付控件，tn 为交易流水号，mode 为运行环境
		public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
			// The two null arguments are passed straight to the UnionPay plugin, with only the
			// transaction number and mode filled in.
			UPPayAssistEx.startPay(activity, null, null, tn, mode);
		}
		
		/* 优惠券/优惠活动/福利券  跳转查看功能
		是否新品:0=新品上架/ 1=优惠专区/2=活动福利
		3=会员活动/ 4=商户活动/ 5=优惠券列表*/
		private void openBouns(Integer type, String shopId, Context context) {
			// Types 0 and 1 both open GoodsList, told apart by the "type" extra; types 2 to 5 each
			// open their own screen.
			Intent mIntent = null;
			switch(type){
			case 0:
				mIntent = new Intent(this,GoodsList.class);
				mIntent.putExtra("type", "newgoods");
				break;
			case 1:
				mIntent = new Intent(this,GoodsList.class);
				mIntent.putExtra("type", "discount");
				break;
			case 2:
				mIntent = new Intent(this,MoreWelfareListActivity.class);
				break;
			case 3:
				mIntent = new Intent(this,MoreActUserActivity.class);
				break;
			case 4:
				mIntent = new Intent(this, MoreActManActivity.class);
				break;
			case 5:
				mIntent = new Intent(this, CouponList.class);
				break;
			}
			Log.d("app3c", shopId);
			// The shop id is put under both "shopId" and "shopid", so the target screen can read
			// either key.
			mIntent.putExtra("shopId",shopId);
			mIntent.putExtra("shopid",shopId);
			context.startActivity(mIntent);
		}
		

		/**
		 * 发起步行路线规划，从当前位置到店铺
		 */
		public void startRoutePlanWalking(String myLat,String myLon,String toLat, String toLon,String shopName) {
			// 构建 导航参数
			LatLng ptStart = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
			// Coordinates are parsed from decimal strings in the order latitude, then longitude.
			LatLng ptEnd = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));

			RouteParaOption para = new RouteParaOption()
					.startPoint(ptStart)
					.startName("我的位置")
					.endPoint(ptEnd)
					.endName(shopName);

			try {
				BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, context);

			} catch (Exception e) {
				e.printStackTrace();
				// On a failure the loading dialog is also closed, in case the page left it
				// showing.
				dismissDialog();
			}

		}
		
		
}
