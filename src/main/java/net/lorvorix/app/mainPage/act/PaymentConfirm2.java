/*
 * Lets the user either pay a member merchant a typed amount or, when the "flag" extra is true,
 * bill another user for cash and wait for that user to pay. onCreate picks the mode and reads the
 * matching extras, and initView fills the shared layout for it. In merchant mode the confirm
 * button sends a SubmitPaymentInfoRequest, and the answer leads straight to the complete or
 * failure page. In cash mode it sends an AddBillsRequest. Once the server returns a bill id, a
 * timer posts MORE to mHandler every 2 seconds, and each tick asks for that bill's status until it
 * is paid or the poll limit is reached.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import net.lorvorix.app.data.json.PaymentStatusResponse;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.WelfareListItem;
import net.lorvorix.data.share.request.AddBillsRequest;
import net.lorvorix.data.share.request.CheckPaymentStatusRequest;
import net.lorvorix.data.share.request.SubmitPaymentInfoRequest;
import net.lorvorix.data.share.response.AddBillsResponse;
import net.lorvorix.data.share.response.CheckPaymentStatusResponse;

/**
 * 提交付款确认
 * 
 *
 */
public class PaymentConfirm2 extends BaseActivity implements View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	/** 更新收款信息 */
	public static final int REFRESH = 1;
	/** 获取更多收款信息 */
	public static final int MORE = 2;
	public static final int NORMAL = 3;
	/** 点击事件 */
	public static final int CLICK = 4;
	/** 查询支付状态 */
	private static final int GET_PAYMENT_INFO = 5;
	/** 去支付 */
	public static final int GOTO_PAYMENT = 101;
	public static final int MAKE_BILLT = 102;
	public static final int MAKE_BILL = 103;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private WelfareListItem mData;
	private String mInfoId;
	private CircleImageView imgAct;
	private TextView tvOne;
	private TextView tvTwo;
	private TextView tvThree;
	private PaymentStatusResponse mPs;
	private String mTid;
	private Timer timer;
	private TimerTask mTask;
	/**服务方信息*/
	private TextView tvShopName;
	/**金额*/
	private EditText et_pay_money;
	/**一句话介绍*/
	private EditText des;
	private ImageView verified;
	/**商家图像，名称，商家ID*/
	private String shopName;
	private String shopImg;
	private String shopId;
	private String is_check;
	private String userPhoto;
	private String info;
	private String userName;
	private boolean flag;
	private TextView tvDes;
	private TextView tvPayMoney;
	private String money;
	
	/**
	 * The handler is built while the activity is constructed on the main thread, so the MORE
	 * messages posted from the timer thread run waitPaymentInfo on the main thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MORE:	// 账单生成后，每隔2秒来循环发送此事件，获取支付信息
				waitPaymentInfo();	
				break;
			}
			super.handleMessage(msg);
		}

	};
	private boolean isEnableBtn = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**判断是会员商家付款 ，还是取现金   */
		flag = getIntent().getBooleanExtra("flag", false);
		// Cash mode requires userPhoto, as merchant mode below requires shopImg. When that extra
		// is missing the screen finishes before setContentView, so initView never runs with
		// missing data.
		if(flag){	// 取现金
			userPhoto = getIntent().getStringExtra("userPhoto");
			userName = getIntent().getStringExtra("userName");
			is_check = getIntent().getStringExtra("verified");
			info = getIntent().getStringExtra("info");
			if (userPhoto != null) {
				imageLoader = ImageLoader.getInstance();
				options = Options.getListOptions();
				setContentView(R.layout.payment_confirm);
				initView();
			} else {
				Toast.makeText(PaymentConfirm2.this, "支付信息有误！", Toast.LENGTH_SHORT).show();
				finish();
			}
		}else{
		
		shopImg = getIntent().getStringExtra("shopImg");
		shopName = getIntent().getStringExtra("shopName");
		shopId = getIntent().getStringExtra("shopId");
		is_check = getIntent().getStringExtra("verified");

		if (shopImg != null) {
			imageLoader = ImageLoader.getInstance();
			options = Options.getListOptions();
			setContentView(R.layout.payment_confirm);
			initView();
		} else {
			Toast.makeText(PaymentConfirm2.this, "支付信息有误！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	}
	/**
	 * This counts the status polls of the current bill; it starts again at 0 for each new bill.
	 */
	private int mCountIndex = 0;

	private void initView() {
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		ImageView ivRight = (ImageView) findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_confirm_act).setOnClickListener(this);
		
		tvShopName = (TextView) findViewById(R.id.tv_name_shop);
		tvDes = (TextView) findViewById(R.id.tv_des);
		tvPayMoney=(TextView) findViewById(R.id.tv_pay_money);
		imgAct = (CircleImageView) findViewById(R.id.act_img);
		verified = (ImageView)findViewById(R.id.verified);
		et_pay_money = (EditText)findViewById(R.id.et_pay_money);
		des = (EditText)findViewById(R.id.et_des);
		
		// Both modes use the same layout; only cash mode relabels the title, hint and captions.
		// The description box is read only by makeBill, so it matters only in cash mode.
		if(flag){
			tvTitle.setText(R.string.take_cache);
			imageLoader.displayImage(userPhoto, imgAct, options);
			tvShopName.setText(userName);
			et_pay_money.setHint("请输入收款金额");
			tvDes.setText(R.string.take_cache_des);
			tvPayMoney.setText(R.string.take_cache_money);
			
		}else{
			tvTitle.setText(R.string.activity_payment);
			tvShopName.setText(shopName);
			imageLoader.displayImage(shopImg, imgAct, options);
		}
		
		
		// A verified value of "3" shows the badge; any other value, including a missing extra,
		// leaves it as the layout set it.
		if("3".equals(is_check)){
			verified.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.btn_confirm_act:
			if(flag){
				// Only emptiness after trimming is checked here; the text is sent to the server as
				// typed, without being parsed as a number.
				if(!TextUtils.isEmpty(et_pay_money.getText().toString().trim())){
					
					makeBill(info);//生成账单
				}else{
					Toast.makeText(PaymentConfirm2.this, "请输入收款金额", Toast.LENGTH_SHORT).show();
				}
			}else{
				
				Intent intent = new Intent(PaymentConfirm2.this,PaymentActivity.class);
				
				if(!TextUtils.isEmpty(et_pay_money.getText().toString().trim())){
					
					GotoPaymentConfirm();
				}else{
					Toast.makeText(PaymentConfirm2.this, "请输入付款金额", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
	/**生成账单*/
	private void makeBill(String info) {
		AddBillsRequest ar=new AddBillsRequest();
		ar.userId = StartApp.getUser_2().userId;
		ar.total = et_pay_money.getText().toString().trim();
		// When the description is blank, billsDesc is left unset rather than sent as an empty
		// string.
		if(!TextUtils.isEmpty(des.getText().toString().trim()))
		ar.billsDesc = des.getText().toString().trim();
		ar.info = info;
		ar.RequestSequenceId=MAKE_BILL;
		DataJavaProvider.getInstance().getJavaCommonRequest(PaymentConfirm2.this, ar, PaymentConfirm2.this);
		showDialog();
	}
	private void GotoPaymentConfirm() {
		SubmitPaymentInfoRequest cr=new SubmitPaymentInfoRequest();
		cr.userId = StartApp.getUser_2().userId;
		// shopId came from the launching Intent and names the receiver; the amount check in
		// onClick means money is always set here.
		cr.receiveUserId = shopId;
		if(!TextUtils.isEmpty(et_pay_money.getText().toString().trim()))
		cr.money = et_pay_money.getText().toString().trim();
		cr.RequestSequenceId = MAKE_BILLT;
		DataJavaProvider.getInstance().getJavaCommonRequest(PaymentConfirm2.this, cr, PaymentConfirm2.this);
		showDialog();
	}

	/** 设置定时器，间隔2秒发送一个 消息给mHandler，处理消息时调用此方法 */
	private void waitPaymentInfo() {
		// The post-increment compares the old count. Ticks with counts 0 through 60 each send one
		// request, so a bill gets 61 status checks: the first about 2 seconds after the timer
		// starts, the last about 122 seconds after. The 62nd tick stops the timer.
		if (mCountIndex++ > 60) {
			timer.cancel();
			timer = null;
		} else {
			CheckPaymentStatusRequest sr = new CheckPaymentStatusRequest();	// 创建检查支付状态的请求
			// mTid is the bill id saved from the AddBillsResponse, so polling follows the most
			// recently created bill.
			sr.billsId = mTid;	// 账单ID
			sr.userId = StartApp.getUser_2().userId;	// 用户ID
			sr.RequestSequenceId = GET_PAYMENT_INFO;	// 请求的ID
			DataJavaProvider.getInstance().getJavaCommonRequest(PaymentConfirm2.this, sr, PaymentConfirm2.this);
		}
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		if (PaymentConfirm2.this == null) {
			Log.i("tiger", "onResultSuccess=null");
			return;
		} else {
			dismissDialog();
			if (response != null) {
				if (response.result == 1) {// 成功
					switch (response.RequestSequenceId) {
					case GET_PAYMENT_INFO:
						if (response instanceof CheckPaymentStatusResponse) {
							CheckPaymentStatusResponse	rpr= (CheckPaymentStatusResponse)response;
							// Status "1" (bill still being sent) keeps polling without a message.
							// Status "2" shows a toast on every poll while the payer is paying.
							// Status "3" stops the timer and opens the complete page with the
							// typed amount and isPullMoney set.
							if("1".equals(rpr.status.status)){	// 账单正在发送给支付方

							}else if("2".equals(rpr.status.status)){
								Toast.makeText(PaymentConfirm2.this, "付款方正在付款", Toast.LENGTH_SHORT).show();
							}else if ("3".equals(rpr.status.status)) {
								if (timer != null) {
									timer.cancel();
									timer = null;
								}
								Intent intent2 = new Intent(PaymentConfirm2.this, PaymentCompleteActivity.class);
								intent2.putExtra("paymoney", et_pay_money.getText().toString().trim());
								intent2.putExtra("isPullMoney", true);
								startActivity(intent2);
								finish();
							}
						}
						break;
					// The merchant payment is settled by this single response, with no polling.
					case MAKE_BILLT://付款成功
						Intent intent = new Intent(PaymentConfirm2.this,PaymentCompleteActivity.class);
						intent.putExtra("paymoney", et_pay_money.getText().toString().trim());
						startActivity(intent);
						finish();
						break;
					case MAKE_BILL:
						if (response instanceof AddBillsResponse) {
							AddBillsResponse	mRpr= (AddBillsResponse)response;
							if("1".equals(mRpr.addBills.status)){	// 生成账单成功

								Toast.makeText(PaymentConfirm2.this, "账单正在发送给支付者", Toast.LENGTH_SHORT).show();
								// If a timer is already running from an earlier bill, it is kept.
								// Resetting the count and replacing mTid makes it poll the new
								// bill with a fresh set of 61 checks.
								mTid = mRpr.addBills.billsId;
								mCountIndex = 0;
								if(timer == null){
									doTimertask();
								}
								
							}else{
								// Status "0" opens the failure page with issucc set, without
								// finishing this screen; any other status besides "1" shows
								// nothing.
								if("0".equals(mRpr.addBills.status)){
									Intent intent2 = new Intent(PaymentConfirm2.this,PaymentFaileActivity.class);
									intent2.putExtra("paymoney", et_pay_money.getText().toString().trim());
									intent2.putExtra("issucc", true);
									startActivity(intent2);
								}
							}
						}
						break;
					}
				} else {
					switch (response.RequestSequenceId) {
					// A failed poll only shows a toast; the timer keeps running, so the next tick
					// asks again.
					case GET_PAYMENT_INFO:
						showToast(StartApp.exceptionCode.get(response.ErrCode));
						break;
					case MAKE_BILLT://支付失败
						// Unlike a successful payment, a failure opens the failure page without
						// finishing, so the user comes back to this screen to retry.
						Intent intent2 = new Intent(PaymentConfirm2.this,PaymentFaileActivity.class);
						intent2.putExtra("paymoney", et_pay_money.getText().toString().trim());
						startActivity(intent2);
						break;
					case MAKE_BILL://生成账单失败
						
						showToast(StartApp.exceptionCode.get(response.ErrCode));
						break;
					default:
						Toast.makeText(PaymentConfirm2.this,
								StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT)
								.show();
						break;
					}

				}
			} else {

				Toast.makeText(PaymentConfirm2.this, "操作失败", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}
	private void doTimertask(){
		mCountIndex = 0;
		// Timer(true) runs the task on a daemon thread, and the task only posts a message, leaving
		// the request work to mHandler. The first tick comes after 2000 ms, and later ticks follow
		// every 2000 ms.
		timer = new Timer(true);
		mTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.what = MORE;
				mHandler.sendMessage(msg);
			}
		};
		timer.schedule(mTask,2000,2000); //周期执行
	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This activity was the listener on every request, so it is handed to cancelListener;
		// cancelling the timer then ends the status polling.
		DataJavaProvider.getInstance().cancelListener(this);
		if (timer != null) {
			timer.cancel();
		}
	}
}
