/*
 * Shows who is being paid, or who is paying, with the amount, all taken from intent extras. On
 * confirm it submits a payment request through DataJavaProvider. The isTakeCache extra chooses
 * which extras are read and which title and button text are shown. The reply, tagged MAKE_BILLT,
 * opens either PaymentCompleteActivity or PaymentFaileActivity with the amount and then closes
 * this screen.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import net.lorvorix.data.share.request.SubmitPaymentInfoRequest;

public class PaymentActivity extends BaseActivity implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener {
	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int NORMAL = 3;
	public static final int CLICK = 4;
	public static final int GOTO_PAYMENT = 101;
	private static final int MAKE_BILL = 103;
	
	public static final int GET_USER_INFO = 102;
	private static final int MAKE_BILLT = 100;
	private CircleImageView imgAct;
	
	private TextView tvShopName, tvPaymoney;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;	
	private boolean isEnableBtn = true;
	private String shopName;//店铺名称
	private String shopImg;//店铺头像
	private String is_check;//是否认证了
	private Intent intent;
	private TimerTask mTask;
	private Timer timer;

	private String mTid;
	private String mInfoId;
	private WelfareListItem mData;
	private String money;
	private String des;

	private String shopId;

	private String info;
	private TextView tvOne;
	private TextView tvTwo;
	private TextView tvThree;
	private String paymoney;

	private boolean isTakeCache;

	private PaymentStatusResponse mPs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//用于判断收款还是付款界面
		isTakeCache = getIntent().getBooleanExtra("isTakeCache", false);
		// In take-cache mode the extras come from the user keys and shopId is not read. Otherwise
		// the shop keys are read, including shopId, which GotoPaymentConfirm sends as the
		// receiver.
		if(isTakeCache){
			is_check = getIntent().getStringExtra("verified");//认证标记
			info = getIntent().getStringExtra("info");
			money = getIntent().getStringExtra("money");//支付金额
			shopName = getIntent().getStringExtra("userName");//用户昵称
			shopImg = getIntent().getStringExtra("userPhoto");//用户头像
			des = getIntent().getStringExtra("des");
		}else {
			shopImg = getIntent().getStringExtra("shopImg");
			shopName = getIntent().getStringExtra("shopName");
			is_check = getIntent().getStringExtra("verified");
			shopId = getIntent().getStringExtra("shopId");
			money = getIntent().getStringExtra("money");
		}
		// The photo URL gates the whole screen. Without it the layout is never set and the
		// activity finishes after a toast, so initView and the image loader setup run only on this
		// branch.
		if(shopImg != null){
			imageLoader = ImageLoader.getInstance();
			options = Options.getListOptions();
			setContentView(R.layout.payment_activity);
			initView();
		}else {
			Toast.makeText(PaymentActivity.this,"支付信息有误！",Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initView() {	
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivRight = (ImageView) findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.INVISIBLE);
		// left imageView
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		// middle textView
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		//用于判断收款还是付款界面
		if(isTakeCache){
			tvTitle.setText(R.string.take_cache);
			((Button)findViewById(R.id.btn_confirm_act)).setText(R.string.take_cache);
		}else {
			tvTitle.setText(R.string.activity_payment);
		}
		
		findViewById(R.id.btn_confirm_act).setOnClickListener(this);
		tvShopName = (TextView) findViewById(R.id.tv_name_shop);
		tvShopName.setText(shopName);
		//设置支付金额
		tvPaymoney = (TextView) findViewById(R.id.tv_pay_money);
		tvPaymoney.setText(money+"易币");
		//设置实名认证logo
		ImageView verified = (ImageView) findViewById(R.id.verified);
		// The badge is shown only when the verified extra is exactly "3". Any other value,
		// including null, keeps the layout's default visibility.
		if ("3".equals(is_check)) {
			verified.setVisibility(View.VISIBLE);
		}
		imgAct = (CircleImageView) findViewById(R.id.act_img);
		imageLoader.displayImage(shopImg, imgAct, options);
	}
	/**
	 * 提交支付请求
	 */
	private void GotoPaymentConfirm(){
		showDialog();
		// The sender is the logged-in user from StartApp and the receiver is shopId. money is left
		// unset when it is empty or null.
		SubmitPaymentInfoRequest cr = new SubmitPaymentInfoRequest();
		cr.userId=StartApp.getUser_2().userId;
		cr.receiveUserId=shopId;
		if (!TextUtils.isEmpty(money)) {
		cr.money=money;
		}
		// Tag that onResultSuccess matches to route this reply. Replies with other tags are
		// ignored.
		cr.RequestSequenceId = MAKE_BILLT;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}


	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.iv_title_back:
			finish();
			break;
		case R.id.btn_confirm_act:
			GotoPaymentConfirm();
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
		// Closes the dialog opened by GotoPaymentConfirm before any check, so it also goes away on
		// a null reply.
		dismissDialog();
		if (this == null) {
			Log.i("tiger", "onResultSuccess=null");
			return;
		}
		if (response == null) {
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only result 1 counts as success, and every other value goes to the failure screen.
		if (response.result == 1)
		{
			switch (response.RequestSequenceId)
			{
			case MAKE_BILLT:
				// 跳转到付款完成界面
				Intent intent = new Intent(PaymentActivity.this,
						PaymentCompleteActivity.class);
				intent.putExtra("paymoney",
						money);
				startActivity(intent);
				// finish removes this screen, so going back from the result does not return to the
				// confirm step.
				finish();
				break;
			default:
				break;
			}
		} else
		{
			switch (response.RequestSequenceId)
			{
			case MAKE_BILLT:
				// 跳转到付款失败界面
				Intent intent = new Intent(PaymentActivity.this,
						PaymentFaileActivity.class);
				// The failure screen gets paymoney only when money is non-null, while the success
				// screen always receives it.
				if (money != null) {
					intent.putExtra("paymoney",money);
				}
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}

	}

}
