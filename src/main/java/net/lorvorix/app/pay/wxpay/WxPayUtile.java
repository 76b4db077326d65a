/*
 * getInstance fills an instance once with the order's amount, notify address, body, number and
 * tag. doPay starts a worker thread that first calls getPrepayId, which builds a sorted, signed
 * XML order, posts it and pulls the prepay id out of the answer. The thread then builds a second
 * sorted parameter map, signs it with the same sign routine and sends the request through the
 * registered API object. When no prepay id comes back, the thread stops after logging, and the
 * caller is not told.
 */
package net.lorvorix.app.pay.wxpay;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Pays an order with WeChat: asks WeChat pay for a prepay id of the order (unified order), then
 * hands the signed pay request to the WeChat app. The outcome comes back to
 * wxapi.WXPayEntryActivity; the tag goes with the order as its attach.
 */
public class WxPayUtile {
	private static final String TAG = "WxPayUtile";
	private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

	private IWXAPI api;
	private String totalFen;
	private String notifyUrl;
	private String body;
	private String outTradeNo;
	private String tag;

	/**
	 * @param totalFen the amount in fen (1/100 yuan)
	 */
	public static WxPayUtile getInstance(Context context, String totalFen, String notifyUrl, String body,
			String outTradeNo, String tag) {
		WxPayUtile util = new WxPayUtile();
		// The API object is created without an app id and then registered with APP_ID before any
		// request is sent.
		util.api = WXAPIFactory.createWXAPI(context, null);
		util.api.registerApp(Constants.APP_ID);
		util.totalFen = totalFen;
		util.notifyUrl = notifyUrl;
		util.body = body;
		util.outTradeNo = outTradeNo;
		util.tag = tag;
		return util;
	}

	/**
	 * Runs off the main thread: the unified order is a network call.
	 */
	public void doPay() {
		// Each call starts a new thread, so calling twice posts two unified orders for the same
		// order number.
		new Thread() {
			@Override
			public void run() {
				String prepayId = getPrepayId();
				if (prepayId == null) {
					Log.d(TAG, "no prepay id for order " + outTradeNo);
					return;
				}
				// TreeMap keeps the keys sorted, which the signature needs, e.g. appid comes
				// before noncestr.
				Map<String, String> pay = new TreeMap<String, String>();
				pay.put("appid", Constants.APP_ID);
				pay.put("partnerid", Constants.MCH_ID);
				pay.put("prepayid", prepayId);
				pay.put("package", "Sign=WXPay");
				pay.put("noncestr", nonceStr());
				// Seconds, not milliseconds: 12,345,678 ms gives "12345".
				pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				PayReq req = new PayReq();
				req.appId = pay.get("appid");
				req.partnerId = pay.get("partnerid");
				req.prepayId = prepayId;
				req.packageValue = pay.get("package");
				req.nonceStr = pay.get("noncestr");
				req.timeStamp = pay.get("timestamp");
				// The request fields are read from the same map that is signed, so the sent values
				// match the signed ones.
				req.sign = sign(pay);
				api.sendReq(req);
			}
		}.start();
	}

	private String getPrepayId() {
		Map<String, String> order = new TreeMap<String, String>();
		order.put("appid", Constants.APP_ID);
		order.put("mch_id", Constants.MCH_ID);
		order.put("nonce_str", nonceStr());
		order.put("body", body);
		order.put("attach", tag);
		order.put("out_trade_no", outTradeNo);
		order.put("total_fee", totalFen);
		order.put("spbill_create_ip", "127.0.0.1");
		order.put("notify_url", notifyUrl);
		order.put("trade_type", "APP");
		StringBuilder xml = new StringBuilder("<xml>");
		// Values go into the XML escaped, but sign(order) below is computed over the unescaped map
		// values.
		for (Map.Entry<String, String> e : order.entrySet()) {
			xml.append('<').append(e.getKey()).append('>').append(escapeXml(e.getValue())).append("</").append(e.getKey()).append('>');
		}
		// The sign element is appended after the sorted fields and is not part of the signed map.
		xml.append("<sign>").append(sign(order)).append("</sign></xml>");
		try {
			HttpPost post = new HttpPost(UNIFIED_ORDER_URL);
			post.setEntity(new StringEntity(xml.toString(), "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			String answer = EntityUtils.toString(response.getEntity(), "UTF-8");
			// The value is matched with or without a CDATA wrapper and stops at the first '<' or
			// ']', e.g. "<prepay_id><![CDATA[wx12]]>" gives "wx12".
			Matcher m = Pattern.compile("<prepay_id>(?:<!\\[CDATA\\[)?([^<\\]]+)").matcher(answer);
			// An error answer has no prepay_id element, so null is returned.
			return m.find() ? m.group(1) : null;
		} catch (Exception e) {
			Log.e(TAG, "unified order", e);
			return null;
		}
	}

	/**
	 * WeChat pay's signature: MD5 of "k1=v1&k2=v2...&key=API_KEY" (keys sorted, empty values left
	 * out), in upper-case hex.
	 */
	private static String sign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Null and empty values are skipped, so they do not appear in the signed string.
			if (e.getValue() != null && e.getValue().length() > 0) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(Constants.API_KEY);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each byte is masked to 0..255 and written as two digits, so the 16-byte digest
				// gives 32 characters.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this wraps a checked exception
			// that should not occur.
			throw new IllegalStateException(e);
		}
	}

	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// '&' is replaced first so the '&' of the entities added next is not escaped again, e.g.
		// "a<b" gives "a&lt;b".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String nonceStr() {
		// Joins a random int and nanoTime in hex, so consecutive calls give different strings.
		return Integer.toHexString(new Random().nextInt()) + Long.toHexString(System.nanoTime());
	}
}
