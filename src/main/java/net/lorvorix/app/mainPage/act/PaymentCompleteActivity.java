/*
 * Shows the outcome screen after a payment or collection, with the amount passed in as "paymoney".
 * The "isPullMoney" extra switches the title and heading to collection text. The screen closes
 * only through the back arrow or the OK button, and its network and activity-result callbacks do
 * nothing.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.WelfareListItem;

public class PaymentCompleteActivity extends BaseActivity implements
		View.OnClickListener, JsonNetwork.IJsonResultListener {
	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int NORMAL = 3;
	public static final int CLICK = 4;
	public static final int GOTO_PAYMENT = 301;
	public static final int GET_ZXING_CODE = 300;
	public static final int GET_PAYMENT_STATUS = 302;
	public static final int GET_USER_INFO = 303;
	
	private ImageView imgAct;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;	
	private boolean isPullMoney;
	private ImageView mPaymentStates;
	private TextView mTvtitle;
	private Timer timer;

	private String mTid;
	private String mInfoId;
	private WelfareListItem mData;
	private Timer timerPayment;
	private TimerTask mTask;
	private TextView mTvcontent;
	private String paymoney;
	@SuppressWarnings("unused")
	private Intent it;
	@SuppressWarnings("unused")
	private Intent intent;
	
	private TextView tvOne;
	private TextView tvTwo;
	private TextView tvThree;
	private TextView tvZero;
	private boolean isEnableBtn = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Result code 100 is set before anything else, so it is in place whenever the screen
		// finishes, for a caller that started it for a result.
		setResult(100);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
		setContentView(R.layout.payment_complete);
		paymoney = getIntent().getStringExtra("paymoney");
		// PaymentActivity starts this screen with paymoney only, so from there this stays false
		// and the payment title is used.
		isPullMoney = getIntent().getBooleanExtra("isPullMoney", false);
		initView();
	}

	private void initView() {

		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		// left imageView
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		// middle textView
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		if(isPullMoney){
			tvTitle.setText(R.string.take_cache);
		}else {
			tvTitle.setText(R.string.activity_payment);
		}
		
		ImageView ivRight = (ImageView) findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.INVISIBLE);

		TextView tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);

		// With no amount, the amount text keeps the layout's default.
		if (paymoney != null) {

			tv_pay_money.setText(paymoney + "易币");
		}

		mPaymentStates = (ImageView) findViewById(R.id.payment_states);

		mTvtitle = (TextView) findViewById(R.id.tv_title);
		// In payment mode the heading keeps the layout's text, and only collection mode replaces
		// it.
		if(isPullMoney){
			mTvtitle.setText("收款成功");
		}
		mTvcontent = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.tv_ok).setOnClickListener(this);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.iv_title_back:
			finish();
			break;
		// The back arrow and OK both just close the screen, returning the result code set in
		// onCreate.
		case R.id.tv_ok:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNetworkRequest() {
		
	}

	@Override
	public void onResultSuccess(CommonResponse response) {
		
	}

}
