/*
 * Shows a bill passed in through the launching Intent and lets the user either confirm or cancel
 * paying it. onCreate reads the serialized GetBillsInfoResponse under "data" and the bill id under
 * "tid". Both buttons send a request keyed by that id through DataJavaProvider, with this activity
 * as the listener. onResultSuccess tells the two answers apart by their RequestSequenceId: a
 * confirmed payment opens PaymentCompleteActivity, a cancellation finishes with a toast, and a
 * failure shows the message mapped from the error code.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.WelfareListItem;
import net.lorvorix.data.share.request.CancelPaymentRequest;
import net.lorvorix.data.share.request.ConfirmPaymentRequest;
import net.lorvorix.data.share.response.GetBillsInfoResponse;

/**
 * 提交付款确认 （账单已发送给支付方）
 * 
 *
 */
public class PaymentConfirm extends BaseActivity implements View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	/** 更新收款信息 */
	public static final int REFRESH = 1;
	/** 获取更多收款信息 */
	public static final int MORE = 2;
	public static final int NORMAL = 3;
	/** 点击事件 */
	public static final int CLICK = 4;
	/** 去支付 */
	public static final int GOTO_PAYMENT = 101;
	/** 取消支付 */
	private static final int CANCEL_PAYMENT = 102;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private WelfareListItem mData;
	private String mInfoId;
	private CircleImageView imgAct;
	private TextView tvOne;
	private TextView tvTwo;
	private TextView tvThree;
	private GetBillsInfoResponse mPs;
	private String mTid;
	private Timer timer;
	private TimerTask mTask;
	/**服务方信息*/
	private TextView tvShopName;
	/**金额*/
	private TextView tvPaymoney;
	/**一句话介绍*/
	private TextView tvDes;
	/**支付时间*/
	private TextView tvTime;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				if (msg.obj != null) {
					tvOne.setText(msg.obj.toString());
				}
				break;
			}
			super.handleMessage(msg);
		}

	};
	private boolean isEnableBtn = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		mPs = (GetBillsInfoResponse) intent.getSerializableExtra("data");// 用于更新支付状态,取出金额显示
		mTid = intent.getStringExtra("tid");		// 用于更新支付状态的时候传给服务器

		// Without the bill data the layout is never set, so initView, which dereferences
		// mPs.payCount, only runs when the extra was present.
		if (mPs != null) {
			setContentView(R.layout.payment_confirm_activity);
			initView();
		} else {
			Toast.makeText(PaymentConfirm.this, "支付信息有误！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initView() {
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		tvTitle.setText(R.string.activity_payment);
		ImageView ivRight = (ImageView) findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_confirm_act).setOnClickListener(this);
		findViewById(R.id.btn_cancel_act).setOnClickListener(this);
		tvPaymoney = (TextView) findViewById(R.id.tv_pay_money);
		// The amount is shown as the bill total followed by the unit text 易币; the same total is
		// passed on as "paymoney" after a confirmed payment.
		tvPaymoney.setText(mPs.payCount.total+"易币");
		tvShopName = (TextView) findViewById(R.id.tv_name_shop);
		tvShopName.setText(mPs.payCount.receiverName);
		tvDes = (TextView) findViewById(R.id.tv_des);
		tvDes.setText(mPs.payCount.desc);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvTime.setText(mPs.payCount.addTime);
	}
	
	/** 确定付款 */
	private void getPaymentConfirm() {
		// The progress dialog is shown before sending, and onResultSuccess dismisses it as its
		// first step whatever the outcome.
		showDialog();
		ConfirmPaymentRequest slr = new ConfirmPaymentRequest();
		slr.billsId = mTid;
		slr.userId = StartApp.getUser_2().userId;
		// The sequence id comes back in the response, and onResultSuccess switches on it to know
		// this was a confirmation rather than a cancellation.
		slr.RequestSequenceId = GOTO_PAYMENT;
		DataJavaProvider.getInstance().getJavaCommonRequest(PaymentConfirm.this, slr, PaymentConfirm.this);
	}
	
	private void getPaymentCancel(){
		showDialog();
		CancelPaymentRequest slr = new CancelPaymentRequest();
		slr.billsId = mTid;
		slr.userId = StartApp.getUser_2().userId;
		// CANCEL_PAYMENT (102) must stay distinct from GOTO_PAYMENT (101), or the response switch
		// could not tell the two requests apart.
		slr.RequestSequenceId = CANCEL_PAYMENT;
		DataJavaProvider.getInstance().getJavaCommonRequest(PaymentConfirm.this, slr, PaymentConfirm.this);
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
		// This activity was passed as the listener with every request, so it is handed to
		// cancelListener when the screen goes away.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.btn_confirm_act:
			getPaymentConfirm();
			break;
		case R.id.btn_cancel_act:
			getPaymentCancel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		
		dismissDialog();
		
		if (PaymentConfirm.this == null) {
			Log.i("tiger", "onResultSuccess=null");
			return;
		} else {

			if (response != null) {

				// A result of 1 marks success; any other value goes to the failure branch, where
				// the message shown is looked up in StartApp.exceptionCode by ErrCode.
				if (response.result == 1) {// 成功

					switch (response.RequestSequenceId) {
					case GOTO_PAYMENT:
						Intent intent = new Intent(PaymentConfirm.this, PaymentCompleteActivity.class);
						intent.putExtra("paymoney", mPs.payCount.total);
						// Result code 200, with the intent carrying "paymoney", reports a
						// confirmed payment to a caller that started this screen for a result. A
						// failed confirmation sets 201 instead and leaves the screen open so the
						// user can try again.
						setResult(200, intent);
						startActivity(intent);
						finish();
						break;
					case CANCEL_PAYMENT:
						showToast("已取消支付");
						finish();
						break;
					}
				} else {

					switch (response.RequestSequenceId) {
					case GOTO_PAYMENT:
						setResult(201);
						showToast(StartApp.exceptionCode.get(response.ErrCode));
						break;
					case CANCEL_PAYMENT:
						showToast(StartApp.exceptionCode.get(response.ErrCode));
						break;
					// A failure for a sequence id this screen never sends shows the generic
					// not_can_display_info text.
					default:
						Toast.makeText(PaymentConfirm.this,
								R.string.not_can_display_info, Toast.LENGTH_SHORT)
								.show();
						break;
					}

				}
			} else {

				// A null response counts as a failed operation, and the screen stays open.
				Toast.makeText(PaymentConfirm.this, "操作失败", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}
}
