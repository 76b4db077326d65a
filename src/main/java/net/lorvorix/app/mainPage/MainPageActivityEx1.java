/*
 * Runs a home screen with a rotating ad pager, shortcut tiles for shop categories, and one list
 * that three tabs switch between nearby activities, recommended shops and nearby shops. Location
 * settings (gpsmode, city, lng, lat, address) are read from and written to DataJavaProvider.
 * Network requests go through DataJavaProvider with this activity as listener, each tagged with a
 * RequestSequenceId that onResultSuccess switches on. The location listener, the city picker
 * result and the place lookup all update those settings and then call GetAds. GetAds restarts a
 * ten-minute timer whose ticks reach mHandler and call GetAds again, while a separate Handler
 * runnable advances the ad pager every three seconds between onResume and onPause.
 */
package net.lorvorix.app.mainPage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lorvorix.app.mainPage.adapter.TypeListAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.adapter.AdAdapter;
import net.lorvorix.app.adapter.NearbyFavorableAdapter;
import net.lorvorix.app.adapter.TypeAdapter;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.PlaceList;
import net.lorvorix.app.bean.ShopType;
import net.lorvorix.app.data.json.ShopItem;
import net.lorvorix.app.mainPage.act.BiaduLbsCAddressSelect;
import net.lorvorix.app.mainPage.act.HomeTypeList;
import net.lorvorix.app.mainPage.act.SearchByKey;
import net.lorvorix.app.mainPage.act.ShopTypeList;
import net.lorvorix.app.mainPage.views.xlistview.MyXListView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.SystemUtil;
import net.lorvorix.data.client.domain.AdvTopItem;
import net.lorvorix.data.client.domain.NearActListItem;
import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.client.request.GetIndexImgTopRequest;
import net.lorvorix.data.client.request.GetNearbyActRequest;
import net.lorvorix.data.client.request.GetShopsEhFeatureRequest;
import net.lorvorix.data.client.request.GetShopsEhRequest;
import net.lorvorix.data.client.request.SearchKeywordsExRequest;
import net.lorvorix.data.client.response.GetIndexImgResponse;
import net.lorvorix.data.client.response.GetIndexImgTopResponse;
import net.lorvorix.data.client.response.GetNearbyActResponse;
import net.lorvorix.data.client.response.GetShopsEhResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ShopTypeBean;
import net.lorvorix.data.share.request.GetShopTypeListRequest;

/**
 * The activity is its own click, network-result, list-refresh and item-click listener, so one
 * onResultSuccess receives every reply and the GET_ request codes below must stay distinct.
 */
public class MainPageActivityEx1 extends BaseActivity implements
		View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener,
		MyXListView.IXListViewListener, AdapterView.OnItemClickListener {

	// 网络交互返回码
	public static final int GET_ADV_INFO = 0;// 获取首页广告图信息

	public static final int GET_SHOP_LIST = 1;// 获取店铺列表信息

	public static final int GET_WHEEL_LIST_DATA = 2;// 获取优惠信息

	private static final int GET_SHOP_TYPE = 3;// 获取店铺的分类

	private static final int GET_NEAR_ACT = 4;// 获取附近活动
	private static final int GET_LBS_PLACE = 5;// 地点转化成坐标

	/**
	 * Replies to this code are drawn the same way as GET_SHOP_LIST replies, provided they arrive
	 * as GetShopsEhResponse.
	 */
	public static final int GET_SHOP_LIST_FEATURE = 6;// 获取推荐店铺列表信息

	private PullToRefreshScrollView pl_scrollVeiw;// 根视图（用于下拉刷新）
	private MyXListView mRootLL;// 根视图
	private ViewPager adViewpager;

	private AdAdapter adapter;

	private TextView mTvTitle;// 标题栏文字

	private ImageLoader imageLoader;
	private DisplayImageOptions option;
	private LinearLayout ovalLayout;
	private TextView tvOne, tvTwo, tvThree;
	/**
	 * Holds "1", "2" or "3" for the selected tab; onCreate and the tab clicks set it.
	 */
	private String tag;
	/**
	 * The auto-play runnable pre-increments this counter. setAdvPagerInfo does not reset it, so
	 * after a reload the rotation continues from the old count modulo the new ad count.
	 */
	private int pageIndex = 0;

	// *******百度地图
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * True when the title and settings should follow the device location. In that mode logMsg
	 * saves each fix; otherwise logMsg compares the fix's city with the stored one.
	 */
	private boolean mGpsMode;

	/**
	 * Starts with length one so the modulo in the auto-play runnable has a non-zero divisor before
	 * any ads arrive; setAdvPagerInfo replaces it with one dot per ad.
	 */
	private ImageView[] indicators = new ImageView[1];

	// 自动播放
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Skips the page change while the pager or dots are missing but still reschedules
			// itself, so the loop keeps running until onPause removes it.
			if (adViewpager == null || indicators == null) {
			} else {
				// Pre-increment, then modulo: with pageIndex 4 and 3 dots the pager moves to page
				// 5 % 3 = 2.
				adViewpager.setCurrentItem(++pageIndex % indicators.length);
			}
			// Reposts on the same handler every 3000 ms. onResume starts this chain and onPause
			// removes it, so it runs only while the activity is in the foreground.
			handler.postDelayed(this, 3 * 1000);
		}
	};
	/**
	 * Created with the activity on the UI thread, so the runnable and its pager updates run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Set only when no gpsmode setting exists yet. logMsg then requests ads right after saving the
	 * first fix, because initData skipped GetAds in that case.
	 */
	private boolean mFirstTime = false;

	// *****************************
	private ArrayList<ShopType> shopLocalList = new ArrayList<ShopType>();

	// ----------------------

	private List<ShopTypeBean> mShopTypeList = null;// 店铺分类数据
	/**
	 * Each nearby-activity page replaces this list rather than adding to it, so the list shows one
	 * page at a time.
	 */
	private List<NearActListItem> mNearActList = null;// 附近活动数据

	/**
	 * mPage is the page sent in the next nearby-activity request. The paging branches of
	 * onResultSuccess use hasNext to decide whether load-more stays enabled.
	 */
	private int mPage = 1;// 当前页码
	private int mNextPage = 1;// 如果是1可以说明只有一页
	/**
	 * Mode used when a nearby-activity reply arrives. It starts as NORMAL, onLoadMore sets it to
	 * MORE, and it stays MORE for later requests, including clicks on the first tab.
	 */
	private int op = NORMAL;
	/**
	 * These share numbers with the GET_ codes but are only compared against op, so the two sets do
	 * not clash.
	 */
	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int NORMAL = 3;

	private DisplayImageOptions mOptions;// 图片加载选项

	private ViewPager mViewPager;
	private ImageView[] mTypeTips;
	private ViewGroup mTypeTipGroup;
	private TypeAdapter mTypeAdadapter;
	/**
	 * Records the stored city at the moment the picker opens.
	 */
	private String mLastCity;

	// timer Task
	private Timer timer;
	private TimerTask mTask;
	private ImageLoader mImageLoader;
	private LinearLayout lv_type_pager;

	/**
	 * The TimerTask runs on the Timer's background thread and sends what 2 here, so GetAds and its
	 * dialog run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:// 定时刷新广告
				GetAds();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_home);

		// Seeds the cached category list before any views are built.
		saveShopType();

		// Must run before slideMoveto and initData, because both use the views it looks up.
		initView();
		// Highlights the first tab to match tag "1" and the nearby-activity list requested below.
		slideMoveto(0);
		tag = "1";

		// May call GetAds at once, depending on the stored gpsmode, and starts the location
		// service.
		initData();

		makeShopList();

		// First page request; op is still NORMAL here, so any non-null list is accepted.
		getNearbyActList();

	}

	public void onPause() {
		// Stops the ad rotation; without this the runnable would keep posting while the activity
		// is off screen.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	public void onResume() {
		// Starts the rotation after 3 s. Because onPause removes every pending post of the
		// runnable, pause/resume cycles leave at most one chain queued.
		handler.postDelayed(runnable, 3 * 1000);
		super.onResume();
	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		option = Options.getListOptions();
		pl_scrollVeiw.getLoadingLayoutProxy().setLastUpdatedLabel("");
		pl_scrollVeiw.getLoadingLayoutProxy().setPullLabel("正在努力加载中...");
		pl_scrollVeiw.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载中...");
		pl_scrollVeiw.getLoadingLayoutProxy().setReleaseLabel("松开立刻刷新");
		// Only pulling from the top is allowed, and that pull reloads the ads.
		pl_scrollVeiw.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pl_scrollVeiw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				GetAds();

				// The pull is marked complete as soon as the request is sent, not when the reply
				// arrives.
				pl_scrollVeiw.onRefreshComplete();
			}
		});
		mImageLoader = ImageLoader.getInstance();
		mOptions = Options.getListOptions();

		// **********
		if ("1".equals(DataJavaProvider.getInstance().getSettingsValue(
				"gpsmode"))) {
			// A non-empty stored "lng" value means a coordinate was saved earlier.
			String lat = DataJavaProvider.getInstance()
					.getSettingsValue("lng");
			if ((!TextUtils.isEmpty(lat))) {
				mGpsMode = true;
				GetAds();
			} else {
				// With no saved coordinate, location mode is dropped and the city falls back to a
				// fixed default before ads are requested.
				mGpsMode = false;
				DataJavaProvider.getInstance().saveSettings("city", "西安");
				GetAds();
			}

		} else if ((TextUtils.isEmpty(DataJavaProvider.getInstance()
				.getSettingsValue("gpsmode")))) {
			// First launch sends no ad request yet; logMsg sends it once the first fix is saved,
			// because mFirstTime is set.
			mGpsMode = true;
			mFirstTime = true;
		} else {
			mGpsMode = false;
			// A city chosen by hand is shown as the title instead of a street address.
			mTvTitle.setText(DataJavaProvider.getInstance().getSettingsValue(
					"city"));
			GetAds();
		}

		// -----------

		((StartApp) this.getApplication()).doLocationService(myListener);

	}

	private void initView() {
		ImageView back_lef = (ImageView) findViewById(R.id.iv_title_back);
		back_lef.setVisibility(View.GONE);

		mTvTitle = (TextView) findViewById(R.id.tv_title_text);
		mTvTitle.setOnClickListener(this);

		ImageView search = (ImageView) findViewById(R.id.iv_title_setting);
		search.setImageResource(R.drawable.shop_search);
		if (search != null) {
			search.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {

					// ACTION_DOWN opens search at once; returning false leaves the event to the
					// view's own handling.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Intent it = new Intent(MainPageActivityEx1.this,
								SearchByKey.class);
						startActivity(it);
					}
					return false;
				}
			});
		}

		lv_type_pager = (LinearLayout) findViewById(R.id.lv_type_pager);

		pl_scrollVeiw = (PullToRefreshScrollView) findViewById(R.id.pl_scrollVeiw);
		mRootLL = (MyXListView) findViewById(R.id.sub_root_lin);

		// Enables the footer so onLoadMore can fire. The GET_NEAR_ACT handling turns it off once a
		// page reports no next page.
		mRootLL.setPullLoadEnable(true);
		mRootLL.setXListViewListener(this);

		adViewpager = (ViewPager) findViewById(R.id.myvp);
		ViewGroup.LayoutParams layoutParams = adViewpager.getLayoutParams();
		layoutParams.width = SystemUtil.getScreenWidth(this);
		// The pager fills the screen width, and its height is 41.25% of that: a 1080 px wide
		// screen gives 1080 * 4125 / 10000 = 445 px, with integer division dropping the .5.
		layoutParams.height = layoutParams.width * 4125 / 10000;
		adViewpager.setLayoutParams(layoutParams);
		ovalLayout = (LinearLayout) findViewById(R.id.vb);

		tvOne = (TextView) findViewById(R.id.tv_one);
		tvTwo = (TextView) findViewById(R.id.tv_two);
		tvThree = (TextView) findViewById(R.id.tv_three);

		tvOne.setOnClickListener(this);
		tvTwo.setOnClickListener(this);
		tvThree.setOnClickListener(this);

	}

	/**
	 * Writes the default category list into the cache only when nothing is stored under
	 * "shopTypeName" for "1.2", so an existing list is never overwritten here.
	 */
	private void saveShopType() {
		Object singalData = DataJavaProvider.getInstance().getSingalData(
				"shopTypeName", "1.2");
		if (singalData == null) {
			ShopType s1 = new ShopType();
			ShopType s2 = new ShopType();
			ShopType s3 = new ShopType();
			ShopType s4 = new ShopType();
			ShopType s5 = new ShopType();
			ShopType s6 = new ShopType();
			ShopType s7 = new ShopType();
			ShopType s8 = new ShopType();
			ShopType s9 = new ShopType();
			ShopType s10 = new ShopType();
			ShopType s11 = new ShopType();
			ShopType s12 = new ShopType();
			ShopType s13 = new ShopType();
			ShopType s14 = new ShopType();
			ShopType s15 = new ShopType();

			s1.setShopName("2131099713");
			s2.setShopName("2131099721");
			s3.setShopName("2131099722");
			s4.setShopName("2131099723");
			s5.setShopName("2131099724");
			s6.setShopName("2131099725");
			s7.setShopName("2131099726");
			s8.setShopName("2131099727");
			s9.setShopName("2131099728");
			s10.setShopName("2131099714");
			s11.setShopName("2131099715");
			s12.setShopName("2131099716");
			s13.setShopName("2131099717");
			s14.setShopName("2131099718");
			s15.setShopName("2131099719");

			shopLocalList.add(s1);
			shopLocalList.add(s2);
			shopLocalList.add(s3);
			shopLocalList.add(s4);
			shopLocalList.add(s5);
			shopLocalList.add(s6);
			shopLocalList.add(s7);
			shopLocalList.add(s8);
			shopLocalList.add(s9);
			shopLocalList.add(s10);
			shopLocalList.add(s11);
			shopLocalList.add(s12);
			shopLocalList.add(s13);
			shopLocalList.add(s14);
			shopLocalList.add(s15);
			// shopLocalList is filled only on this path; when the cache already holds data, it
			// stays empty.
			DataJavaProvider.getInstance().setSingalData("shopTypeName",
					shopLocalList, "1.2");
		}
	}

	/**
	 * Rebuilds the ad pager from a list: one ImageView per ad with its image loaded by
	 * ImageLoader, one dot per ad, and a new AdAdapter.
	 */
	private void setAdvPagerInfo(List<AdvTopItem> list) {

		// 首页广告图
		List<View> mViews = new ArrayList<View>();
		for (AdvTopItem adInfo : list) {
			ImageView mImageView = new ImageView(this);
			imageLoader.displayImage(adInfo.getImg(), mImageView, option);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mViews.add(mImageView);
		}

		// Replacing the dots also changes the divisor the auto-play runnable uses to the new ad
		// count.
		indicators = new ImageView[list.size()];
		// Clears the dots from a previous load so repeated refreshes do not stack them.
		ovalLayout.removeAllViews();
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
			indicators[i].setLayoutParams(lp);
			indicators[i].setBackgroundResource(R.drawable.indicators_default);
			// The first dot starts highlighted to match setCurrentItem(0) below.
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.indicators_now);
			}
			ovalLayout.addView((View) indicators[i]);
		}

		adapter = new AdAdapter(mViews, this, list);

		adViewpager.setAdapter(adapter);
		adViewpager.setCurrentItem(0);

		adViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Ignores page indexes beyond the dot array.
				if (indicators.length > arg0) {
					for (int i = 0; i < indicators.length; i++) {
						// Every pass highlights the selected dot and resets the others. With 3
						// dots and page 1, dots 0 and 2 end as default and dot 1 as now.
						indicators[arg0]
								.setBackgroundResource(R.drawable.indicators_now);
						if (arg0 != i) {
							indicators[i]
									.setBackgroundResource(R.drawable.indicators_default);
						}
					}
				}
			}
		});
	}

	/**
	 * Builds a category pager in a freshly inflated view and wires its two tip dots. The inflated
	 * view is reachable afterwards only through mViewPager and mTypeTipGroup.
	 */
	private void setTypePagerInfo() {

		View typeView = View.inflate(this, R.layout.fragment_mainpager_type,
				null);
		mViewPager = (ViewPager) typeView.findViewById(R.id.typeviewPager);
		mTypeTipGroup = (ViewGroup) typeView.findViewById(R.id.viewtypeGroup);
		mTypeAdadapter = new TypeAdapter(this);

		// 设置type页面点的提示
		setTypeTtips();

		// The dots must exist before the listener can fire, so setTypeTtips runs before this.
		mViewPager.setAdapter(mTypeAdadapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The modulo maps any page index to one of the dots; with two dots, page 3 selects
				// dot 1.
				int selectItems = arg0 % mTypeTips.length;
				for (int i = 0; i < mTypeTips.length; i++) {
					if (i == selectItems) {
						mTypeTips[i].setBackgroundResource(R.drawable.onfocuse);
					} else {
						mTypeTips[i].setBackgroundResource(R.drawable.focuse);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * 设置type页面的提示点
	 */
	private void setTypeTtips() {
		// Fixed at two dots, whatever the adapter holds.
		mTypeTips = new ImageView[2];
		for (int i = 0; i < mTypeTips.length; i++) {
			ImageView imageView = new ImageView(this);
			mTypeTips[i] = imageView;
			if (i == 0) {
				mTypeTips[i].setBackgroundResource(R.drawable.onfocuse);
			} else {
				mTypeTips[i].setBackgroundResource(R.drawable.focuse);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(10, 10));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			mTypeTipGroup.addView(imageView, layoutParams);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) sends the user to the launcher instead of
		// finishing this activity. Returning true consumes the key, so the default finish does not
		// run.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出提示框
	 */
	private void confirQuit() {
		// OK calls the application's exit and then System.exit(0), which ends the process.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.exit_tip)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// ************
								((StartApp) getApplication()).exit();
								System.exit(0);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		builder.create().show();
	}

	/**
	 * 切换城市提示框
	 */
	private void confirCity(String tipInfo, final String city,
			final double lat, final double lon, final String address) {
		// On OK, saves the located city and coordinates with gpsmode "1", shows the address as
		// title and reloads the ads. Cancel keeps the stored city.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tipInfo)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// ************
								DataJavaProvider.getInstance().saveSettings(
										"gpsmode", "1");
								DataJavaProvider.getInstance().saveSettings(
										"city", city);
								DataJavaProvider.getInstance().saveSettings(
										"lng", "" + lon);
								DataJavaProvider.getInstance().saveSettings(
										"lat", "" + lat);
								DataJavaProvider.getInstance().saveSettings(
										"address", address);
								mTvTitle.setText(address);
								mGpsMode = true;
								GetAds();
								pl_scrollVeiw.onRefreshComplete();

							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		builder.create().show();
	}

	private void getWheelData() {

		showDialog();

	}

	private void getShopTypeList() {
		showDialog();
		GetShopTypeListRequest typeRequest = new GetShopTypeListRequest();
		typeRequest.defaulty = 1;
		typeRequest.tag = 1;
		typeRequest.RequestSequenceId = GET_SHOP_TYPE;

	}

	private void getNearbyActList() {
		// The dialog stays up until onResultSuccess dismisses it.
		showDialog();
		GetNearbyActRequest nar = new GetNearbyActRequest();
		nar.locateType = 1;
		// Coordinates and city are read from settings at call time, so each request uses the
		// latest saved location.
		nar.longitude = DataJavaProvider.getInstance()
				.getSettingsValue("lng");
		nar.latitude = DataJavaProvider.getInstance().getSettingsValue(
				"lat");
		// Radius is sent as the string "10000", and each page holds 10 items.
		nar.radius = "10000";
		// mPage advances only in onResultSuccess, so a second request sent before the first reply
		// asks for the same page.
		nar.pageNo = mPage;
		nar.pageSize = 10;
		nar.city = DataJavaProvider.getInstance().getSettingsValue(
				"city");
		nar.tag = 1;
		nar.RequestSequenceId = GET_NEAR_ACT;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, nar, this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Opens the city picker; its answer returns through onActivityResult with request code 99.
		case R.id.tv_title_text:
			Intent it = new Intent(this, BiaduLbsCAddressSelect.class);
			mLastCity = DataJavaProvider.getInstance().getSettingsValue(
					"city");
			startActivityForResult(it, 99);
			break;
		case R.id.tv_one:
			tag = "1";
			// Only the first tab resets mPage, so returning to it restarts the activity list from
			// page 1.
			mPage = 1;
			slideMoveto(0);
			getNearbyActList();
			break;
		case R.id.tv_two:
			tag = "2";
			// The shop tabs send mNextPage as the page number, and only the GET_NEAR_ACT handling
			// changes it.
			slideMoveto(1);
			GetNearbySuggetionShopList();
			break;
		case R.id.tv_three:
			tag = "3";
			slideMoveto(2);
			GetNearbyShopList();
			break;
		default:
			break;
		}
	}

	private void slideMoveto(int nDestination) {
		// Values other than 0, 1 and 2 leave the colors unchanged.
		if (nDestination == 0) {
			tvOne.setTextColor(getResources().getColor(R.color.light_red));
			tvTwo.setTextColor(getResources().getColor(R.color.black));
			tvThree.setTextColor(getResources().getColor(R.color.black));
		} else if (nDestination == 1) {
			tvOne.setTextColor(getResources().getColor(R.color.black));
			tvTwo.setTextColor(getResources().getColor(R.color.light_red));
			tvThree.setTextColor(getResources().getColor(R.color.black));

		} else if (nDestination == 2) {
			tvOne.setTextColor(getResources().getColor(R.color.black));
			tvTwo.setTextColor(getResources().getColor(R.color.black));
			tvThree.setTextColor(getResources().getColor(R.color.light_red));

		}
	}

	// *******************百度地图定位SDK*******************
	// *****根据名字定位地址*****************
	private void getlbsInfoByKey(String query) {
		// Turns a place name into coordinates. The reply arrives as GET_LBS_PLACE, and its first
		// place goes to savaLocationToDb.
		SearchKeywordsExRequest cr = new SearchKeywordsExRequest();
		cr.RequestSequenceId = GET_LBS_PLACE;
		cr.query = query;

		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}

	private void savaLocationToDb(PlaceList pl) {
		// Without a location nothing is stored and the title stays as it was.
		if (pl.getLocation() != null) {
			DataJavaProvider.getInstance().saveSettings("gpsmode", "1");
			DataJavaProvider.getInstance().saveSettings("city", pl.getName());
			DataJavaProvider.getInstance().saveSettings("lng",
					"" + pl.getLocation().getLng());
			DataJavaProvider.getInstance().saveSettings("lat",
					"" + pl.getLocation().getLat());
			if (!TextUtils.isEmpty(pl.getAddress())) {
				DataJavaProvider.getInstance().saveSettings("address",
						pl.getAddress());
			} else {
				// Stores an empty address instead of keeping an earlier one.
				DataJavaProvider.getInstance().saveSettings("address", "");
			}

			mTvTitle.setText(pl.getName());
			// The in-memory mode is turned off even though gpsmode "1" was saved above; logMsg
			// checks this flag, not the setting.
			mGpsMode = false;
			GetAds();

			pl_scrollVeiw.onRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (99 == requestCode) {
			// The picker reports success with result code 200 and a serializable PlaceList under
			// "data".
			if (resultCode == 200) {
				PlaceList pl = (PlaceList) data
						.getSerializableExtra("data");
				if (pl != null) {

					// A named place with no location, or a zero latitude or longitude, is looked
					// up by name first. Every other place is saved directly, so a nameless place
					// without a location reaches savaLocationToDb, which then stores nothing.
					if (pl.getName() != null
							&& (pl.getLocation() == null
									|| pl.getLocation().getLat() == 0 || pl
									.getLocation().getLng() == 0)) {
						getlbsInfoByKey(pl.getName());
					} else {
						savaLocationToDb(pl);
					}

				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens HomeTypeList with the string resource id as "resid" and the numeric type id as a
	 * string under "typeid", so id 3 is sent as "3".
	 */
	private class typeclick implements android.view.View.OnClickListener {
		private int resId;
		private int typeid;

		public typeclick(int typeId, int stringId) {
			this.typeid = typeId;
			this.resId = stringId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainPageActivityEx1.this,
					HomeTypeList.class);
			intent.putExtra("resid", resId);
			intent.putExtra("typeid", "" + typeid);
			startActivity(intent);
		}

	}

	/**
	 * Builds one category cell. The last cell becomes an "all categories" entry that opens
	 * ShopTypeList; other cells show the type name and an image loaded from typeSrc. Cells with an
	 * empty typeName come back unfilled.
	 */
	private LinearLayout viewSingleItem(ShopTypeBean shopItem, boolean isLast) {
		LinearLayout item = (LinearLayout) View.inflate(this,
				R.layout.fragment_mainpager_menu, null);

		TextView title = (TextView) item.findViewById(R.id.title);
		ImageView shopImg = (ImageView) item.findViewById(R.id.iv_shop_img);

		if (title != null) {
			if (!TextUtils.isEmpty(shopItem.typeName)) {
				if (isLast) {
					title.setText("全部分类");
					shopImg.setImageResource(R.drawable.last);
					item.setOnClickListener(new MyShopType());
				} else {
					title.setText(shopItem.typeName);
					imageLoader.displayImage("http://app.shop.example/" + shopItem.typeSrc, shopImg,
							option);

				}
			}
		}

		return item;
	}

	/**
	 * Applies a location fix to settings. The city loses its 市 suffix, the address becomes the
	 * title in location mode, and the coordinates are either saved or, when a different city was
	 * chosen by hand, offered through a dialog.
	 */
	public void logMsg(String str, double lat, double lon, String address,
			String city, String ditrict) {
		try {

			if (!TextUtils.isEmpty(city)) {
				// Removes every 市 character, so "西安市" becomes "西安" and can be compared with stored
				// city names.
				city = city.replace("市", "");
			}

			if ((!TextUtils.isEmpty(address)) && mGpsMode) {
				// Skips addresses built from missing parts, which contain the text "null" after
				// string concatenation.
				if (!address.contains("null")) {
					mTvTitle.setText(address);
					DataJavaProvider.getInstance().saveSettings("address",
							address);
				}

			}
			if (mGpsMode) {
				// Both branches save the same keys; only the first launch also requests ads, since
				// initData did not.
				if (mFirstTime) {
					DataJavaProvider.getInstance().saveSettings("gpsmode", "1");
					DataJavaProvider.getInstance().saveSettings("lng",
							"" + lon);
					DataJavaProvider.getInstance().saveSettings("lat",
							"" + lat);
					DataJavaProvider.getInstance().saveSettings("city", city);
					DataJavaProvider.getInstance().saveSettings("ditrict",
							ditrict);
					GetAds();
				} else {

					DataJavaProvider.getInstance().saveSettings("gpsmode", "1");
					DataJavaProvider.getInstance().saveSettings("lng",
							"" + lon);
					DataJavaProvider.getInstance().saveSettings("lat",
							"" + lat);
					DataJavaProvider.getInstance().saveSettings("city", city);
					DataJavaProvider.getInstance().saveSettings("ditrict",
							ditrict);
				}
			} else {
				// Outside location mode the setting is written as "0".
				DataJavaProvider.getInstance().saveSettings("gpsmode", "0");
				String cityDb = DataJavaProvider.getInstance().getSettingsValue(
						"city");

				// Same city: the coordinates are refreshed silently. Different city with one
				// stored: the user is asked. No stored city: nothing more is saved.
				if (city.equals(cityDb)) {

					DataJavaProvider.getInstance().saveSettings("lng",
							"" + lon);
					DataJavaProvider.getInstance().saveSettings("lat",
							"" + lat);
					DataJavaProvider.getInstance().saveSettings("city", city);
					DataJavaProvider.getInstance().saveSettings("ditrict",
							ditrict);

				} else if (!TextUtils.isEmpty(cityDb)) {

					confirCity("当前定位到:" + city + " 是否切换", city, lat, lon, address);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 百度定位监听类
	 */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Stops further updates once a non-null fix arrives, builds a debug text, and passes the
		 * fix to logMsg only when it carries an address.
		 */
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				((StartApp) getApplication())
						.cancelLocationService(myListener);
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				sb.append("\nlatitude : ");
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(location.getLongitude());
				sb.append("\nradius : ");
				sb.append(location.getRadius());

				String address = "";
				// Street plus number forms the title address; if either part is null, the result
				// contains "null" and logMsg skips it.
				address = location.getStreet() + location.getStreetNumber();
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());

				sb.append("\nsdk version : ");
				sb.append(StartApp.mLocationClient.getVersion());
				sb.append("\nisCellChangeFlag : ");
				sb.append(location.isCellChangeFlag());

				if (location.hasAddr()) {
					logMsg(sb.toString(), location.getLatitude(),
							location.getLongitude(), address, location.getCity(),location.getDistrict());
				}
				Log.i("tiger", sb.toString());
			}
		}

		/**
		 * Same flow for POI callbacks, but the address comes from getAddrStr only for
		 * network-located fixes. Otherwise it stays empty and logMsg leaves the title alone.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {
				((StartApp) getApplication())
						.cancelLocationService(myListener);
				StringBuffer sb = new StringBuffer(256);
				sb.append("Poi time : ");
				sb.append(poiLocation.getTime());
				sb.append("\nerror code : ");
				sb.append(poiLocation.getLocType());
				sb.append("\nlatitude : ");
				sb.append(poiLocation.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(poiLocation.getLongitude());
				sb.append("\nradius : ");
				sb.append(poiLocation.getRadius());
				String address = "";
				if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
					sb.append("\naddr : ");
					sb.append(poiLocation.getAddrStr());
					address = poiLocation.getAddrStr();
				}
				if (poiLocation.hasAddr()) {
					logMsg(sb.toString(), poiLocation.getLatitude(),
							poiLocation.getLongitude(), address,
							poiLocation.getCity(),poiLocation.getDistrict());
				}
			}
		}

	}

	/**
	 * Requests the top ads with the stored coordinates, shows the loading dialog and restarts the
	 * refresh timer, so every ad request pushes the next automatic one ten minutes out.
	 */
	private void GetAds() {
		GetIndexImgTopRequest cr = new GetIndexImgTopRequest();
		if (mGpsMode) {
			cr.setLocateType(1);
			cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue(
					"lng"));
			cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue(
					"lat"));
		} else {
			cr.setLocateType(1);
			cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue(
					"lng"));
			cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue(
					"lat"));
		}
		cr.RequestSequenceId = GET_ADV_INFO;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);

		showDialog();

		doTimertask();
	}

	/**
	 * Sent as GET_SHOP_LIST_FEATURE; the reply is drawn by makeListViews only when it is a
	 * GetShopsEhResponse.
	 */
	private void GetNearbySuggetionShopList() {
		showDialog();

		GetShopsEhFeatureRequest cr = new GetShopsEhFeatureRequest();
		if (mGpsMode) {
			cr.setLocateType(1);
			cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue(
					"lng"));
			cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue(
					"lat"));
		} else {
			cr.setLocateType(1);
			cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue(
					"lng"));
			cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue(
					"lat"));
		}
		cr.setPageNo(mNextPage);
		cr.setRadius("10000");
		cr.RequestSequenceId = GET_SHOP_LIST_FEATURE;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}

	private void GetNearbyShopList() {
		showDialog();

		GetShopsEhRequest cr = new GetShopsEhRequest();
		if (mGpsMode) {
			cr.setLocateType(1);
			cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue(
					"lng"));
			cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue(
					"lat"));
		} else {
			cr.setLocateType(1);
			cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue(
					"lng"));
			cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue(
					"lat"));
		}
		cr.setPageNo(mNextPage);
		cr.setRadius("10000");
		cr.RequestSequenceId = GET_SHOP_LIST;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}

	@Override
	public void onNetworkRequest() {

	}

	/**
	 * Dismisses the dialog first, then dispatches on result. Result 1 is handled per request code;
	 * result 2 loads fallbacks and shows the server message; any other result, or a null response,
	 * only dismisses the dialog.
	 */
	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();

		// result 1：成功
		if (response != null && response.result == 1) {

			switch (response.RequestSequenceId) {

			case GET_ADV_INFO:

				// 广告轮播
				if (response instanceof GetIndexImgTopResponse) {

					GetIndexImgTopResponse air = (GetIndexImgTopResponse) response;
					List<AdvTopItem> list = air.getList();
					// A fresh non-empty list is shown and cached under "adv_save"; an empty or
					// null one falls back to the cached copy.
					if (list != null && list.size() != 0) {
						setAdvPagerInfo(list);
						DataJavaProvider.getInstance().setSingalData(
								"adv_save", air);
					} else {
						GetIndexImgTopResponse ob = (GetIndexImgTopResponse) DataJavaProvider
								.getInstance().getSingalData("adv_save",
										System.currentTimeMillis());
						if (ob != null && ob.getList() != null) {
							setAdvPagerInfo(ob.getList());
						}
					}
				}

				break;

			case GET_WHEEL_LIST_DATA:
				break;
			case GET_LBS_PLACE:
				if (response.getObj() != null
						&& !response.getObj().isEmpty()) {
					List<PlaceList> datas = response.getObj();
					// Only the first matching place is used.
					PlaceList place = datas.get(0);
					savaLocationToDb(place);
				}
				break;
			case GET_SHOP_LIST_FEATURE:

				if (response instanceof GetShopsEhResponse) {

					GetShopsEhResponse hslr = (GetShopsEhResponse) response;

					makeListViews(hslr.getList());

				}

				break;
			case GET_SHOP_LIST:
				if (response instanceof GetShopsEhResponse) {

					GetShopsEhResponse hslr = (GetShopsEhResponse) response;

					makeListViews(hslr.getList());

				}

				break;
			case GET_NEAR_ACT:

				if (response instanceof GetNearbyActResponse) {
					GetNearbyActResponse ars = (GetNearbyActResponse) response;
					// For GET_NEAR_ACT, a page that has more after it moves mPage forward. A last
					// page pins mNextPage to mPage. Load-more is disabled once a page has none
					// after it. REFRESH and MORE ignore an empty page, while NORMAL accepts any
					// non-null list.
					switch (op) {
					case REFRESH:
						if (ars.list.size() != 0) {
							mNearActList = ars.list;
							makeListViews2(mNearActList);
							if (ars.isHasNext()) {
								mPage = mPage + 1;
							} else {
								mNextPage = mPage;
							}
							if (!ars.isHasNext()) {
								mRootLL.setPullLoadEnable(false);
							} else {
								mRootLL.setPullLoadEnable(true);
							}

						}
						break;

					case MORE:
						if (ars.list.size() != 0) {
							mNearActList = ars.list;
							makeListViews2(mNearActList);
							if (ars.isHasNext()) {
								mPage = mPage + 1;
							} else {
								mNextPage = mPage;
							}
							if (!ars.isHasNext()) {
								mRootLL.setPullLoadEnable(false);
							} else {
								mRootLL.setPullLoadEnable(true);
							}

						}
						break;
					case NORMAL:
						if (ars.list != null) {
							mNearActList = ars.list;
							makeListViews2(mNearActList);
							if (ars.isHasNext()) {
								mPage = mPage + 1;
							} else {
								mNextPage = mPage;
							}
							if (!ars.isHasNext()) {
								mRootLL.setPullLoadEnable(false);
							} else {
								mRootLL.setPullLoadEnable(true);
							}

						}
						break;
					}

				}
				break;

			default:
				// Codes that succeed but have no case here, GET_SHOP_TYPE among them, show this
				// toast.
				Toast.makeText(this, "尚未添加处理的api被成功调用！", Toast.LENGTH_LONG)
						.show();
			}

		} else if (response != null
				&& response.result == 2) {
			// result 2：请求出错
			switch (response.RequestSequenceId) {

			case GET_SHOP_TYPE:
				break;
			case GET_ADV_INFO:
				// 网络数据错误后，加载本地数据
				GetIndexImgTopResponse ob = (GetIndexImgTopResponse) DataJavaProvider
						.getInstance().getSingalData("adv_save",
								System.currentTimeMillis());
				// A failed ad request still shows the last cached ads, if there are any.
				if (ob != null && ob.getList() != null) {
					setAdvPagerInfo(ob.getList());
				}

				break;
			case GET_WHEEL_LIST_DATA:
				break;
			case GET_NEAR_ACT:
				break;
			case GET_LBS_PLACE:
				break;
			default:
				break;
			}

			if (!TextUtils.isEmpty(response.ErrMsg)) {
				String hint = response.ErrMsg;
				Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Replaces the list adapter with shops and ends the outer pull. A null list leaves the old
	 * adapter in place and the pull unfinished.
	 */
	private void makeListViews(ArrayList<ShopNearbyItem> mNearActList) {
		if (mNearActList != null) {
			TypeListAdapter shopAdapter = new TypeListAdapter(this,
					mNearActList);
			mRootLL.setAdapter(shopAdapter);
			pl_scrollVeiw.onRefreshComplete();
		}
	}

	@SuppressLint("NewApi")
	private void makeShopList() {
		// Wires the five fixed category tiles: the first four open HomeTypeList with ids 1 to 4,
		// and the fifth opens the full ShopTypeList.
		LinearLayout lvType1 = (LinearLayout) findViewById(R.id.lv_type1);
		LinearLayout lvType2 = (LinearLayout) findViewById(R.id.lv_type2);
		LinearLayout lvType3 = (LinearLayout) findViewById(R.id.lv_type3);
		LinearLayout lvType4 = (LinearLayout) findViewById(R.id.lv_type4);
		LinearLayout lvType5 = (LinearLayout) findViewById(R.id.lv_type5);

		lvType1.setOnClickListener(new typeclick(1, R.string.home_type1));
		lvType2.setOnClickListener(new typeclick(2, R.string.home_type2));
		lvType3.setOnClickListener(new typeclick(3, R.string.home_type3));
		lvType4.setOnClickListener(new typeclick(4, R.string.home_type4));
		lvType5.setOnClickListener(new MyShopType());

	}

	private class MyShopType implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent it = new Intent(MainPageActivityEx1.this, ShopTypeList.class);
			startActivity(it);
		}

	}

	private void makeListViews2(List<NearActListItem> mNearActList) {

		// Unlike makeListViews, takes the list as it is and does not end the outer pull.
		NearbyFavorableAdapter nearbyFavorableAdapter = new NearbyFavorableAdapter(
				this, mNearActList);
		mRootLL.setAdapter(nearbyFavorableAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from pending network callbacks and stops location updates and the
		// ad timer, so none of them reach a destroyed activity.
		DataJavaProvider.getInstance().cancelListener(this);
		((StartApp) getApplication()).cancelLocationService(myListener);
		if (timer != null) {
			timer.cancel();
		}

	}

	// 隐藏输入法
	private void hidenSoftkeyboard() {
		// 隐藏输入法
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * 计时器
	 */
	private void doTimertask() {
		// Cancels the previous timer first, so repeated GetAds calls leave a single timer running.
		if (timer != null) {
			timer.cancel();
		}
		// A daemon timer thread does not keep the process alive.
		timer = new Timer(true);
		mTask = new TimerTask() {
			@Override
			public void run() {

				Message msg = mHandler.obtainMessage();
				// what 2 is the code mHandler maps to GetAds.
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		};
		// First tick after 600000 ms (10 × 60 × 1000), then every 600000 ms.
		timer.schedule(mTask, 10 * 60 * 1000, 10 * 60 * 1000);
	}

	/**
	 * 拨打电话
	 */

	private class MyPhoneClick implements View.OnClickListener {
		private ShopItem shopItem;

		public MyPhoneClick(ShopItem shopItem) {
			this.shopItem = shopItem;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			/* 调用系统内置的拨号服务 */
			intent.setAction(Intent.ACTION_DIAL);
			// Opens the dialer with the shop number filled in; ACTION_DIAL does not place the call
			// itself.
			intent.setData(Uri.parse("tel:" + shopItem.getShopTel()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		}
	}

	/**
	 * 打开店铺预览页
	 */

	private class MyBtnClick implements View.OnClickListener {

		private ShopItem shopItem;

		public MyBtnClick(ShopItem shopItem) {
			this.shopItem = shopItem;
		}

		@Override
		public void onClick(View arg0) {
			Intent it = new Intent(MainPageActivityEx1.this,
					WebPageActivity.class);
			// Loads a bundled HTML page in WebPageActivity and passes the service URL, shop id and
			// shop name as extras.
			it.putExtra("startUrl",
					"file:///android_asset/widget/html/storePreview_win.html");
			it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
			it.putExtra("shopId", shopItem.getShopId());
			it.putExtra("shopName", shopItem.getShopName());
			startActivity(it);
		}
	}

	private void onLoad() {

		mRootLL.stopRefresh();

		mRootLL.stopLoadMore();

		// Shows 刚刚 as the last refresh time.
		mRootLL.setRefreshTime("刚刚");

	}

	/**
	 * Pulling the list itself does nothing; only the outer scroll view's pull reloads ads.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Requests page mPage in MORE mode. onLoad stops the list's indicators at once,
		// without waiting for the response.
		op = MORE;
		getNearbyActList();
		onLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

}
