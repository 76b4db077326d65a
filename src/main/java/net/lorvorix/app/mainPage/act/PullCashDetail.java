/*
 * Shows a payment-collection QR code and lets the user scan someone else's payment code. On create
 * it asks the server for a QR code with the amount "0" and loads the returned image URL into the
 * image view. The title's right-hand text opens a bottom popup where an amount is typed;
 * confirming sets tag to 2 and requests a new code for that amount. The scan text starts
 * CaptureActivity with request code 604, and the scanned string is either routed to
 * PaymentConfirm2 or opened as a link or text page.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.CaptureActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.WelfareListItem;
import net.lorvorix.data.share.request.GetPaymentErqcodeRequest;
import net.lorvorix.data.share.response.GetPaymentErqcodeResponse;

public class PullCashDetail extends BaseActivity implements View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener {
	/**
	 * Serves both as the result code handed back to the caller and as the RequestSequenceId, so
	 * onResultSuccess can match the QR-code response.
	 */
	private static final int MAKE_BILLT = 100;
	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int CLICK = 1 << 2;
	public static final int NORMAL = 3;
	private WelfareListItem mData;
	private String mInfoId;
	private String mTid;
	private ImageView imgAct;
	private String qrCode;
	private String url;
	private TextView mPaymoney;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView mMyvp;
	private TextView fkm;
	private TextView scan;
	private boolean isEnableBtn = true;
	private PopupWindow popShopTypeWindow;
	private View view;
	private EditText mDes;
	private EditText etPaymoney;
	/**
	 * Chooses the amount GotoPaymentConfirm sends: 1 sends "0", 2 reads etPaymoney. Only the
	 * popup's OK handler sets 2, so etPaymoney has always been created by then.
	 */
	private int tag = 1;
	private String mTotalMoney;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so the caller gets result code 100 however this screen closes.
		setResult(MAKE_BILLT);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
		setContentView(R.layout.pull_cash_activity);
		initView();

		// Runs after initView so that mMyvp exists when the response arrives and the image can be
		// shown.
		GotoPaymentConfirm();
	}

	private void initView() {
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView rightText = (TextView) rlTitle
				.findViewById(R.id.tv_title_text_right);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("设置金额");
		rightText.setTextSize(15);
		rightText.setOnClickListener(this);
		TextView mTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		mTitle.setText(R.string.take_cache);
		ImageView fenxiang = (ImageView) findViewById(R.id.iv_title_setting);
		fenxiang.setVisibility(View.GONE);

		imgAct = (ImageView) findViewById(R.id.act_img);
		mPaymoney = (TextView) findViewById(R.id.paymoney);
		mMyvp = (ImageView) findViewById(R.id.myvp);
		// On a fresh create url is still null, because only onResultSuccess assigns it, so the
		// image normally appears later from there.
		if (mMyvp != null && url != null) {
			imageLoader.displayImage(url, mMyvp, options);
		}
		fkm = (TextView) findViewById(R.id.textView1);
		scan = (TextView) findViewById(R.id.textView2);
		fkm.setOnClickListener(this);
		scan.setOnClickListener(this);
	}

	public void onDestroy() {
		super.onDestroy();
		// Unregisters this activity, which GotoPaymentConfirm passed to the provider as its
		// listener.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	public void onStart() {
		super.onStart();
	}

	private void showShopPopWindow() {
		// Both the OK path and the dismiss listener set the field back to null, so each opening
		// normally inflates a fresh view with an empty amount field.
		if (null == popShopTypeWindow) {
			view = getLayoutInflater().inflate(
					R.layout.select_money_popwindow, null, false);
			ImageView mDel = (ImageView) view.findViewById(R.id.iv_del);
			etPaymoney = (EditText) view.findViewById(R.id.et_paymoney);

			etPaymoney.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// 小数点后只能输入两位，第一个字符为0的话，第二个字符必须为小数点
					if (s.toString().contains(".")) {
						// Keeps at most two decimals: for "12.345", 6 - 1 - 2 = 3 > 2, so the text
						// is cut at index 2 + 3 and becomes "12.34". The setText call re-enters
						// this watcher, but the shortened text passes the check.
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString()
									.subSequence(
											0,
											s.toString().indexOf(".") + 3);
							etPaymoney.setText(s);
							etPaymoney.setSelection(s.length());
						}
					}
					// A lone "." becomes "0." with the cursor placed after it.
					if (s.toString().trim().substring(0).equals(".")) {
						s = "0" + s;
						etPaymoney.setText(s);
						etPaymoney.setSelection(2);
					}
					// A leading zero may only be followed by a point: "05" is cut back to "0",
					// while "0.5" is left as it is.
					if (s.toString().startsWith("0")
							&& s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							etPaymoney.setText(s.subSequence(0, 1));
							etPaymoney.setSelection(1);
							return;
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});
			Button mOk = (Button) view.findViewById(R.id.btn_ok);
			Button mNo = (Button) view.findViewById(R.id.btn_no);
			mOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Blank or whitespace-only input shows a toast and leaves the popup open.
					if(!TextUtils.isEmpty(etPaymoney.getText().toString().trim())){
					mPaymoney.setVisibility(View.VISIBLE);
					mPaymoney.setText(etPaymoney.getText().toString().trim()
							+ "易币");
					// The popup closes and the amount label is updated before the new request is
					// sent.
					dissShopPopWindow();
					// 请求网络
					tag = 2;
					GotoPaymentConfirm();
					}else{
						Toast.makeText(PullCashDetail.this, "请输入金额", Toast.LENGTH_SHORT).show();
					}
				}
			});
			mNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dissShopPopWindow();
				}
			});
			mDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dissShopPopWindow();
				}
			});
			popShopTypeWindow = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popShopTypeWindow.setAnimationStyle(R.style.AnimationFade2);
			popShopTypeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popShopTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Because the popup is focusable, it can also close by back press or an
					// outside touch; this listener resets the field and the window alpha in every
					// such case.
					popShopTypeWindow = null;
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
			// The activity window is dimmed while the popup shows; the dismiss listener sets
			// alpha back to 1 however the popup closes.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 0.7f;
			getWindow().setAttributes(params);

			popShopTypeWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		} else {
			popShopTypeWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Calling dismiss also fires the dismiss listener, so both places reset alpha to 1.
	 */
	protected void dissShopPopWindow() {
		if (popShopTypeWindow != null && popShopTypeWindow.isShowing()) {
			popShopTypeWindow.dismiss();
			popShopTypeWindow = null;
			android.view.WindowManager.LayoutParams params = getWindow()
					.getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_title_back:
			finish();
			break;

		case R.id.tv_title_text_right:
			showShopPopWindow();
			break;
		// Only the scan text reacts. textView1 is registered as well but falls through to the
		// default case.
		case R.id.textView2:
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("isPaymentCapture", true);
			// The request code 604 is matched in onActivityResult.
			startActivityForResult(intent, 604);
			break;
		default:
			break;
		}

	}

	/**
	 * 请求收款二维码
	 */
	private void GotoPaymentConfirm() {
		GetPaymentErqcodeRequest er = new GetPaymentErqcodeRequest();
		if (tag == 2) {
			// An empty amount leaves money unset, but the OK handler already rejects empty input
			// before setting tag 2.
			if(!TextUtils.isEmpty(etPaymoney.getText().toString().trim()))
			er.money = etPaymoney.getText().toString().trim();
		} else if (tag == 1) {// 默认值 不填为0
			er.money = "0";
		}
		er.userId = StartApp.getUser_2().userId;
		er.RequestSequenceId = MAKE_BILLT;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, er, this);
		// The progress dialog is shown after the request is dispatched and is dismissed at the
		// start of onResultSuccess.
		showDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 200 is handled. Any other code, such as a cancelled scan, is ignored.
		if (resultCode == 200) {

			if (604 == requestCode) {
				String result = data.getStringExtra("result");
				if (result != null) {
					JSONObject jo;
					try {
						// A result that is not JSON throws and ends up in the catch block. There,
						// an http or https string is opened with a VIEW intent, and anything else
						// is shown on a local asset page as ermaText.
						jo = JSON.parseObject(result);
						if (jo != null) {
							String fans = jo.getString("fans");
							if (fans != null) {
								JSONObject obj = JSON.parseObject(fans);
								String type = obj.getString("type");
								// The nested "fans" object must have type "paymoney"; any other
								// type only shows an error toast.
								if (!"paymoney".equals(type)) {
									showToast("您扫描的付款码信息有误");
								} else {
									// Hands over the payer's photo, showName as userName,
									// isChecked as verified, and the info string. This screen then
									// finishes, so going back skips it.
									Intent it = new Intent();
									it.setClass(this, PaymentConfirm2.class);
									it.putExtra("userPhoto",
											obj.getString("userPhoto"));
									it.putExtra("userName",
											obj.getString("showName"));
									it.putExtra("verified",
											obj.getString("isChecked"));
									it.putExtra("info", obj.getString("info"));
									it.putExtra("flag", true);
									startActivity(it);
									finish();
								}
							}
						}
					} catch (Exception e) {
						if (result.startsWith("http://")
								|| result.startsWith("https://")) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(result);
							intent.setData(content_url);
							startActivity(intent);
						} else {
							Intent intent = new Intent(this,
									WebPageActivity.class);
							intent.putExtra("startUrl",
									"file:///android_asset/widget/html/qrResult_win.html");
							intent.putExtra("ermaText", result);
							startActivity(intent);
						}
						
						e.printStackTrace();
					}

				}
			}

		}

	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		// Dismissed first, so the dialog closes on every outcome, including failures.
		dismissDialog();
		if (this == null) {
			Log.i("tiger", "onResultSuccess=null");
			return;
		} else if (response != null) {
			// A result of 1 means success. A result of 2 looks up ErrCode in
			// StartApp.exceptionCode to get the toast text. Any other value is passed over without
			// a message.
			if (response.result == 1) {
				switch (response.RequestSequenceId) {
				case MAKE_BILLT:
					if (response instanceof GetPaymentErqcodeResponse) {
						GetPaymentErqcodeResponse psr = (GetPaymentErqcodeResponse) response;
						// The returned qrCode is an image URL, loaded into mMyvp and kept in url.
						qrCode = psr.payment.qrCode;
						url = qrCode;
						if (mMyvp != null) {
							imageLoader.displayImage(url, mMyvp, options);
						}
					}
					break;
				default:
					break;
				}

			} else if (response != null
					&& response.result == 2) {
				showToast(StartApp.exceptionCode.get(response.ErrCode));
			}
		} else {
			// A null response only produces a generic failure toast.
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
