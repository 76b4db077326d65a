/*
 * Builds the signed-in user's profile page, with name, avatar, balance and cache size, and routes
 * taps on its rows to other screens. Requests go out through DataJavaProvider tagged with a
 * RequestSequenceId, and every reply comes back to onResultSuccess, which switches on that id to
 * update views or shared user state. A result for request code 70 that carries an amount starts a
 * bill request. Once the bill is accepted, a timer polls its payment status every two seconds
 * until it is paid, fails, or more than 60 polls have run. A background runnable measures the
 * cache directory and posts the formatted size to a handler that is keyed by arg1.
 */
package net.lorvorix.app.mainPage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import lorvorix.distribution.ClearCacheAsynctask;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.CaptureActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.activity.mine.ChargeActivity;
import net.lorvorix.app.activity.mine.MineBoundsActivity;
import net.lorvorix.app.activity.mine.MineInfoActivity;
import net.lorvorix.app.activity.mine.QrcodeActivity;
import net.lorvorix.app.activity.mine.ShippingAdressActivity;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.activity.order.OrderManagement;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.User;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.mainPage.act.AboutOurActivity;
import net.lorvorix.app.mainPage.act.FolloweringConfirm;
import net.lorvorix.app.mainPage.act.IncomeStatementActivity;
import net.lorvorix.app.mainPage.act.PaymentActivity;
import net.lorvorix.app.mainPage.act.PaymentConfirm2;
import net.lorvorix.app.mainPage.act.PaymentDetail;
import net.lorvorix.app.mainPage.act.PullCashDetail;
import net.lorvorix.app.utils.GetFileSizeUtil;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.client.request.GetUserInfoRequest;
import net.lorvorix.data.client.response.GetUserInfoResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.AddBillsRequest;
import net.lorvorix.data.share.request.CheckPaymentStatusRequest;
import net.lorvorix.data.share.request.LoginExitRequest;
import net.lorvorix.data.share.response.AddBillsResponse;
import net.lorvorix.data.share.response.CheckPaymentStatusResponse;

/**
 * @Description: 我的
 * 
 */
public class MainPageActivityEx4 extends BaseActivity implements View.OnClickListener,DataProvider.ClearCacheCompletedListener,JavaJsonNetwork.IJavaJsonResultListener {

	private TextView tvUserName;
	private TextView tvMoney,tvCharge; 
	private TextView tvDetail;//明细
	private TextView tvClearCache;//清除缓存
	private ImageView ivPhoto;
	private ImageLoader imageLoader;
	private DisplayImageOptions mOptions;
	private PullToRefreshScrollView pl_scrollVeiw;
	private View mPopView;
	private PopupWindow popWindow;
	private PopupWindow popWindowCache;
	private View mPopViewCache;
	private Intent intent;
	/**
	 * GET_OK and GET_NG are arg1 values for mHander messages, not RequestSequenceIds, so their
	 * values may overlap with the constants below.
	 */
	public static final int GET_NG=1;
	public static final int GET_OK=0;
	/**
	 * LOGIN_OUT, GET_PAYMENT_INFO, GET_USER_INFO and MAKE_BILL tag outgoing requests so
	 * onResultSuccess can tell replies apart; MAKE_BILLT is instead a startActivityForResult
	 * request code for the profile-edit screen.
	 */
	public static final int LOGIN_OUT=350;
	public static final int GET_PAYMENT_INFO=400;
	public static final int GET_USER_INFO=500;
	private static final int MAKE_BILL = 600;
	public static final int MAKE_BILLT = 300;
	
	/**
	 * Receives cache-size results from GetCacheSizeRunnable and switches on arg1, not what. It is
	 * created on the main thread, so the label and toast updates run there even though the size is
	 * measured on a worker thread.
	 */
	private Handler mHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case GET_OK:
				// msg.obj holds the formatted size string, shown in parentheses after the
				// clear_cache text.
				tvClearCache.setText(getResources().getString(R.string.clear_cache)+"("+msg.obj.toString()+")");
				break;
			case GET_NG:
				Toast.makeText(MainPageActivityEx4.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The what code the polling timer posts; each message triggers exactly one waitPaymentInfo
	 * call.
	 */
	private static final int TIME_OUT_MAKE_WATER = 2;
	/**
	 * Moves timer ticks from the Timer's own thread onto the main thread, so waitPaymentInfo, the
	 * network call and any later view updates run there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TIME_OUT_MAKE_WATER:
				waitPaymentInfo();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * A non-null timer means polling is active. Every path that cancels it also sets it to null,
	 * which lets the MAKE_BILL branch start a fresh poll for the next bill.
	 */
	private Timer timer;
	private TimerTask mTask;
	private ScrollView scrollview;
	private DisplayImageOptions options;
	private EditText mMoney;
	/**
	 * Optional bill description from the result intent; it is sent as billsDesc only when
	 * non-empty.
	 */
	private String mDes;
	/**
	 * Static, so the value is shared by every instance. While true, onResume sends a signed-out
	 * user straight to the login screen.
	 */
	public static boolean autoToMine=true;
	
	/**
	 * Set after a successful user-info reply or when an order screen is opened; onResume refetches
	 * the profile only while this is false.
	 */
	private boolean hasUserInfoLoaded=false;
	public static boolean isRefresh=false;
	/**
	 * Bill id from the accepted add-bill reply, sent as billsId in every status poll.
	 */
	private String mTid;
	private PopupWindow popwindow;
	/** Restores the alpha however a popup is closed, the back key or an outside touch included. */
	private String mTotalMoney;
	/**
	 * Poll counter, reset to 0 for each new bill before makeBill; waitPaymentInfo stops polling
	 * once its old value exceeds 60.
	 */
	private int mCountIndex=0;
	private AddBillsResponse mRpr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		initView();
		options=Options.getListOptions();
		// Fetches the profile right away; onResume may fetch it again while hasUserInfoLoaded is
		// still false.
		getData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-measures the cache on every resume, on its own thread, because walking the directory
		// can be slow.
		new Thread(new GetCacheSizeRunnable(mHander,this)).start();
		
		// Three cases: signed in but not yet loaded fetches and shows content; signed out with
		// autoToMine opens login and hides content; otherwise content is shown scrolled to the
		// top.
		if (StartApp.isLogin&&!hasUserInfoLoaded) {
			getData();
			scrollview.setVisibility(View.VISIBLE);
		} else if(!StartApp.isLogin && autoToMine){
			intent=new Intent(this,UserLoginActivity.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("from", 1);
			// Request code 99 comes back to onActivityResult, where result 100 refetches the
			// profile.
			startActivityForResult(intent, 99);
			scrollview.setVisibility(View.GONE);
		} else {
			scrollview.setVisibility(View.VISIBLE);
			scrollview.scrollTo(0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataJavaProvider.getInstance().cancelListener(this);
		if(timer!=null){
			timer.cancel();
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		/* 我的信息 */
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_mine_title);
		ImageView ivBack=(ImageView)rlTitle.findViewById(R.id.iv_title_back);
		ivBack.setVisibility(View.INVISIBLE);
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		tvTitle.setText(getResources().getString(R.string.mine));
		
		ImageView ivRight=(ImageView)rlTitle.findViewById(R.id.iv_title_setting);
		ivRight.setImageResource(R.drawable.bianmin);
		ivRight.setVisibility(View.GONE);
		ivRight.setOnClickListener(this);
		
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Content starts hidden; onResume decides whether it becomes visible.
		scrollview.setVisibility(View.GONE);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		ivPhoto = (ImageView) findViewById(R.id.iv_user_phone);
		tvMoney = (TextView) findViewById(R.id.tv_money);		

		tvCharge = (TextView) findViewById(R.id.tv_charge);
		tvCharge.setOnClickListener(this);
		findViewById(R.id.tv_detail).setOnClickListener(this);
		findViewById(R.id.tv_order).setOnClickListener(this);
		findViewById(R.id.ll_user_money).setOnClickListener(this); // 点击进去编辑
		findViewById(R.id.tv_my_bounds).setOnClickListener(this);//点击进入我的分红
		findViewById(R.id.tv_address).setOnClickListener(this);//点击进入我的收获地址
		findViewById(R.id.tv_safe).setOnClickListener(this);//点击进入我的二维码
		findViewById(R.id.tv_mine_exit_login).setOnClickListener(this);//点击进入退出登陆
		findViewById(R.id.ll_mine_bank_card).setOnClickListener(this);//点击进入支付明细
		findViewById(R.id.ll_mine_take_money).setOnClickListener(this);//点击取现明细
		findViewById(R.id.ll_mine_scan).setOnClickListener(this);//点击进入扫一扫
		
		findViewById(R.id.tv_about_our).setOnClickListener(this);//关于我们
		findViewById(R.id.ll_order_all).setOnClickListener(this);//订单
		findViewById(R.id.tv_order_status_pay).setOnClickListener(this);//订单
		findViewById(R.id.tv_order_status_send).setOnClickListener(this);//订单
		findViewById(R.id.tv_order_status_get).setOnClickListener(this);//订单
		
		tvClearCache = (TextView) findViewById(R.id.tv_clear_cache);
		tvClearCache.setOnClickListener(this);
		
		imageLoader = ImageLoader.getInstance();
		// 头像显示出来
		mOptions = Options.getListOptions();
		pl_scrollVeiw=(PullToRefreshScrollView) findViewById(R.id.pl_scrollVeiw);
		pl_scrollVeiw.getLoadingLayoutProxy().setPullLabel("正在努力加载中...");
        pl_scrollVeiw.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载中...");
        pl_scrollVeiw.getLoadingLayoutProxy().setReleaseLabel("松开立刻刷新");
        pl_scrollVeiw.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pl_scrollVeiw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// onRefreshComplete runs right after getData returns, not when the reply reaches
				// onResultSuccess.
				getData();
				pl_scrollVeiw.onRefreshComplete();
			}
		});
	}

	/**
	 * @Method: getData
	 * @Description: 获取网络数据
	 */
	private void getData() {
		// Signed out, nothing is sent and the views keep their previous values.
		if(StartApp.isLogin){
			GetUserInfoRequest ir=new GetUserInfoRequest();
			ir.userId=StartApp.getUser_2().userId;
			ir.RequestSequenceId=GET_USER_INFO;
			DataJavaProvider.getInstance().getJavaCommonRequest(this, ir,this);	
		}
	}
	
	private void loginout(){
		LoginExitRequest mpr=new LoginExitRequest();
		mpr.userId=StartApp.getUser_2().userId;
		// onResultSuccess has no LOGIN_OUT case, so a successful logout reply only closes the
		// progress dialog.
		mpr.RequestSequenceId=LOGIN_OUT;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, mpr,this);
	}

	@Override
	/**
	 * 用来捕获返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled. It opens the home screen instead of finishing, so
		// this activity stays in its task. Returning true consumes the key; repeated presses fall
		// through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(Intent.ACTION_MAIN);  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			intent.addCategory(Intent.CATEGORY_HOME);  
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	/**
	 * OK calls the application's exit and then System.exit(0), which ends the process; Cancel only
	 * closes the dialog.
	 */
	private void confirQuit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getResources().getString(R.string.exit_tip))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						((StartApp) getApplication()).exit();
						System.exit(0);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

					}
				});
		builder.create().show();
	}

	/**
	 * The local intent declared in the tv_address case stays in scope for the rest of the switch,
	 * so the cases that assign plain intent use that local. Cases written with this.intent set the
	 * field.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address://点击进入收货地址
			Intent intent = new Intent(this,ShippingAdressActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_user_money: // 点击头像
			intent = new Intent(this, MineInfoActivity.class);
			// The result codes used here (MAKE_BILLT, 10, 30, 80) are matched in onActivityResult;
			// MineInfoActivity and ChargeActivity refresh the profile on result 200, PaymentDetail
			// on 100.
			startActivityForResult(intent, MAKE_BILLT);
			break;
		case R.id.tv_charge:
			intent = new Intent(this, ChargeActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.ll_mine_bank_card:
			this.intent=new Intent(this,PaymentDetail.class);
			startActivityForResult(this.intent, 30);
			break;
		case R.id.ll_mine_scan:
			this.intent=new Intent(this,CaptureActivity.class);
			startActivityForResult(this.intent, 80);
			break;
		case R.id.ll_mine_take_money:
			this.intent=new Intent(this,PullCashDetail.class);
			startActivity(this.intent);
			break;
		case R.id.ll_order_all:
			intent=new Intent(this,OrderManagement.class);
			// Marks the profile as loaded so returning from the order screen does not trigger a
			// refetch in onResume.
			hasUserInfoLoaded=true;
			// The status extra picks the order list: "0" all, then "1", "2" and "3" for the pay,
			// send and receive shortcuts.
			intent.putExtra("status", "0");
			startActivity(intent);
			break;
		case R.id.tv_order_status_pay:
			hasUserInfoLoaded=true;
			intent=new Intent(this,OrderManagement.class);
			intent.putExtra("status", "1");
			startActivity(intent);
			break;
		case R.id.tv_order_status_send:
			intent=new Intent(this,OrderManagement.class);
			hasUserInfoLoaded=true;
			intent.putExtra("status", "2");
			startActivity(intent);
			break;
		case R.id.tv_order_status_get:
			intent=new Intent(this,OrderManagement.class);
			hasUserInfoLoaded=true;
			intent.putExtra("status", "3");
			startActivity(intent);
			break;
		case R.id.tv_detail: //点击进入收入明细
			intent=new Intent(this,IncomeStatementActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_my_bounds: //点击进入我的分红
			intent=new Intent(this,MineBoundsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_safe: //点击进入我的二维码
			String url=StartApp.getUser_2().qrCode;
		    System.err.println("========"+url);
			// With no QR code stored on the user, the tap does nothing.
			if(!TextUtils.isEmpty(url))
			{
				Intent qrCodeIntent = new Intent(this,QrcodeActivity.class);
				qrCodeIntent.putExtra("url", url);
				startActivity(qrCodeIntent);
			}
			break;
		case R.id.tv_about_our:
		     intent=new Intent(this,AboutOurActivity.class);
		     startActivity(intent);
		     break;
		case R.id.tv_clear_cache:
			// The progress dialog stays open until onClearCompleted sees 100 percent.
			showDialog();
			ClearCacheAsynctask cca=new ClearCacheAsynctask(MainPageActivityEx4.this);
			cca.setClearCacheListener(this);
			cca.execute(new Context[0]);
			break;
		case R.id.tv_mine_exit_login:
			confirLogout();
			break;
		default:
			break;
		}
	}

	/**
	 * Dims the window to 0.7 and shows a full-screen focusable popup with the image at url. The
	 * back key, any touch on the popup view, the cancel label and the image each call
	 * dissPopWindow, which restores full alpha.
	 */
	private void showPopWindow(String url) {

		mPopView = getLayoutInflater()
				.inflate(R.layout.act_popwindow_zxing, null, false);

		ImageView tvImg = (ImageView) mPopView.findViewById(R.id.myvp);
		if (tvImg != null) {
			imageLoader.displayImage(url, tvImg, options);
		}
		popWindow = new PopupWindow(mPopView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popWindow.setAnimationStyle(R.style.AnimationFade);
		popWindow.setOutsideTouchable(true);
		popWindow.setOnDismissListener(restoreAlpha);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popWindow.showAtLocation(tvClearCache, Gravity.CENTER, 0, 0);
		mPopView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dissPopWindow();
					}
				}
				return false;
			}
		});
		mPopView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dissPopWindow();
				return false;
			}
		});
		mPopView.findViewById(R.id.tv_good_canel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dissPopWindow();
					}
				});
		mPopView.findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dissPopWindow();
			}
		});
	}

	/**
	 * Acts only while the popup is showing; nulling the field makes a second call a no-op, so the
	 * alpha is reset once.
	 */
	private void dissPopWindow() {
		if (popWindow != null) {
			if (popWindow.isShowing()) {
				popWindow.dismiss();
				popWindow = null;
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 70:
			switch (resultCode) {
			case 200:
				// Starts a new bill. The amount and description are kept for the request and the
				// success message, and the poll counter is reset before the request goes out.
				mTotalMoney = data.getStringExtra("money");
				mDes = data.getStringExtra("des");
				mCountIndex = 0;
				makeBill(data.getStringExtra("result"));
				break;
			default:
				break;	
			}
			break;
		case 10:
			switch (resultCode) {
			case 200:
				getData();
				break;
			default:
				break;			
			}
			break;	
		case MAKE_BILLT:
			switch (resultCode) {
			case 200:
				getData();
				break;
			default:
				break;			
			}
			break;			
		case 99:
			switch (resultCode) {
			case 100:
				getData();
				break;
			default:
				break;			
			}
			break;
		case 30:
			switch (resultCode) {
			case 100:
				getData();
				break;
			default:
				break;
			}
			break;
		case 80://选中二维码
			switch (resultCode) {
			case 200:
				String result=data.getStringExtra("result");
				// The scanned text is first parsed as JSON whose "fans" field is itself a JSON
				// string; its "type" picks the screen to open.
				if (result != null) {
					try {
						JSONObject jo = JSON.parseObject(result);
						if (jo != null) {
							String fans = jo.getString("fans");
							if(fans!=null){
								JSONObject obj = JSON.parseObject(fans);
								// If "type" is missing, the string switch throws a
								// NullPointerException, which the catch below treats as plain
								// scanned text.
								switch (obj.getString("type")) {
								case "erma":
									Intent it = new Intent(MainPageActivityEx4.this,
											FolloweringConfirm.class);
									String tag = obj.getString("tag");
									// Tag "1" passes shop fields and tag "0" passes user fields
									// under the same shopId, shopName and shopImg keys; any other
									// tag opens FolloweringConfirm with no extras.
									if("1".equals(tag)){
										it.putExtra("shopId",
												obj.getString("shopId"));
										it.putExtra("shopName",
												obj.getString("shopName"));
										it.putExtra("tag", tag);
										it.putExtra("shopImg",
												obj.getString("shopImg"));
									}
									else if("0".equals(tag)){
										it.putExtra("shopId",
												obj.getString("userId"));
										it.putExtra("shopName",
												obj.getString("userName"));
										it.putExtra("tag", tag);
										it.putExtra("shopImg",
												obj.getString("userImg"));
									}
									startActivity(it);
									break;
								case "getmoney":						
									intent = new Intent();
									// A money value of "0" opens PaymentConfirm2; any other value,
									// including a missing one, opens PaymentActivity.
									if (!TextUtils.equals("0", obj.getString("money"))) {
										intent.setClass(this, PaymentActivity.class);
									} else {
										intent.setClass(this, PaymentConfirm2.class);
									}
									tag = obj.getString("tag");
									if ("1".equals(tag)) {
										// With tag "1", shopId is filled from userId, not shopId.
										intent.putExtra("shopId",
												obj.getString("userId"));
										intent.putExtra("shopName",
												obj.getString("shopName"));
										intent.putExtra("tag", tag);
										intent.putExtra("shopImg",
												obj.getString("shopImg"));	
										intent.putExtra("verified",
												obj.getString("isChecked"));
										intent.putExtra("money",
												obj.getString("money"));
									} else if ("0".equals(tag)) {
										intent.putExtra("shopId",
												obj.getString("userId"));
										intent.putExtra("shopName",
												obj.getString("userName"));
										intent.putExtra("tag", tag);
										intent.putExtra("shopImg",
												obj.getString("userImg"));
										intent.putExtra("money",
												obj.getString("money"));
									}
									startActivity(intent);
									break;
								case "paymoney":
									 Intent payIntent = new Intent();
									 payIntent.setClass(this, PaymentConfirm2.class);
									 payIntent.putExtra("userPhoto", obj.getString("userPhoto"));
									 payIntent.putExtra("userName", obj.getString("showName"));
									 payIntent.putExtra("verified", obj.getString("isChecked"));
									 payIntent.putExtra("info", obj.getString("info"));
									 payIntent.putExtra("flag", true);
									 startActivity(payIntent);
									break;
								case "bonus":
									break;
								default:
									break;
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
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * OK sends the logout request, calls reLogin, blanks the stored user's password and opens
	 * login with request code 99. Any exception while reading or saving the stored user, such as a
	 * missing entry, is swallowed so that login still opens.
	 */
	private void confirLogout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("确定退出登录？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						loginout();
						BaseActivity.reLogin();
						try {
							User u = (User) DataJavaProvider.getInstance()
									.getSingalConfigData("user");
							u.password = "";
							DataJavaProvider.getInstance().setSingalConfigData(
									"user", u);
						} catch (Exception e) {

						}
						Intent intent = new Intent(MainPageActivityEx4.this, UserLoginActivity.class);
						intent.putExtra("isFromMain", true);
						intent.putExtra("from", 1);
						startActivityForResult(intent, 99);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

					}
				});
		builder.create().show();
	}

	@Override
	public void onNetworkRequest() {
		
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if (response != null && response.result == 1) {
		   switch (response.RequestSequenceId) {
		case GET_USER_INFO:
			hasUserInfoLoaded=true;
			if(response instanceof GetUserInfoResponse){
				GetUserInfoResponse mpr=(GetUserInfoResponse) response;
				tvUserName.setText(mpr.showName);
				if (!TextUtils.isEmpty(mpr.image)) {
					imageLoader.displayImage(mpr.image, ivPhoto, mOptions);
				} else {
					ivPhoto.setImageResource(R.drawable.user_phone);		
				}
				// Copies the reply into StartApp.user, including the qrCode read by the tv_safe
				// tap. Only the photo is also written back to the stored "user" config, and only
				// when that entry is a User.
				StartApp.user.userName=mpr.showName;
				StartApp.user.userPhoto=mpr.image;
				StartApp.user.userSex=mpr.userSex;
				StartApp.user.qrCode=mpr.qrCode;
				Object configData = DataJavaProvider.getInstance().getSingalConfigData("user");
				if (configData != null) {
					if (configData instanceof User) {
						User user = (User) configData;
						user.userPhoto=mpr.image;
						DataJavaProvider.getInstance().setSingalConfigData("user", user);
					}
				}
				// The balance is shown as "易币:" followed by the total, for example "易币:120".
				tvMoney.setText("易币:"+mpr.total);
				scrollview.scrollTo(0, 0);
			}
			break;
		case MAKE_BILL:   //充值转账
			if (response instanceof AddBillsResponse) {
				mRpr = (AddBillsResponse) response;
				// Status "1" means the bill was accepted: its id is stored and polling starts only
				// if no timer is running. Status "0" stops any poll and shows the
				// insufficient-balance popup.
				if ("1".equals(mRpr.addBills.status)) {
					mTid = mRpr.addBills.billsId;
					if (timer == null) {
						doTimertask();
						Toast.makeText(this, "正在等待对方付款确认...",
								Toast.LENGTH_SHORT).show();
					}
				} else if ("0".equals(mRpr.addBills.status)) {
					if(timer!=null){
						timer.cancel();
						timer = null;
					}
					showErrorPopWindow("对方余额不足,收款失败");
				}
			}
			break;
		case GET_PAYMENT_INFO: //支付结果	
			if (response instanceof CheckPaymentStatusResponse) {
				CheckPaymentStatusResponse rpr = (CheckPaymentStatusResponse) response;
				// Status "3" means paid: polling stops, the profile is refetched for the new
				// balance, and the popup shows the amount. For example, mTotalMoney "50" gives
				// "您收到了 50 易币". Status "2" does nothing, so polling continues.
				if ("3".equals(rpr.status.status)) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					} 
					getData();
					showCompletePopWindow("收款成功","您收到了 "+mTotalMoney+" 易币");
				}
				else if("2".equals(rpr.status.status)){
					
				}
			}
			break;
		default:
			break;
		}
	} else if (response != null && response.result == 2) {
		switch (response.RequestSequenceId) {
		case GET_PAYMENT_INFO:
			if (timer != null) {
				timer.cancel();
				timer = null;
			} 
			break;

		default:
			break;
		}
	} else
		Toast.makeText(this, "网络异常，请稍候再试！", Toast.LENGTH_SHORT).show();
}
	
	
	/**
	 * Sends the bill with the user id, amount, optional description and the code from the result
	 * as info, tagged MAKE_BILL; the progress dialog it opens is closed when the reply arrives.
	 */
	private void makeBill(String resultcode) {
		AddBillsRequest ar = new AddBillsRequest();
		ar.userId = StartApp.getUser_2().userId;
		ar.total = mTotalMoney;
		if(!TextUtils.isEmpty(mDes)){
			ar.billsDesc = mDes;
		}
		ar.info = resultcode;
		ar.RequestSequenceId = MAKE_BILL;
		DataJavaProvider.getInstance().getJavaCommonRequest(this,
				ar, this);
		showDialog();
	}

	/**
	 * A daemon timer whose first tick comes after 1000 ms and then every 2000 ms. Together with
	 * the limit in waitPaymentInfo, that allows 61 status requests, and the 62nd tick, about 123
	 * seconds in, stops the timer.
	 */
	private void doTimertask() {
		timer = new Timer(true);
		mTask = new TimerTask() {
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.what = TIME_OUT_MAKE_WATER;
				mHandler.sendMessage(msg);
			}
		};

		timer.schedule(mTask, 1000, 2000);
	}

	@Override
	public void onClearCompleted(int percent) {
		// Intermediate progress values are ignored. At 100 the cache is measured again so the
		// label shows the new size, and the dialog is closed.
		if (percent == 100) {
			new Thread(new GetCacheSizeRunnable(mHander,this)).start();
			dismissDialog();
			Toast.makeText(MainPageActivityEx4.this, R.string.clear_over, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Inner class run on a plain thread. It walks the directory built from external storage plus
	 * /Android/data/<package>/cache/ and sends either the formatted size with GET_OK or the
	 * exception text with GET_NG.
	 */
	public class GetCacheSizeRunnable implements Runnable{
		
		private Handler mHander;
		private Context mContext;
		
		public GetCacheSizeRunnable(Handler hander,Context mContext) {
			this.mHander=hander;
			this.mContext=mContext;
		}
		
		@Override
		public void run() {
				File cacheDir = StorageUtils.getOwnCacheDirectory(mContext,
						Environment.getExternalStorageDirectory()+"/Android/data/"+mContext.getPackageName()+"/cache/");
				try {
					final long size = GetFileSizeUtil.getInstance().getFileSize(cacheDir);
				    final String sizeTxt=GetFileSizeUtil.getInstance().FormetFileSize(size);
				    // The message is obtained from the handler it is sent to, so mHander's
				    // handleMessage on the main thread receives it.
				    Message msg=mHander.obtainMessage();
				    msg.obj=sizeTxt;
				    msg.arg1=GET_OK;
				    mHander.sendMessage(msg);
				} catch (Exception e) {
					Message msg=mHander.obtainMessage();
					msg.obj=e.toString();
					msg.arg1=GET_NG;
					mHander.sendMessage(msg);
					e.printStackTrace();
				}
		}
		
	}
	//等待支付结果
	private void waitPaymentInfo() {
		// Post-increment compares the old value: old values 0 through 60 each send one status
		// request, and at 61 the timer is cancelled and no request is sent.
		if (mCountIndex++>60) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}else {
			CheckPaymentStatusRequest sr=new CheckPaymentStatusRequest();
			sr.billsId= mTid;
			sr.userId=StartApp.getUser_2().userId;
			sr.RequestSequenceId=GET_PAYMENT_INFO;
			DataJavaProvider.getInstance().getJavaCommonRequest(this, sr,this);
		}
		
	}
	
	/**
	 * Full-screen popup dimming the window to 0.3; a touch on it or the OK label calls
	 * dissErrorPopWindow, which restores full alpha. It shares the popwindow field with the error
	 * popup, so a newer popup replaces the reference to an older one.
	 */
	private void showCompletePopWindow(String title,String content) {
		View view = getLayoutInflater().inflate(R.layout.pop_complete, null,
				false);

		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_content)).setText(content);
		((TextView) view.findViewById(R.id.tv_ok)).setText("确定");

		popwindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popwindow.setAnimationStyle(R.style.AnimationFade);
		popwindow.setOutsideTouchable(true);
		popwindow.setOnDismissListener(restoreAlpha);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.3f;
		getWindow().setAttributes(params);
		popwindow.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dissErrorPopWindow();
				return false;
			}
		});

		popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissErrorPopWindow();
				
			}
		});
	}
	
	/**
	 * 验证错误
	 * @param errMsg
	 */
	private void showErrorPopWindow(String errMsg) {
		// Same popup pattern as the success popup, with the fixed title "支付失败" and errMsg as its
		// body; tv_back and any touch on the view call dissErrorPopWindow.
		View view = getLayoutInflater().inflate(R.layout.pop_verif_error, null,
				false);

		((TextView) view.findViewById(R.id.tv_title)).setText("支付失败");
		TextView tvHint = ((TextView) view.findViewById(R.id.tv_content));
		TextView tvCharge = ((TextView) view.findViewById(R.id.tv_charge));

		tvHint.setText(errMsg);
		// INVISIBLE hides the charge button but keeps its space in the layout.
		tvCharge.setVisibility(View.INVISIBLE);

		popwindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popwindow.setAnimationStyle(R.style.AnimationFade);
		popwindow.setOutsideTouchable(true);
		popwindow.setOnDismissListener(restoreAlpha);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.3f;
		getWindow().setAttributes(params);
		popwindow.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dissErrorPopWindow();
				return false;
			}
		});

		popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		tvCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissPopWindow();
				
			}
		});
		view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissErrorPopWindow();
				
			}
		});
	}
	
	/**
	 * Only dismisses while showing; nulling popwindow makes repeated calls from several listeners
	 * a no-op after the first, and full alpha is restored once.
	 */
	private void dissErrorPopWindow() {
		if (popwindow != null) {
			if (popwindow.isShowing()) {
				popwindow.dismiss();
				popwindow = null;
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		}
	}
}
