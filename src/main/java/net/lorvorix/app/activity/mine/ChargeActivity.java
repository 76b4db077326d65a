/*
 * Tops up the balance. charge() checks the amount and asks the server, through DataProvider, for a
 * charge order. onResultSuccess starts the pay service chosen in mWay. Alipay runs on a worker
 * thread and reports to mHandler, WeChat reports through the static handler, and UnionPay reports
 * in onActivityResult. Every route ends in payResult, and only its success branch sets result 200
 * and finishes. mMoney keeps the typed amount from the request until the payment.
 */
package net.lorvorix.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.adapter.MyBaseAdapter;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.PayWayBean;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.app.data.json.MemberChargeRequest;
import net.lorvorix.app.pay.alipay.PayResult;
import net.lorvorix.app.pay.alipay.SignUtils;
import net.lorvorix.app.pay.wxpay.Constants;
import net.lorvorix.app.pay.wxpay.WxPayUtile;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.utils.FileIOUtil;
import net.lorvorix.app.wxapi.WXPayEntryActivity;

/**
 * Tops up the user's balance: the amount and a way to pay are chosen, the server makes the
 * charge order (its trade numbers bn / tn), and the chosen pay service pays it. A paid top-up
 * ends with result 200.
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		JsonNetwork.IJsonResultListener {

	/**
	 * CHARGE tags the order request, and SDK_PAY_FLAG is the 'what' of the Alipay result message.
	 * Both are 1 but go to different receivers.
	 */
	private static final int CHARGE = 1;
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * WeChat pay's answer (WXPayEntryActivity, from 1): 0 paid, -1 failed, -2 cancelled.
	 */
	public static Handler handler;

	private EditText etMoney;
	private PayWayListAdapter adapter;
	private List<PayWayBean> ways = new ArrayList<PayWayBean>();
	/**
	 * The default of 2 matches Alipay, the way checked first in the list.
	 */
	private int mWay = 2;
	private String mMoney;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		// The signing key is read from the raw resource only while the static is still null, so
		// once per process.
		if (ConstUtil.RSA_PRIVATE == null) {
			ConstUtil.RSA_PRIVATE = FileIOUtil.readRawFile(this, R.raw.rsa_key);
		}
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(Constants.APP_ID);
		// Each new ChargeActivity replaces this static handler, so the WeChat answer reaches the
		// newest screen. 0 maps to success, -2 to cancel and anything else to fail.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				payResult(msg.what == 0 ? "success" : msg.what == -2 ? "cancel" : "fail");
				return true;
			}
		});

		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText(R.string.title_activity_charge);
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		etMoney = (EditText) findViewById(R.id.et_money);
		// The ids 2, 3 and 4 are what mWay holds and what getView picks icons by.
		ways.add(new PayWayBean(2, "支付宝支付", true));
		ways.add(new PayWayBean(3, "微信支付"));
		ways.add(new PayWayBean(4, "银联支付"));
		adapter = new PayWayListAdapter();
		ListView lvWays = (ListView) findViewById(R.id.lv_pay_ways);
		lvWays.setAdapter(adapter);
		lvWays.setOnItemClickListener(this);
		findViewById(R.id.btn_charge).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataProvider.getInstance().cancelListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.btn_charge:
			charge();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clearing every check first leaves exactly one way checked after the tap.
		for (PayWayBean way : ways) {
			way.setCheck(false);
		}
		ways.get(position).setCheck(true);
		mWay = ways.get(position).id;
		adapter.notifyDataSetChanged();
	}

	private void charge() {
		String money = etMoney.getText().toString().trim();
		double amount;
		try {
			// Text that is not a number counts as 0. So "abc", "0" and "-5" all get the toast,
			// while "10.5" goes on.
			amount = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			showToast("请输入充值金额");
			return;
		}
		// The trimmed text is kept as typed, so "10.50" is later sent as Alipay's total_fee and
		// converted for WeChat.
		mMoney = money;
		MemberChargeRequest mcr = new MemberChargeRequest();
		mcr.setSub_uid(StartApp.getUser_2().userId);
		mcr.setSub_pwd(money);
		// 1 alipay, 2 wechat, 3 unionpay, as the order screens send it
		mcr.setPaytype(mWay - 1);
		mcr.RequestSequenceId = CHARGE;
		showDialog();
		DataProvider.getInstance().getCommonRequest(this, mcr, this);
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(CommonResponse response) {
		dismissDialog();
		// Only result 1 counts as success; otherwise the server's ErrMsg is shown, or a fallback
		// text when it is empty.
		if (response == null || response.result != 1) {
			showToast(response != null && !TextUtils.isEmpty(response.ErrMsg) ? response.ErrMsg : "操作失败");
			return;
		}
		// The returned order number becomes Alipay's out_trade_no and WeChat's order id; UnionPay
		// uses response.tn instead.
		String bn = response.serverRetrunString;
		if (mWay == 2) {
			alipay(bn);
		} else if (mWay == 3) {
			if (api.isWXAppInstalled()) {
				// Setting from to 1 makes WXPayEntryActivity answer through this screen's handler.
				WXPayEntryActivity.from = 1;
				// WeChat takes hundredths, so "12.5" becomes 1250 after rounding.
				WxPayUtile.getInstance(this, "" + Math.round(Double.valueOf(mMoney) * 100), ConstUtil.WX_CALL_BACK_ORDER,
						"易币充值", bn, "1").doPay();
			} else {
				showToast("您尚未安装微信，请选择其他支付方式");
			}
		} else if (mWay == 4) {
			UPPayAssistEx.startPay(this, null, null, response.tn, "00");
		}
	}

	/**
	 * UnionPay's answer: extra pay_result success / fail / cancel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; any returned intent that carries pay_result is handled.
		if (data != null && data.getStringExtra("pay_result") != null) {
			payResult(data.getStringExtra("pay_result"));
		}
	}

	/**
	 * Only success closes the screen with 200. Cancel and fail keep it open so the user can try
	 * again.
	 */
	private void payResult(String result) {
		if ("success".equalsIgnoreCase(result)) {
			showToast("充值成功");
			setResult(200);
			finish();
		} else if ("cancel".equalsIgnoreCase(result)) {
			showToast("您取消了支付");
		} else {
			showToast("支付失败");
		}
	}

	private void alipay(String orderSn) {
		// The order is quoted key="value" pairs joined by '&', and the amount is mMoney exactly as
		// typed.
		String orderInfo = "partner=\"YOUR_ALIPAY_PARTNER_ID\"" + "&seller_id=\"seller@shop.example\""
				+ "&out_trade_no=\"" + orderSn + "\"" + "&subject=\"易币充值\"" + "&body=\"充值￥" + mMoney + " 元\""
				+ "&total_fee=\"" + mMoney + "\"" + "&notify_url=\"" + ConstUtil.ALIPAY_CALL_BACK_ORDER + "\""
				+ "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"";
		String sign = SignUtils.sign(orderInfo, ConstUtil.RSA_PRIVATE);
		try {
			// If the encoding is refused, the unencoded signature is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The sign and sign_type pairs are appended after signing, so they are not part of the
		// signed text.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// pay() waits for the Alipay screen, so it runs on its own thread. Its result string is
		// handed to mHandler, which runs where toasts and finish can be called.
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(ChargeActivity.this).pay(payInfo, true);
				mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}.start();
	}

	private final Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 9000 ends as paid and 6001 as cancelled. 8000 only shows a toast and leaves the
			// screen open, and any other status is a failure.
			String status = new PayResult((String) msg.obj).getResultStatus();
			if ("9000".equals(status)) {
				payResult("success");
			} else if ("8000".equals(status)) {
				showToast("支付结果确认中");
			} else if ("6001".equals(status)) {
				payResult("cancel");
			} else {
				payResult("fail");
			}
			return true;
		}
	});

	/**
	 * The ways to pay: icon, name and a check on the chosen one.
	 */
	private class PayWayListAdapter extends MyBaseAdapter<PayWayBean> {

		PayWayListAdapter() {
			super(ChargeActivity.this, ways);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused when one is given, instead of being inflated again.
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.charge_pay_way_item, parent, false);
			// The icon follows the id (2 Alipay, 3 WeChat, any other UnionPay), and the check
			// image follows isCheck.
			PayWayBean way = getItem(position);
			((ImageView) view.findViewById(R.id.iv_img)).setImageResource(
					way.id == 2 ? R.drawable.zhifubao : way.id == 3 ? R.drawable.weixin : R.drawable.union);
			((TextView) view.findViewById(R.id.tv_name)).setText(way.name);
			((ImageView) view.findViewById(R.id.iv_check)).setImageResource(
					way.isCheck ? R.drawable.status_checked : R.drawable.act_mercahnt_check);
			return view;
		}
	}
}
