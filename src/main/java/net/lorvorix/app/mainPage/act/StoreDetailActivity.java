/*
 * Shows one shop's details. The shop id comes from one of two serialized intent extras, picked by
 * the fromNear flag, and one detail request fills a banner pager plus the welfare, coupon,
 * discount, new-goods and activity sections. Every network reply comes back through
 * onResultSuccess, which switches on the RequestSequenceId stored when each request was built:
 * detail load, follow or unfollow, and coupon claim. The follow state in mCollect is set from the
 * detail reply and flipped after each successful bookmark reply, and it decides whether the chat
 * button opens a chat or a follow prompt. A Handler runnable turns the banner every three seconds
 * between onResume and onPause, and both popups share the popwindow field and dissPopWindow.
 */
package net.lorvorix.app.mainPage.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.google.gson.Gson;
import com.lorvorix.distrib.ui.views.HorizontalListView;
import com.lorvorix.distrib.ui.views.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorvorix.distribution.third.onekeyshare.OnekeyShare;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.activity.mine.MineBoundsActivity;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.mainPage.adapter.BasePagerAdapter;
import net.lorvorix.app.mainPage.adapter.CateGoodAdapter;
import net.lorvorix.app.mainPage.adapter.HorizontalCouponAdapter;
import net.lorvorix.app.mainPage.adapter.StoreDiscountAdapter;
import net.lorvorix.app.mainPage.adapter.StoreNewAdapter;
import net.lorvorix.app.mainPage.bean.CatGoodBean;
import net.lorvorix.app.utils.AuthCode;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.SystemUtil;
import net.lorvorix.app.utils.TimeUtil;
import net.lorvorix.data.client.domain.NearActListItem;
import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.client.request.GetBoundRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.Bonus;
import net.lorvorix.data.share.domain.DiscountListItem;
import net.lorvorix.data.share.domain.NewGoodsListItem;
import net.lorvorix.data.share.domain.WelfareListItem;
import net.lorvorix.data.share.request.SetBookmarkRequest;
import net.lorvorix.data.share.request.StoreDetailRequest;
import net.lorvorix.data.share.response.StoreDetatilResponse;

/**
 * One instance handles three kinds of callback: it is the click listener for most views, the page
 * listener for the banner, and the result listener for every request it sends.
 */
public class StoreDetailActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, JavaJsonNetwork.IJavaJsonResultListener {
	/**
	 * Starts with one placeholder slot, so the rotation runnable's modulo is by 1 and not 0 before
	 * any banner loads; initViewPager replaces it with one dot per image.
	 */
	private ImageView[] indicators = new ImageView[1];
	/**
	 * Index of the banner page the runnable last moved to; it wraps by the indicators' length.
	 */
	private int pageIndex = 0;
	private BasePagerAdapter adapter;
	private ViewPager myPager;
	/**
	 * Code that reads the shop id or image uses mNearInfo when isFromNear is set and mShopInfo
	 * otherwise.
	 */
	private ShopNearbyItem mShopInfo;
	private NearActListItem mNearInfo;

	private LinearLayout ovalLayout;
	private List<CatGoodBean> list;
	private HorizontalListView hlvCoupons;
	private CateGoodAdapter gooAdapter;
	private RelativeLayout rlManAct, rlUserAct;
	private MyListView lvNewGoods, lvDisGoods;
	private View mTopSv;
	private RelativeLayout layoutNews;
	private LinearLayout rlTitle;
	private TextView mCollection;
	private TextView tvAllDis, tvAllData;
	private TextView tvManMoney;
	private StoreDiscountAdapter disAdapter;
	private StoreNewAdapter newAdapter;
	private HorizontalCouponAdapter couAdapter;

	/**
	 * Starts as the focus target from the layout; showActWindow later reassigns it to the root of
	 * the activities popup.
	 */
	private View view;
	/**
	 * Created along with the activity, so the banner runnable is posted to the thread that built
	 * the activity.
	 */
	private Handler handler = new Handler();
	private Context context;

	private DisplayImageOptions option;
	private ImageLoader imageLoader;

	/**
	 * When set, getData adds type "1" to the detail request.
	 */
	private boolean isFromAdv = false;
	private boolean isFromNear =false;

	/**
	 * Last detail reply; it stays null until the first successful load, so click handlers test it
	 * before they use the shop name, phone or coordinates.
	 */
	private StoreDetatilResponse mSdr;

	private TextView tvAddress;

	private TextView tvTel;

	private TextView tvIntro;

	private TextView tvWelName;

	private TextView tvWelTime;

	private TextView tvWelNum;

	private ImageView ivWelImg;

	private LinearLayout layoutbottom;

	private RelativeLayout rlAllDis;

	private TextView tvBottomAllActs;

	private ImageView ivManImg;

	private ImageView ivAllImg;

	private TextView tvDisMore;

	private TextView tvNewMore;

	private TextView tvBottomLinkman;

	private TextView tvBottomCollection;

	private LinearLayout layoutWelfare;

	private ImageView ivBack;

	private LinearLayout layoutDis;

	private ImageView ivSlide;

	/**
	 * Holds whichever popup is open, the follow prompt or the activities menu; dissPopWindow
	 * clears it.
	 */
	private PopupWindow popwindow;

	private ImageView ivStoreLogo;

	
	/**
	 * Request sequence ids. Each request stores one, and onResultSuccess switches on it to tell
	 * the replies apart.
	 */
	private static final int DETAIL_INFO = 1;
	private static final int SET_BOOKMARK =	2;
	private static final int GET_BOUND = 3;
	
	/**
	 * Whether the user follows this shop. It is set from the reply's isCollect when logged in and
	 * toggled after each successful bookmark reply. onClick reads it to choose add or cancel and
	 * to decide whether chat may open.
	 */
	private boolean mCollect = false;
	
	private TextView tvWelfareMore;

	private TextView tvManMore;

	private TextView tvCollect;

	private TextView tvSale;

	private TextView tvStoreName;

	/**
	 * Moves the banner one page on and reschedules itself every 3000 ms. With three images and
	 * pageIndex 2, (2 + 1) % 3 wraps to page 0; with the one-slot placeholder it keeps setting
	 * page 0.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (null != myPager) {
				myPager.setCurrentItem(pageIndex = (pageIndex + 1) % indicators.length);
			}
			// Reposting from inside run keeps the loop going until onPause removes the callback.
			handler.postDelayed(this, 3000);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.store_detail);
		// Both extras are read every time; initView and getData then use only the one that
		// isFromNear picks.
		mShopInfo = (ShopNearbyItem) getIntent().getSerializableExtra(
				"shopinfo");
		mNearInfo = (NearActListItem) getIntent().getSerializableExtra(
				"shopName");
		isFromAdv = getIntent().getBooleanExtra("fromAdv", false);
		isFromNear  = getIntent().getBooleanExtra("fromNear",false);
		// ShareSDK is initialised here and again before each share in oneKeyShare.
		ShareSDK.initSDK(this);
		// initView runs first so the views exist when the reply arrives. initData then sets up the
		// image loader that initViewPager and updateUI use, and only after that does it send the
		// request.
		initView();
		initData();

	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		option = Options.getListOptions();
		// Sends the detail request; its reply is handled in onResultSuccess under DETAIL_INFO.
		getData();
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Every request in this class passes this activity as its result listener, and this call
		// on destroy is the matching cancel.
		DataJavaProvider.getInstance().cancelListener(this);
   }

	private void initView() {
		// context is this activity; later callbacks use it to start activities and to look up
		// colours.
		context = this;
		mTopSv = findViewById(R.id.top_sv);
		rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		mCollection = (TextView) findViewById(R.id.tv_bookmark);mCollection.setOnClickListener(this);
		ivBack = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivBack.setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		// isFromNear is already set here because onCreate reads the extras before it calls
		// initView.
		if (isFromNear) {
 			tvTitle.setText(mNearInfo.shopName);
		}else {
			tvTitle.setText(mShopInfo.getShopName());
		}
		ImageView ivShare = (ImageView) findViewById(R.id.iv_share);
		ivShare.setOnClickListener(this);
		ImageView ivMessage = (ImageView) findViewById(R.id.iv_message);
		ivMessage.setOnClickListener(this);
		ivSlide = (ImageView) findViewById(R.id.iv_store_detail_slide);
		myPager = (ViewPager) findViewById(R.id.myvp);
		ViewGroup.LayoutParams lp = myPager.getLayoutParams();
		lp.width = SystemUtil.getScreenWidth(this);
		// The banner fills the screen width and is 41.25 percent as high; on a 1080-pixel-wide
		// screen, 1080 * 4125 / 10000 gives 445 after integer division.
		lp.height = lp.width * 4125 / 10000;

		myPager.setLayoutParams(lp);
		ovalLayout = (LinearLayout) findViewById(R.id.vb);

		initStoreView();

		layoutbottom = (LinearLayout) findViewById(R.id.layout_bottom);
		initBottomView();
	}

	private void initStoreView() {
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvAddress.setOnClickListener(this);
		tvTel = (TextView) findViewById(R.id.tv_phone);
		tvIntro = (TextView) findViewById(R.id.tv_intro);
		// The separate navigation view is hidden, so a route starts from the address text, which
		// shares its click case in onClick.
		findViewById(R.id.navi).setVisibility(View.GONE);
		tvWelName = (TextView) findViewById(R.id.tv_welfare_name);
		tvWelTime = (TextView) findViewById(R.id.tv_welfare_time);
		tvWelNum = (TextView) findViewById(R.id.tv_welfare_num);
		ivWelImg = (ImageView) findViewById(R.id.iv_welfare);
		
		hlvCoupons = (HorizontalListView) findViewById(R.id.hsv_coupons);	
		hlvCoupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Claiming needs a logged-in user with a non-empty userId, since the claim request
				// sends that id.
				if (StartApp.isLogin&& StartApp.user != null && !TextUtils.isEmpty(StartApp.user.userId)) {
					Log.d("lorvorix","position = "+position+",id = "+id);
					// The item comes from couAdapter, which updateUI builds from the reply's bonus
					// list, and only its bonusId goes on to the confirmation dialog.
					confirQuit(((Bonus) couAdapter.getItem(position)).getBonusId());
				}else {
					showToast("亲，请登录后再来领取！");
				}
			}
		});
		
		rlAllDis = (RelativeLayout) findViewById(R.id.rl_all_goods_discount);
		ivAllImg = (ImageView) findViewById(R.id.iv_all_discount);
		tvAllDis = (TextView) findViewById(R.id.tv_discount);
		tvAllData = (TextView) findViewById(R.id.tv_shop_discount_info);
		
		lvDisGoods = (MyListView) findViewById(R.id.lv_dis_goods);
		lvDisGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(StoreDetailActivity.this,WebPageActivity.class);
				// The item is looked up by row id rather than position and may be either item
				// type; only its goods id goes into the intent.
				Object obj = disAdapter.getItem((int)id);
				if (obj instanceof DiscountListItem) {
					intent.putExtra("goodsId", ((DiscountListItem)disAdapter.getItem((int)id)).getGoodId());
				}else if (obj instanceof NewGoodsListItem) {
					intent.putExtra("goodsId", ((NewGoodsListItem)disAdapter.getItem((int)id)).getGoodId());
				}
				// WebPageActivity gets the service base and a local asset page as its start
				// address.
				intent.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
				intent.putExtra("startUrl", "file:///android_asset/widget/html/shopDeta_win.html");
				startActivity(intent);
				// Of the two goods lists, only this one sets a slide transition.
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		
		tvDisMore= (TextView) findViewById(R.id.tv_dis_more);
		tvDisMore.setOnClickListener(this);
		rlUserAct = (RelativeLayout) findViewById(R.id.rl_act);
		rlUserAct.setOnClickListener(this);
		rlManAct = (RelativeLayout) findViewById(R.id.rl_man_act);
		rlManAct.setOnClickListener(this);
	
		lvNewGoods = (MyListView) findViewById(R.id.lv_new_good);
		lvNewGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StoreDetailActivity.this,WebPageActivity.class);
				// Same lookup as the discount list, by row id and for either item type, but
				// against newAdapter.
				Object obj = newAdapter.getItem((int)id);
				if (obj instanceof DiscountListItem) {
					intent.putExtra("goodsId", ((DiscountListItem)newAdapter.getItem((int)id)).getGoodId());
				}else if (obj instanceof NewGoodsListItem) {
					intent.putExtra("goodsId", ((NewGoodsListItem)newAdapter.getItem((int)id)).getGoodId());
				}
				intent.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
				intent.putExtra("startUrl", "file:///android_asset/widget/html/shopDeta_win.html");
				context.startActivity(intent);
			}
		});
		
		tvNewMore = (TextView) findViewById(R.id.tv_new_more);
		tvNewMore.setOnClickListener(this);

		layoutWelfare = (LinearLayout) findViewById(R.id.layout_welfare);
		tvWelfareMore= (TextView) findViewById(R.id.tv_welfare_more);
		tvWelfareMore.setOnClickListener(this);
		
		
		layoutDis = (LinearLayout) findViewById(R.id.layout_discount);
	    layoutNews = (RelativeLayout) findViewById(R.id.layout_new_goods);

	  	// Plain view that takes focus when the details load.
	  	view = findViewById(R.id.view);
	}

	private void initBottomView() {
		// The three bottom-bar buttons handle follow, the activities menu and chat, all in
		// onClick.
		tvBottomCollection = (TextView) layoutbottom
				.findViewById(R.id.tv_bottom_left);
		tvBottomCollection.setOnClickListener(this);
		tvBottomAllActs = (TextView) layoutbottom
				.findViewById(R.id.tv_bottom_middle);
		tvBottomAllActs.setOnClickListener(this);

		tvBottomLinkman = (TextView) layoutbottom
				.findViewById(R.id.tv_bottom_right);
		tvBottomLinkman.setOnClickListener(this);
	}

	/**
	 * Rounds to the nearest pixel: 5 dip at density 1.5 gives 7.5 + 0.5 = 8.0, which truncates to
	 * 8.
	 */
	private int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	private void initViewPager(List<String> urls) {
		// Builds one ImageView per URL; the loader fills each one as its image arrives.
		List<View> mData = new ArrayList<View>();
		for (String url : urls) {
			ImageView iv = new ImageView(this);
			imageLoader.displayImage(url, iv, option);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mData.add(iv);
		}
		// The indicators are rebuilt to match the image count, so the runnable's modulo and
		// onPageSelected use the new length.
		indicators = new ImageView[urls.size()];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(context);
			LinearLayout.LayoutParams lp;
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
			indicators[i].setLayoutParams(lp);
			indicators[i].setBackgroundResource(R.drawable.indicators_default);
			// The first dot starts highlighted to match page 0, which is set below.
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.indicators_now);
			}
			ovalLayout.addView(indicators[i]);
		}
		adapter = new BasePagerAdapter(mData);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
		// Page changes drive the dot highlighting in onPageSelected.
		myPager.setOnPageChangeListener(this);
	}

	private void getData() {
		// The progress dialog stays up until onResultSuccess dismisses it.
		showDialog();
		StoreDetailRequest sdr = new StoreDetailRequest();
		if (isFromNear) {
			// The shop id is sent as a string built from the source's id.
			sdr.shopId = ""+mNearInfo.shopId;
		}else {
			sdr.shopId = ""+mShopInfo.getShopId();
		}
		
		if (isFromAdv) {
			sdr.type = "1";
		}
		if (StartApp.user != null && !TextUtils.isEmpty(StartApp.user.userId)) {
			sdr.userId = StartApp.user.userId;
		}else {
			// A request with no logged-in user id sends "-1".
			sdr.userId = "-1";
		}
		sdr.RequestSequenceId = DETAIL_INFO;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, sdr, this);
	}

	@Override
	public void onPause() {
		// Stops the banner rotation while the activity is not in front.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Restarts the rotation 3000 ms after each resume. onPause removes it again, so one copy
		// is queued per visible period.
		handler.postDelayed(runnable, 3000);
		super.onResume();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// On each pass the selected dot gets the current drawable and every other dot the default,
		// so exactly one dot shows as current. With three dots and position 1, dots 0 and 2 get
		// the default.
		for (int i = 0; i < indicators.length; i++) {
			indicators[position].setBackgroundResource(R.drawable.indicators_now);
			if (position != i) {
				indicators[i].setBackgroundResource(R.drawable.indicators_default);
			}
		}

	}

	@Override
	public void onNetworkRequest() {
		
	}


	@Override
	public void onResultSuccess(JavaCommonResponse resp) {
		// The dialog is dismissed before the result is checked, so it also closes on failure.
		dismissDialog();
		// A result of 1 means success. Otherwise a non-empty ErrCode is mapped to a message
		// through StartApp.exceptionCode, and a generic failure toast is the fallback.
		if (resp != null&& resp.result == 1) {
			switch (resp.RequestSequenceId) {
			case DETAIL_INFO:
				// The cast follows from the sequence id, which only getData sets to DETAIL_INFO.
				StoreDetatilResponse sdr = (StoreDetatilResponse) resp;
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
				// With no images the pager is hidden and the static image is shown instead, and
				// the indicators keep their one placeholder slot.
				if (sdr.shopImg == null||sdr.shopImg.size() == 0) {
					myPager.setVisibility(View.GONE);
					ivSlide.setVisibility(View.VISIBLE);
				}else {
					initViewPager(sdr.shopImg);
				}
				// The scroll area becomes visible only if updateUI finishes without a
				// ParseException.
				try {
					updateUI(sdr);
					mTopSv.setVisibility(View.VISIBLE);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case SET_BOOKMARK:
				// The reply does not carry the new state. It comes from flipping mCollect, which
				// chose add or cancel when the request was built; attention() always sends add.
				if (mCollect) {
					mCollect = false;
					mCollection.setText("+关注");
					mCollection.setBackgroundResource(R.drawable.btn_border_green_round_15);
					mCollection.setTextColor(context.getResources().getColor(R.color.light_red));
					tvBottomCollection.setText("+关注");
					tvBottomCollection.setTextColor(context.getResources().getColor(R.color.light_red));
					Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
					
					// Both branches set result code 200 for the activity that started this one.
					setResult(200);
					
				} else {
					mCollect = true;
					mCollection.setText("已关注");
					Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
					mCollection.setBackgroundResource(R.drawable.btn_border_gray_round_15);
					mCollection.setTextColor(context.getResources().getColor(R.color.light_gray_hint));
					tvBottomCollection.setText("已关注");
					tvBottomCollection.setTextColor(context.getResources().getColor(R.color.light_gray_hint));
					setResult(200);
				}
				break;
			case GET_BOUND:
				// A successful claim opens the user's coupon list.
				showToast("领取成功");
				Intent intent = new Intent(StoreDetailActivity.this, MineBoundsActivity.class);
				startActivity(intent);
				break;
			}
		}else if (resp != null && !TextUtils.isEmpty(resp.ErrCode)) {
			showToast(StartApp.exceptionCode.get(resp.ErrCode));
		}else {
			showToast("操作失败");
		}
	}



	private void updateUI(StoreDetatilResponse sdr) throws ParseException {
		// Kept for click handlers that need the shop name, phone, coordinates and login name.
		mSdr = sdr;
		tvIntro.setText(sdr.shopInfo);
		// The follow state comes from isCollect only when logged in, and 0 means not followed.
		// When logged out, both buttons show the follow label and mCollect is left as it was.
		if (StartApp.isLogin ) {
			if (mSdr.isCollect==0) {
				tvBottomCollection.setText("+关注");
				tvBottomCollection.setTextColor(context.getResources().getColor(R.color.light_red));
				mCollection.setText("+关注");
				mCollection.setBackgroundResource(R.drawable.btn_border_green_round_15);
				mCollection.setTextColor(context.getResources().getColor(R.color.light_red));
			
				mCollect = false;
			}else {
				tvBottomCollection.setText("已关注");
				tvBottomCollection.setTextColor(context.getResources().getColor(R.color.light_gray_hint));
				mCollection.setText("已关注");
				mCollection.setBackgroundResource(R.drawable.btn_border_gray_round_15);
				mCollection.setTextColor(context.getResources().getColor(R.color.light_gray_hint));
				
				mCollect = true;
			}
		}else {
			tvBottomCollection.setText("+关注");
			tvBottomCollection.setTextColor(context.getResources().getColor(R.color.light_red));
			mCollection.setText("+关注");
			mCollection.setBackgroundResource(R.drawable.btn_border_green_round_15);
			mCollection.setTextColor(context.getResources().getColor(R.color.light_red));
		}
		tvAddress.setText(sdr.shopaddress);
		tvTel.setText(sdr.shopphone);
		// The phone listener is set only once details have loaded, so tapping the number earlier
		// does nothing.
		tvTel.setOnClickListener(this);

		// Only the first welfare item is shown; the section hides when the list is empty or its
		// first entry is null.
		if (sdr.welfares.size() == 0||sdr.welfares.get(0) ==null) {
			layoutWelfare.setVisibility(View.GONE);
		}else {
			WelfareListItem item = sdr.welfares.get(0);
			ViewGroup.LayoutParams lp = ivWelImg.getLayoutParams();
			lp.width = SystemUtil.getScreenWidth(this);
			// The image is 3/5 as high as the screen is wide, so 1080 pixels wide gives 648 high.
			lp.height = lp.width * 3 / 5;
			ivWelImg.setLayoutParams(lp);
			imageLoader.displayImage(item.getImgSrc(), ivWelImg,option);
			tvWelName.setText(item.getName());
			tvWelNum.setText("共"+item.getNums()+"份,"+"先到先得，送完为止");
			try {
				// A failed date conversion is caught here and leaves the end-time text as it was.
				tvWelTime.setText("截止到:"+TimeUtil.timeStamp2Date(item.getEndTime(), "yyyy年MM月dd日")+"结束");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The more link is made INVISIBLE rather than GONE, so it keeps its space.
			if (sdr.hasMoreWelfare) {
				tvWelfareMore.setVisibility(View.VISIBLE);
			}else {
				tvWelfareMore.setVisibility(View.INVISIBLE);
			}
		}

		// The coupon strip hides when there are no coupons, and couAdapter is only built when
		// there are some.
		if (sdr.bonus.size() == 0) {
			hlvCoupons.setVisibility(View.GONE);
		}else {
			hlvCoupons.setVisibility(View.VISIBLE);
			couAdapter = new HorizontalCouponAdapter(this,sdr.bonus,sdr.shopname);
			hlvCoupons.setAdapter(couAdapter);
		}
		if (sdr.discounts.size() == 0) {
				layoutDis.setVisibility(View.GONE);
				rlAllDis.setVisibility(View.GONE);
				lvDisGoods.setVisibility(View.GONE);
		}else {
			// The first discount's type decides the layout. Type "1" shows the list of discounted
			// goods; any other type shows one whole-shop discount card built from the first item.
			if ("1".equals(sdr.discounts.get(0).getDsctType())) {
				disAdapter =new StoreDiscountAdapter(this,sdr.discounts);
				lvDisGoods.setAdapter(disAdapter);
				lvDisGoods.setVisibility(View.VISIBLE);
				rlAllDis.setVisibility(View.GONE);
				if (sdr.hasMoreDiscount) {
					tvDisMore.setVisibility(View.VISIBLE);
				}else{
					tvDisMore.setVisibility(View.GONE);
				}
			}else {
				lvDisGoods.setVisibility(View.GONE);
				rlAllDis.setVisibility(View.VISIBLE);
				DiscountListItem	it = sdr.discounts.get(0);
				imageLoader.displayImage(it.getGoodsImg(), ivAllImg,option);
				int dis = 0;
				try {
					// The discount is read as a fraction and shown in tenths, truncated: "0.8"
					// gives 8, and a value that fails to parse leaves 0.
					dis = (int)(Double.valueOf(it.getDiscount())*10);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The card text is the start~end date range followed by the shop name and the
				// discount, while tvAllDis shows the discount alone.
				String txt = TimeUtil.timeStamp2Date(it.getStartTime(), "MM月dd日")+"~"+TimeUtil.timeStamp2Date(it.getEndTime(), "MM月dd日");
				txt += sdr.shopname+"全部"+dis+"折";
				tvAllData.setText(txt);
				tvAllDis.setText(dis+"折");
				
				if (sdr.hasMoreDiscount) {
					tvDisMore.setVisibility(View.GONE);
				}else{
					tvDisMore.setVisibility(View.GONE);
				}
			}
		}
	
		// The new-goods section hides when the list is empty; otherwise its more link follows
		// hasMoreShops.
		if ( sdr.newshops.size() == 0) {
			layoutNews.setVisibility(View.GONE);
			lvNewGoods.setVisibility(View.GONE);
			tvNewMore.setVisibility(View.GONE);
		} else {
			newAdapter = new StoreNewAdapter(this,sdr.newshops);
			lvNewGoods.setAdapter(newAdapter);
			lvNewGoods.setVisibility(View.VISIBLE);
			if (sdr.hasMoreShops) {
				tvNewMore.setVisibility(View.VISIBLE);
			}else{
				tvNewMore.setVisibility(View.GONE);
			}
		}
		// The two activity rows show only when the reply's flags say the shop has such activities.
		if (sdr.hasManAct) {
			rlManAct.setVisibility(View.VISIBLE);
		}else {
			rlManAct.setVisibility(View.GONE);
		}
		if (sdr.hasUserAct) {
			rlUserAct.setVisibility(View.VISIBLE);
		}else {
			rlUserAct.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Several ids share a case because the same action can be reached from the page and from
		// the activities popup opened by the bottom middle button.
		switch (v.getId()) {
		case R.id.tv_address:
		case R.id.navi:
			// The route starts from the "lat"/"lng" settings values and ends at the shop's
			// coordinates. It runs only after details have loaded and both points have coordinates.
			if (mSdr!= null && !TextUtils.isEmpty(mSdr.lat) && !TextUtils.isEmpty(mSdr.lng)) {
				String lat = DataJavaProvider.getInstance().getSettingsValue("lat");
				String lng =  DataJavaProvider.getInstance().getSettingsValue("lng");
				if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
					startRoutePlanWalking(lat, lng,mSdr.lat,mSdr.lng,mSdr.shopname);
				}
			}
			break;
		case R.id.iv_title_back:
			finish();
			break;

		case R.id.tv_phone:
			// Opens the dialer with the number filled in. The intent carries NEW_TASK, and nothing
			// happens without a loaded phone number.
			if (mSdr != null && !TextUtils.isEmpty(mSdr.shopphone)) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("tel:" + mSdr.shopphone));
				context.startActivity(intent);
				
			}
			break;

		case R.id.iv_share:
			// Sharing needs the loaded details as well as a shop source, since the share text uses
			// the shop name and intro.
			if ((mShopInfo != null || mNearInfo != null) && mSdr != null) {
				oneKeyShare();
			}
			break;


		case R.id.tv_all_goods:
		case R.id.tv_new_more:
			// Closes the activities popup first in case the click came from it; dissPopWindow does
			// nothing when no popup is showing.
			dissPopWindow();
			if (mSdr != null) {
				Intent intent2 = new Intent(this, GoodsList.class);
				intent2.putExtra("type", "newgoods");
				if (isFromNear) {
					intent2.putExtra("shopid", mNearInfo.shopId);
				}else {
					intent2.putExtra("shopid", mShopInfo.getShopId());
				}
				context.startActivity(intent2);
			}
			break;
		
		case R.id.tv_welfares:
		case R.id.tv_welfare_more:
			dissPopWindow();
			// The welfare list opens only if the reply said there are more welfares.
			if (mSdr != null && mSdr.hasMoreWelfare){
				Intent intent2 = new Intent(this, MoreWelfareListActivity.class);
				if (isFromNear) {
					intent2.putExtra("shopid", mNearInfo.shopId);
				}else {
					intent2.putExtra("shopid", mShopInfo.getShopId());
				}
				startActivity(intent2);
			}
			
			break;
		case R.id.tv_flashes:
		case R.id.tv_dis_more:
			dissPopWindow();
			if (mSdr != null) {
				Intent intent2 = new Intent(this, GoodsList.class);
				intent2.putExtra("type", "discount");
				if (isFromNear) {
					intent2.putExtra("shopid", mNearInfo.shopId);
				}else {
					intent2.putExtra("shopid", mShopInfo.getShopId());
				}
				context.startActivity(intent2);
			}
			
			break;
		case R.id.tv_members:
		case R.id.rl_act:
			dissPopWindow();
			// This case and the next do not wait for details; they need only the shop id from the
			// intent.
			Intent	intent9 = new Intent(this, MoreActUserActivity.class);
			if (isFromNear) {
				intent9.putExtra("shopid", mNearInfo.shopId);
			}else {
				intent9.putExtra("shopid", mShopInfo.getShopId());
			}
			startActivity(intent9);
			break;
		case R.id.tv_act_mans:   
		case R.id.rl_man_act:
			dissPopWindow();
			Intent	intent7 = new Intent(this, MoreActManActivity.class);
			if (isFromNear) {
				intent7.putExtra("shopid", mNearInfo.shopId);
			}else {
				intent7.putExtra("shopid", mShopInfo.getShopId());
			}
			startActivity(intent7);
			break;
		case R.id.tv_bottom_left:
		case R.id.tv_bookmark:
				// Logged-in users send add or cancel based on mCollect, and anyone else is sent to
				// login with no request made.
				if (StartApp.user != null && StartApp.isLogin ) {
					SetBookmarkRequest sbr = new SetBookmarkRequest();
					if (mCollect) {
						sbr.setHandle("cancel");
					}else {
						sbr.setHandle("add");
					}
					showDialog();
					if (isFromNear) {
						sbr.setOwnerId(""+mNearInfo.shopId);
					}else {
						sbr.setOwnerId(""+mShopInfo.getShopId());
					}
					sbr.userId = StartApp.user.userId;

					// Owner tag "1" is used on both bookmark paths, here and in attention().
					sbr.setOwnerTag("1");
					sbr.RequestSequenceId = SET_BOOKMARK;
					DataJavaProvider.getInstance().getJavaCommonRequest(this, sbr, this);
				}else {
					Intent it = new Intent(this,UserLoginActivity.class);
					startActivity(it);
				}
			
			break;

		case R.id.tv_bottom_middle:
			showActWindow();
			break;
		case R.id.tv_bottom_right:
		case R.id.iv_message:
			// With no shop source, it only logs and opens nothing.
			if (mShopInfo == null && mNearInfo == null) {
				Log.d("lorvorix","出现异常");
			}else {
				if (StartApp.isLogin ) {
					// Chat opens only for a followed shop; otherwise the follow prompt appears.
					if (mCollect) {
						Intent it = new Intent(context,DistributionChatActivity.class);
						it.putExtra("type", "1");
						it.putExtra("userName", mSdr.shopname);
						it.putExtra("loginName", mSdr.loginName);
						if (isFromNear) {
							it.putExtra("userId", mNearInfo.shopId);
							it.putExtra("userPhoto", mNearInfo.shopImg);
						}else {
							it.putExtra("userId", mShopInfo.getShopId());
							it.putExtra("userPhoto", mShopInfo.getShopImg());
						}
						context.startActivity(it);
					}else {
						showPopWindow();
					}
				}else {
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	  
	private void oneKeyShare() {
		// The encoded shop id is appended to this base link.
		String shareUrl ="http://app.example/index.php/App/Webservice/shopShare/action/android/code/";
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// SSO is turned off when authorizing a share platform.
		oks.disableSSOWhenAuthorize();
		Map<String,String> share = new HashMap<String,String>();
		if (isFromNear) {
			share.put("shopId", ""+mNearInfo.shopId);
		}else {
			share.put("shopId", ""+mShopInfo.getShopId());
		}
		// The shop goes in the link's code, encoded as the old API encodes its requests.
		shareUrl += AuthCode.encodeAgain(new Gson().toJson(share), DataProvider.KEY);
		
		// The title link, page link and site link all use the same share URL, and the image is the
		// shop picture from whichever intent extra was used.
		oks.setTitle("");
		oks.setTitleUrl(shareUrl);
		oks.setText(mSdr.shopname + "优惠信息都在这了，扫码获取 !");
		if (isFromNear) {
			oks.setImageUrl(mNearInfo.shopImg);
		}else {
			oks.setImageUrl(mShopInfo.getShopImg());
		}
		oks.setUrl(shareUrl);
		oks.setComment(mSdr.shopInfo);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);
		oks.show(this);

	}
	
	private void showPopWindow() {
		// A new full-screen popup is inflated each time the prompt is shown.
		View view = getLayoutInflater().inflate(R.layout.pop_dialog, null,false);
		popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
		TextView tvPlace = (TextView) view.findViewById(R.id.tv_title);
		tvPlace.setText("您还未关注该商户，未关注不能聊天，是否关注？");
		popwindow.setAnimationStyle(R.style.AnimationFade);
		popwindow.setOutsideTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		// Dims the activity behind the popup. The dismiss listener restores alpha to 1 however the
		// popup is closed.
		params.alpha = 0.3f;
		getWindow().setAttributes(params);
		popwindow.setOutsideTouchable(true);
		popwindow.setOnDismissListener(restoreAlpha);
		// A touch that reaches the root view, such as one outside the buttons, closes the popup.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent even) {
				dissPopWindow();
				return false;
			}
		});
		popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		tvCancel.setText("取消");
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dissPopWindow();
			}
		});
		
		TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ok);
		tvEnsure.setText("关注");
		tvEnsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissPopWindow();
				// Following starts through attention() only after the popup has closed.
				StoreDetailActivity.this.attention();
			}
		});
	}

	/**
	 * Always sends add, unlike the toggle in onClick, and marks the request with request_method 4.
	 * It reads StartApp.user.userId, relying on the login check that onClick made before showing
	 * the prompt.
	 */
	private void attention() {
		SetBookmarkRequest sbr = new SetBookmarkRequest();
		sbr.setHandle("add");
		showDialog();
		if (isFromNear) {
			sbr.setOwnerId(""+mNearInfo.shopId);
		}else {
			sbr.setOwnerId(""+mShopInfo.getShopId());
		}
		
		sbr.setOwnerTag("1");
		sbr.userId = StartApp.user.userId;
		sbr.RequestSequenceId = SET_BOOKMARK;
		sbr.request_method = 4;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, sbr, this);
	}


	private void showActWindow() {
		// Any earlier popup reference is dropped before the new one is created.
		if (popwindow != null) {
			popwindow = null;
		}
		view = LayoutInflater.from(this).inflate(R.layout.pop_all_activities,null);
		popwindow = new PopupWindow(view,  ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		// measure(0, 0) passes unspecified specs, so the content reports its natural size before
		// it is shown.
		view.measure(0, 0);
		view.getMeasuredWidth();
		int popupHeight = view.getMeasuredHeight();
		int[] location = new int[2];
		// The menu items route back to onClick, which closes this popup and opens the matching
		// list.
		view.findViewById(R.id.tv_all_goods).setOnClickListener(this);
		view.findViewById(R.id.tv_welfares).setOnClickListener(this);
		view.findViewById(R.id.tv_flashes).setOnClickListener(this);
		view.findViewById(R.id.tv_members).setOnClickListener(this);
		view.findViewById(R.id.tv_act_mans).setOnClickListener(this);
		popwindow.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				dissPopWindow();
				return false;
			}
		});
		tvBottomAllActs.getLocationOnScreen(location);
		// The popup's top is placed popupHeight above the button's top so it sits over the bottom
		// bar: a button at y 1800 and a popup 600 high put it at y 1200.
		popwindow.showAtLocation(tvBottomAllActs, Gravity.NO_GRAVITY, location[0],location[1]- popupHeight);

	}

	
	public void startRoutePlanWalking(String myLat,String myLon, String toLat, String toLon,String shopName) {
		// The coordinates arrive as strings and are parsed to doubles here.
		LatLng   ptStart = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
		LatLng   ptEnd =  new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));
		RouteParaOption para = new RouteParaOption().startPoint(ptStart).startName("我的位置").endPoint(ptEnd).endName(shopName);
		try {
			// If Baidu Map cannot be opened, the error is caught and a toast is shown.
			BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, context);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("无法打开百度地图");

		}
	}

	private void dissPopWindow() {
		// Only a popup that is showing gets dismissed. The reference is then cleared and the
		// window alpha set back to 1, undoing the dimming from showPopWindow.
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
			popwindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes(); 
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * Asks for confirmation before claiming. The coupon's bonusId is sent, and a successful claim
	 * then opens the user's coupon list.
	 */
	private void confirQuit(final String bonusId) {
		// Nothing is sent unless the user confirms, and the cancel button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定领取？")
		.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						// The progress dialog is dismissed in onResultSuccess when the claim reply
						// arrives.
						showDialog();
						
						GetBoundRequest gbr = new GetBoundRequest();
						
						// The coupon click listener checked login before this dialog opened, so
						// the user is set here.
						gbr.userId = StartApp.user.userId;
						gbr.bonusId = bonusId;
						gbr.RequestSequenceId = GET_BOUND;
						DataJavaProvider.getInstance().getJavaCommonRequest(context, gbr, StoreDetailActivity.this);
					}
				})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
