/*
 * Drives a one-item purchase screen: it reads the goods passed in the intent and asks the server
 * for order-confirm data such as the saved address, the purchase limit and the coin balance. It
 * then sends a change-quantity request to re-price whenever the buy count changes, and finally
 * submits the order and hands the returned order number to the chosen payment path. All three
 * server calls go through DataProvider with this activity as the listener, and onResultSuccess
 * routes each reply by its request sequence id to one of three updateUI overloads. Fields such as
 * mPaytype, mAid, mTotal, numStock and isRun carry state between these steps. Payment outcomes
 * come back through the static handler, through mHandler or through onActivityResult, and a
 * success sets result 200 and finishes.
 */
package net.lorvorix.app.mainPage.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorvorix.distrib.ui.views.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.mine.ChargeActivity;
import net.lorvorix.app.activity.mine.ShippingAdressActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.PayWayBean;
import net.lorvorix.data.client.domain.UserAddressItem;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.app.data.json.SupplyGoodResponse;
import net.lorvorix.app.data.json.SupplyOrderChangeNumRequest;
import net.lorvorix.app.data.json.SupplyOrderChangeNumResponse;
import net.lorvorix.app.data.json.SupplyOrderConfirmRequest;
import net.lorvorix.app.data.json.SupplyOrderConfirmResponse;
import net.lorvorix.app.data.json.SupplyOrderInfoRequest;
import net.lorvorix.app.data.json.SupplyOrderInfoResponse;
import net.lorvorix.app.mainPage.adapter.PayWayAdapter;
import net.lorvorix.app.pay.alipay.PayResult;
import net.lorvorix.app.pay.alipay.SignUtils;
import net.lorvorix.app.pay.wxpay.WxPayUtile;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.utils.FileIOUtil;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.wxapi.WXPayEntryActivity;

/**
 * 订单信息
 */
public class OrderGoodsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, JsonNetwork.IJsonResultListener {

	/**
	 * SDK_PAY_FLAG marks mHandler messages that carry the raw Alipay result string posted from the
	 * pay thread. SDK_CHECK_FLAG messages only show their obj in a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * WeChat API handle, registered in onCreate and used in updateUI to test whether the WeChat
	 * app is installed before WeChat pay starts.
	 */
	private IWXAPI api;

	private LinearLayout llAddress;
	private LinearLayout rlTitle;
	private RelativeLayout rlbox;
	private TextView tvLimit;
	private TextView tvName;
	private TextView tvTotalMoney;
	private TextView tvAddress;
	private TextView tvGoodName;
	private ImageView tvGoodsImg;
	private TextView tvStock;
	private ImageView ivGoodImg;
	private Button btnPay;
	private PayWayAdapter adapter;
	private Context context;
    private EditText buy_num_edittext = null;
	private TextView minus_buy_button;
	private TextView add_buy_button = null;

	
	/**
	 * Rows shown in lvPay. Row position i maps to paytype code i+1 in setPos, so the order of adds
	 * in initPayWay fixes the codes.
	 */
	List<PayWayBean> list = new ArrayList<PayWayBean>();
	private MyListView lvPay;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private UserAddressItem mAddress;
	/**
	 * Delivery address id sent with the order. It is set from the confirm reply or from the picked
	 * address, and checkDataOk refuses to submit while it is empty.
	 */
	private String mAid;
	private String mPaytype;
	/**
	 * Sequence ids stamped on each request and echoed in response.RequestSequenceId, which
	 * onResultSuccess switches on.
	 */
	public static final int ORDER_CONFIRM = 100;
	public static final int CHANGE_NUM = 101;
	public static final int SUBMIT_ORDER = 102;
	/**
	 * "-1" means no goods id was given, and initView then skips the confirm request.
	 */
	private String mGoodId = "-1";
	private SupplyOrderConfirmResponse mConfirmResponse;
	/**
	 * Upper bound for the buy count. It stays 1 until the confirm reply replaces it with buyNums,
	 * so before that neither the add button nor typing can go past 1.
	 */
	protected int numStock = 1;
	/**
	 * Mirrors the number in buy_num_edittext and is kept in step by the watcher and the plus and
	 * minus buttons.
	 */
	private int tempBuyNum = 1;
	private SupplyGoodResponse mSgr;
	private double unitPrice = 0.0;
	/**
	 * Submit gate: false while an order is being created. It is set true again on a failed check,
	 * a cancelled dialog, an error reply, or once a payment has been handed off.
	 */
	private boolean isRun = true;
	/**
	 * Static so the static handler can reach the live order screen. onDestroy clears it only if it
	 * still points at that instance.
	 */
	private static Activity mContext;
	private String mPayMoney;

	/**
	 * Other classes can post to this static handler. When no order screen is alive it ignores
	 * every message. Code 0 toasts success, sets result 200 and finishes. Codes -1 and -2 only
	 * toast, and 800 is only logged.
	 */
	public static Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (mContext == null) {
				return false;
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				mContext.setResult(200);
				mContext.finish();
				break;
			case -1:
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(mContext, "您取消了支付", Toast.LENGTH_SHORT).show();
				break;
			case 800:
				Log.d("lorvorix", "商户订单号重复或者生成错误");
				break;
			}
			return false;
		}
	});
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// Status "9000" shows the paid amount, sets result 200 and finishes. "6001" toasts
				// a cancel and "8000" toasts a pending check while the screen stays open. Any
				// other status opens the error pop window.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderGoodsActivity.this, "支付成功，您已支付 " + mPayMoney + " 元",
							Toast.LENGTH_LONG).show();
					setResult(200);
					finish();
				} else if (TextUtils.equals(resultStatus, "6001")) {
					Toast.makeText(OrderGoodsActivity.this, "您取消了支付",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(OrderGoodsActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "6001")) {
					Toast.makeText(OrderGoodsActivity.this, "您取消了支付",
							Toast.LENGTH_SHORT).show();
				} else {
					showErrorPopWindow("支付失败");
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(OrderGoodsActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	private PopupWindow popwindow;
	/**
	 * Stays true until the user changes the quantity or picks a payment way. While it is true,
	 * each price reply auto-selects a payment way.
	 */
	private boolean bIsFirst = true; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		bIsFirst = true; 
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		// The RSA keys are read from raw resources only when the static ConstUtil fields are still
		// null, so later screens reuse the loaded text.
		if (null == ConstUtil.RSA_PRIVATE) {
			ConstUtil.RSA_PRIVATE = FileIOUtil.readRawFile(this, R.raw.rsa_key);
		}
		if (null == ConstUtil.RSA_PUBLIC) {
			ConstUtil.RSA_PUBLIC = FileIOUtil.readRawFile(this, R.raw.ali_public);
		}
		setContentView(R.layout.activity_order_goods);
		mGoodId = getIntent().getStringExtra("goodsId");
		unitPrice = getIntent().getDoubleExtra("price", 2.01);
		mSgr = (SupplyGoodResponse) getIntent().getSerializableExtra("goods");
		// Assigned before the null check so the static handler sees this screen. onDestroy clears
		// it again.
		mContext = this;
		// initView dereferences mSgr.good, so without the goods extra the screen closes instead.
		if (mSgr == null) {
			finish();
		} else {
			initView();
		}
	}

	@Override
	protected void onDestroy() {
		// Another order screen may already have replaced the static reference, and clearing it
		// would cut that screen off from the handler.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	private void initView() {
		rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("提交订单");
		context = this;
		tvLimit = (TextView) findViewById(R.id.tv_limit);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvGoodName = (TextView) findViewById(R.id.tv_good_name);
		tvGoodsImg = (ImageView) findViewById(R.id.iv_good_img);
		imageLoader.displayImage(mSgr.good.image, tvGoodsImg, options);
		tvStock = (TextView) findViewById(R.id.tv_stock);
		btnPay = (Button) findViewById(R.id.bt_send_order);
		btnPay.setOnClickListener(this);
		llAddress = (LinearLayout) findViewById(R.id.ll_address);
		llAddress.setOnClickListener(this);
		tvTotalMoney = (TextView) findViewById(R.id.tv_total_price);
		rlbox = (RelativeLayout) findViewById(R.id.rl_box);
		lvPay = (MyListView) findViewById(R.id.lv_pay_ways);
		lvPay.setOnItemClickListener(this);
		// lvPay must already be found, because initPayWay sets the adapter on it.
		initPayWay();
		
	
		buy_num_edittext = (EditText)findViewById(R.id.buy_num_edittext);
		// The watcher is attached before setText, so the starting count is clamped as well. With
		// numStock still 1, a starting "3" passes the length test but 3 > 1, so the field becomes
		// "1".
		buy_num_edittext.addTextChangedListener(buyNumWatcher);
		buy_num_edittext.setText(mSgr.good.num);
		
		minus_buy_button = (TextView) findViewById(R.id.minus_buy_button);
		minus_buy_button.setOnClickListener(this);
		add_buy_button = (TextView) findViewById(R.id.add_buy_button);
		add_buy_button.setOnClickListener(this);
		
		// Starts the chain: the confirm reply arrives in onResultSuccess, which then fires the
		// change-quantity request.
		if (!"-1".equals(mGoodId)) {
			getData();
		}
	}

	private void getData() {
		SupplyOrderConfirmRequest ogr = new SupplyOrderConfirmRequest();
		ogr.goodsId = "" + mGoodId;
		ogr.sub_uid = StartApp.getUser_2().userId;
		ogr.setRequestSequenceId(ORDER_CONFIRM);
		DataProvider.getInstance(context).getCommonRequest(context, ogr, this);
	}
	
	private void getChangeNum() {
		SupplyOrderChangeNumRequest ogr = new SupplyOrderChangeNumRequest();
		ogr.goodsId = "" + mGoodId;
		ogr.sub_uid = StartApp.getUser_2().userId;
		// The quantity is sent as the raw field text, which the watcher has already clamped to the
		// range 1..numStock.
		ogr.nums = buy_num_edittext.getText().toString();
		ogr.setRequestSequenceId(CHANGE_NUM);
		DataProvider.getInstance(context).getCommonRequest(context, ogr, this);
	}

	/**
	 * Submits the order with the quantity, payment code and address id. The reply goes to
	 * updateUI(SupplyOrderInfoResponse), which starts the payment.
	 */
	private void getOrderSn() {
		SupplyOrderInfoRequest ogr = new SupplyOrderInfoRequest();
		ogr.goodsId = "" + mGoodId;
		ogr.sub_uid = StartApp.getUser_2().userId;
		ogr.nums = buy_num_edittext.getText().toString();
		ogr.paytype = mPaytype;
		ogr.aid = mAid;
		ogr.setRequestSequenceId(SUBMIT_ORDER);
		DataProvider.getInstance(context).getCommonRequest(context, ogr, this);
	}

	/**
	 * 初始化支付方式
	 */
	private void initPayWay() {
		list.add(new PayWayBean(1, "易币支付"));
		list.add(new PayWayBean(2, "支付宝支付"));
		list.add(new PayWayBean(3, "微信支付"));
		// UnionPay is offered only on API level 19 or lower, or on an x86 CPU, so the list holds
		// either 3 or 4 rows.
		if (Build.VERSION.SDK_INT <= 19 || checkIfCPUx86()) {
			list.add(new PayWayBean(4, "银联支付"));
		}
		adapter = new PayWayAdapter(context, list);
		lvPay.setAdapter(adapter);
	}

	/**
	 * Used only for coin payment: confirming submits the order, and cancelling re-arms isRun.
	 */
	private void confirPay() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定支付吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						getOrderSn();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						isRun = true;
					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.ll_address:
			Intent it = new Intent(this, ShippingAdressActivity.class);
			// The address screen receives ope 2 and the current id. Its reply on request code 99
			// is read in onActivityResult.
			it.putExtra("ope", 2);
			it.putExtra("addressId", mAid);
			startActivityForResult(it, 99);
			break;
		
		case R.id.minus_buy_button:
			// The count never drops below 1, and every accepted step triggers a re-price through
			// getChangeNum.
			if (tempBuyNum > 1) {
				bIsFirst = false; 
				tempBuyNum--;
				buy_num_edittext.setText("" + tempBuyNum);
				getChangeNum();
			} else {
				if (mConfirmResponse != null) {
					Toast.makeText(context, "购买数量不能小于 1" + mConfirmResponse.goodsUnit,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.add_buy_button:
			// The bound is numStock, which after the confirm reply equals the per-person limit
			// buyNums.
			if (tempBuyNum < numStock) {
				bIsFirst = false; 
				tempBuyNum++;
				buy_num_edittext.setText("" + tempBuyNum);
				getChangeNum();
			} else {
				if (mConfirmResponse != null) {
					Toast.makeText(context, "购买数量不能超过" + mConfirmResponse.buyNums + mConfirmResponse.goodsUnit,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.bt_send_order:
			// isRun is cleared before validation, so a second tap during submission only shows the
			// in-progress toast.
			if (isRun) {
				isRun = false;
				if (checkDataOk()) {
                  if ("1".equals(mPaytype)) {
                	  confirPay();
                   } else {
					  getOrderSn();
                  }
				} else {
					isRun = true;
				}
			} else {
				showToast("正在生成订单中……");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the address first, then the payment type, and toasts only the first missing item.
	 */
	private boolean checkDataOk() {
		boolean z = false;
		if (TextUtils.isEmpty(mAid)) {
			Toast.makeText(context, "地址信息不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mPaytype)) {
			Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
		} else {
			z = true;
		}
		return z;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address picker signals a choice with result code 100 and an "address" extra.
		if (requestCode == 99 && resultCode == 100) {
			mAddress = (UserAddressItem) data.getSerializableExtra("address");
			if (mAddress != null) {
				updateAddress();
			}
		}
		// Any returned intent is also checked for a "pay_result" extra, such as the one that
		// follows doStartUnionPayPlugin. A value of success finishes with result 200.
		if (data != null) {
			String str = data.getExtras().getString("pay_result");
			if ("success".equalsIgnoreCase(str)) {
				showToast("支付成功");
				setResult(200);
				finish();
			} else if ("fail".equalsIgnoreCase(str)) {
				showToast("支付失败");
			} else if ("cancel".equalsIgnoreCase(str)) {
				showToast("您取消了支付");
			}
		}
	}

	/**
	 * Shows the name and phone, then province, city, county and street with the post code after a
	 * comma. It stores the id for submission.
	 */
	private void updateAddress() {
		tvName.setText(mAddress.addressName + "    " + mAddress.phone);
		tvAddress.setText(mAddress.province + mAddress.city + mAddress.county + mAddress.address + "," + mAddress.postCode);
		mAid = mAddress.deliveryAddressId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A manual pick clears bIsFirst, so later price replies no longer override the choice.
		bIsFirst = false; 
		setPos(position);
		switch (position) {
		case 0:
			// The label uses the last total from the change-quantity reply. Position 0 shows
			// coins, and positions 1 to 3 show yuan.
			tvTotalMoney.setText(mTotal + " 易币");
			break;
		case 1:
			tvTotalMoney.setText(mTotal + " 元");
			break;
		case 2:
			tvTotalMoney.setText(mTotal + " 元");
			break;
		case 3:
			tvTotalMoney.setText(mTotal + " 元");
			break;
		default:
			break;
		}
	}

	/**
	 * Marks exactly the clicked row as checked, refreshes the adapter and derives the code as
	 * position+1, so position 2 gives "3" (WeChat).
	 */
	public void setPos(int position) {
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				list.get(i).setCheck(true);
			} else {
				list.get(i).setCheck(false);
			}
		}
		adapter.updateAdapter(list);
		mPaytype = "" + (position + 1);// 支付方式（1易币支付，2支付宝支付，3微信支付，4银联支付）
	}

	@Override
	public void onNetworkRequest() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResultSuccess(CommonResponse response) {
		// result 1 means success. The instanceof checks mean a reply of an unexpected type is
		// ignored without any message.
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case ORDER_CONFIRM:
				if (response instanceof SupplyOrderConfirmResponse) {
					updateUI((SupplyOrderConfirmResponse) response);
					// The change-quantity request follows right after the confirm reply, so the
					// first total is priced with the starting count and the real numStock.
					getChangeNum();
				}
				break;
			case CHANGE_NUM:
				if (response instanceof SupplyOrderChangeNumResponse) {
					updateUI((SupplyOrderChangeNumResponse) response);
				}
				break;
			case SUBMIT_ORDER:
				if (response instanceof SupplyOrderInfoResponse) {
					updateUI((SupplyOrderInfoResponse) response);
				}
				break;
			default:
				break;
			}
		} else {
			// On a null or failed reply, ErrMsg is shown when a response exists, and submission is
			// always allowed again.
			if (response != null) {
				Toast.makeText(this, response.ErrMsg, Toast.LENGTH_SHORT).show();
			}
			isRun = true;
		}

	}

	private void updateUI(SupplyOrderInfoResponse response) {
		if (response != null) {
			if ("1".equals(mPaytype)) {
				isRun = true;
				// Coin payment: payStatus "1" hands the returned total to Alipay, "2" means the
				// coins were charged and shows the completion pop-up, and any other status shows
				// ErrMsg.
				if ("1".equals(response.payStatus)) {// 调支付宝
					if (!TextUtils.isEmpty(response.order_sn)) {
						pay(response.order_sn, "购买 " + response.goodsName, response.goodsName, response.total);
					}
				} else if ("2".equals(response.payStatus)) {
					if (!TextUtils.isEmpty(response.order_sn)) {
						Toast.makeText(this, "使用易币支付成功", Toast.LENGTH_SHORT).show();
						showCompletePopWindow("您的订单号 " + response.order_sn + "成功支付 " + response.total + "易币");
					}
				} else {
					showErrorPopWindow(response.ErrMsg);
				}
			} else if ("2".equals(mPaytype)) {
				// pay() returns at once after starting its thread, and the outcome arrives later
				// on mHandler.
				pay(response.order_sn, "购买 " + response.goodsName, response.goodsName, response.total);
				isRun = true;
			} else if ("3".equals(mPaytype)) {
				if (api.isWXAppInstalled()) {
					WXPayEntryActivity.from = 2;
					try {
						// WeChat is given the amount in cents: "12.345" yuan times 100 is 1234.5,
						// rounded to 1235. A parse or SDK exception shows the retry toast.
						WxPayUtile.getInstance(this, Math.round(Double.valueOf(response.total) * 100) + "", ConstUtil.WX_CALL_BACK_ORDER, response.goodsName,
								response.order_sn, "2").doPay();
					} catch (Exception e) {
						showToast("微信支付启动失败，请稍后重试");
					}
				} else {
					showToast("您尚未安装微信，请选择其他支付方式");
				}
				isRun = true;
			} else if ("4".equals(mPaytype)) {
				// The UnionPay plugin needs the tn from the reply. Without it the step is only
				// logged.
				if (!TextUtils.isEmpty(response.tn)) {
					try {
						String mMode = "00";
						doStartUnionPayPlugin(this, response.tn, mMode);
						isRun = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.d("lorvorix", "获取tn失败");
				}
				isRun = true;
			}
		}
	}
	
	/**
	 * 显示对话框：安装银联支付控件
	 */
	private void installUniinPay() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("完成购买需要安装银联支付控件，是否安装？").setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin");
				intent.setData(content_url);
				startActivity(intent);
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Reads an Android system property through reflection on android.os.SystemProperties.get.
	 * defaultValue is returned only when the reflective call throws. An unset key yields the empty
	 * string passed as get's own default.
	 */
	private String getSystemProperty(String key, String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method get = clazz.getMethod("get", String.class, String.class);
			value = (String) (get.invoke(clazz, key, ""));
		} catch (Exception e) {
			Log.d("getSystemProperty", "key = " + key + ", error = " + e.getMessage());
		}
		return value;
	}

	public boolean checkIfCPUx86() {
		String abi = getSystemProperty("ro.product.cpu.abi", "arm");
		// A substring test, so ABIs such as "x86" and "x86_64" both count.
		return abi.contains("x86");
	}

	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		// Starts the plugin with the transaction number and mode. The two middle arguments are
		// passed as null.
		UPPayAssistEx.startPay(activity, null, null, tn, mode);
	}

	/**
	 * Stores the reply for later limit and unit messages and fills in the saved address when id is
	 * present. It also passes the coin balance to the adapter and sets numStock to the purchase
	 * limit.
	 */
	private void updateUI(SupplyOrderConfirmResponse response) {
		if (response != null) {
			mConfirmResponse = response;
			tvLimit.setText("每人限购" + mConfirmResponse.buyNums + mConfirmResponse.goodsUnit);
			if (!TextUtils.isEmpty(response.id)) {
				mAid = response.id;
				tvName.setText(response.name + "    " + response.phone);
				tvAddress.setText(response.province + response.city + response.county + response.address + "," + response.zipcode);
			} else {
				tvAddress.setText("选择收货地址");
			}
			adapter.setYibiCount(response.money);
			tvStock.setText("库存:" + response.goodsStock + response.goodsUnit);
			tvGoodName.setText(mSgr.good.info);
			numStock = response.buyNums;
		}
	}

	/**
	 * Saves the total. While bIsFirst holds, coins are chosen only if the balance is strictly
	 * greater than the total, otherwise Alipay. With a balance of 50 and a total of "30.00", coins
	 * are chosen; with a balance of 30 and a total of "30", Alipay is chosen.
	 */
	private void updateUI(SupplyOrderChangeNumResponse response) {
		if (response != null) {
			if (!TextUtils.isEmpty(response.total)) {
				mTotal = response.total;
				if (bIsFirst)
				{
					if (mConfirmResponse.money > Double.parseDouble(response.total) ) {
						setPos(0);
						tvTotalMoney.setText(mTotal + " 易币");
				    } else {
							setPos(1);
							tvTotalMoney.setText(mTotal + " 元");
				    }
				}	
			}
		}

	}

	/**
	 * Last total string from the server. It is empty until the first price reply, so picking a way
	 * earlier shows only the unit.
	 */
	private String mTotal = "";

    private TextWatcher buyNumWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		@Override
		public void afterTextChanged(Editable s)
		{
			// An empty field becomes "1", and that setText fires the watcher again. Text no longer
			// than numStock's digit count and not above numStock is accepted. Anything else is
			// clamped, so with numStock 5, "12" fails the length test and becomes "5". The length
			// test also keeps parseInt from overflowing. Typed edits do not re-price.
			String tempString = buy_num_edittext.getText().toString();
			if(tempString.equals(""))
		    {
			  buy_num_edittext.setText("1");
			  tempBuyNum = 1;
		    } else if(tempString.length()<=String.valueOf(numStock).length() && Integer.parseInt(tempString)<=numStock){
				tempBuyNum = Integer.valueOf(tempString);
			} else {
				tempBuyNum = numStock;
				buy_num_edittext.setText(""+numStock);
			}
			
		}
	};

	
	/**
	 * 显示支付成功对话框
	 * */
	private void showCompletePopWindow(String total) {
		// Full-screen pop-up that dims the window to alpha 0.3. Any touch on it or a tap on OK
		// dismisses it, sets result 100 and finishes.
		View view = getLayoutInflater().inflate(R.layout.pop_complete, null, false);
		((TextView) view.findViewById(R.id.tv_title)).setText("支付成功");
		((TextView) view.findViewById(R.id.tv_content)).setText(total);
		((TextView) view.findViewById(R.id.tv_ok)).setText("确定");
		popwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popwindow.setAnimationStyle(R.style.AnimationFade);
		popwindow.setOutsideTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.3f;
		getWindow().setAttributes(params);
		popwindow.setOutsideTouchable(true);
		popwindow.setOnDismissListener(restoreAlpha);
		// popwindow设置点击窗体外隐藏
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dissPopWindow();
				setResult(100);
				finish();
				return false;
			}
		});
		popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissPopWindow();
				setResult(100);
				finish();
			}
		});
	}

	/**
	 * Failure pop-up whose charge button is made invisible, though its click handler still opens
	 * the charge screen. A touch anywhere or the back button only dismisses it.
	 */
	private void showErrorPopWindow(String errMsg) {
		View view = getLayoutInflater().inflate(R.layout.pop_verif_error, null, false);
		((TextView) view.findViewById(R.id.tv_title)).setText("支付失败");
		TextView tvHint = (TextView) view.findViewById(R.id.tv_content);
		TextView tvCharge = (TextView) view.findViewById(R.id.tv_charge);
		tvHint.setText(errMsg);
		tvCharge.setVisibility(View.INVISIBLE);
		popwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popwindow.setAnimationStyle(R.style.AnimationFade);
		popwindow.setOutsideTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.3f;
		getWindow().setAttributes(params);
		popwindow.setOutsideTouchable(true);
		popwindow.setOnDismissListener(restoreAlpha);
		// popwindow设置点击窗体外隐藏
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dissPopWindow();
				return false;
			}
		});
		popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		tvCharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissPopWindow();
				Intent intent = new Intent(OrderGoodsActivity.this, ChargeActivity.class);
				startActivity(intent);
			}
		});
		view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissPopWindow();
			}
		});
	}

	/**
	 * Dismisses only a showing pop-up, drops the reference and restores full window alpha. Calling
	 * it again is harmless.
	 */
	private void dissPopWindow() {
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
			popwindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * Records the amount, builds the order string, signs it with the RSA key and URL-encodes the
	 * signature. It then runs the blocking PayTask.pay on a new thread and posts the raw result to
	 * mHandler.
	 */
	public void pay(String orderSn, String title, String content, String money) {
		mPayMoney = money;
		// When the private key text is empty, a warning dialog appears instead, and its button
		// closes the screen.
		if (TextUtils.isEmpty("ALIPAY_PARTNER_ID_PLACEHOLDER") || TextUtils.isEmpty(ConstUtil.RSA_PRIVATE) || TextUtils.isEmpty("seller@shop.example")) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							finish();
						}
					}).show();
			return;
		}

		String orderInfo = getOrderInfo(title, "购买" + content + "支付￥" + money + " 元", money, orderSn);

		String sign = sign(orderInfo);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The payload is the order string followed by &sign="<encoded>"&sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderGoodsActivity.this);
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Shows the Alipay SDK version in a toast.
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Joins key="value" pairs with & in a fixed order. The partner, seller, notify URL, service
	 * and charset values are fixed, and only the subject, body, price and trade number vary.
	 */
	public String getOrderInfo(String subject, String body, String price, String out_trade_no) {
		String orderInfo = "partner=" + "\"" + "ALIPAY_PARTNER_ID_PLACEHOLDER" + "\"";
		orderInfo += "&seller_id=" + "\"" + "seller@shop.example" + "\"";
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + ConstUtil.ALIPAY_CALL_BACK_ORDER + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * Builds a ten-digit month-day-time stamp, appends the decimal text of a random int and keeps
	 * the first 15 characters, so only the first five characters of the random part survive.
	 */
	public String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * Signs with the private key that onCreate loaded into ConstUtil.RSA_PRIVATE.
	 */
	public String sign(String content) {
		String mPrivate = ConstUtil.RSA_PRIVATE;
		return SignUtils.sign(content, mPrivate);
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
