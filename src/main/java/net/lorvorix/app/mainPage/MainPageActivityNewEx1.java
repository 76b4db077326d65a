/*
 * Runs the home screen: a grid of sixteen category tiles, a row of five shortcuts and an
 * auto-scrolling top banner, filled from two kinds of server request. GetAdsTop asks for banner
 * items and GetAds asks for images for one random category; both go through DataJavaProvider
 * tagged with a RequestSequenceId, and onResultSuccess routes each reply by that tag. Location
 * fixes arrive through MyLocationListenner into logMsg, a city picked by hand returns through
 * onActivityResult, and both store coordinates in DataJavaProvider settings that later requests
 * read. Two daemon Timers post REFRESH and MORE to mHandler to repeat the requests on the main
 * thread, and a separate Handler runnable turns the banner every 3 s while resumed. The flags
 * mGpsMode, mFirstTime and mPause decide whether a request is sent and which settings a fix
 * overwrites.
 */
package net.lorvorix.app.mainPage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import com.lorvorix.distrib.ui.views.AdvTypeMng;
import com.lorvorix.distrib.ui.views.WinformView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.adapter.AdAdapter;
import net.lorvorix.app.adapter.TypeAdapter;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.PlaceList;
import net.lorvorix.app.bean.ShopType;
import net.lorvorix.app.mainPage.act.BiaduLbsCAddressSelect;
import net.lorvorix.app.mainPage.act.HomeTypeList;
import net.lorvorix.app.mainPage.act.MineCollection;
import net.lorvorix.app.mainPage.act.NearActList;
import net.lorvorix.app.mainPage.act.NearShopList;
import net.lorvorix.app.mainPage.act.SearchByKey;
import net.lorvorix.app.mainPage.act.ShopTypeList;
import net.lorvorix.app.test.MyNextPageView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.SystemUtil;
import net.lorvorix.data.client.domain.AdvItem;
import net.lorvorix.data.client.domain.AdvTopItem;
import net.lorvorix.data.client.domain.NearActListItem;
import net.lorvorix.data.client.request.GetIndexImgRequest;
import net.lorvorix.data.client.request.GetIndexImgTopRequest;
import net.lorvorix.data.client.request.SearchKeywordsExRequest;
import net.lorvorix.data.client.response.GetIndexImgResponse;
import net.lorvorix.data.client.response.GetIndexImgTopResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ShopTypeBean;

/**
 * 首页面的View
 */
public class MainPageActivityNewEx1 extends BaseActivity implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener, AdapterView.OnItemClickListener {
	/**
	 * Request tags copied into RequestSequenceId so onResultSuccess can tell replies apart; they
	 * are a separate set from the REFRESH/MORE/NORMAL message codes below, so a shared value such
	 * as 2 does not clash.
	 */
	public static final int GET_ADV_INFO = 0;
	private static final int GET_ADV_INFOTOP = 3;
	private static final int GET_LBS_PLACE = 5;
	public static final int GET_WHEEL_LIST_DATA = 2;
	private ViewPager adViewpager;
	private TimerTask mAdvTask;
	private AdAdapter adapter;// 自定义的图片广告Adapter
	private String tag;// 现在滚到哪一个页面的标志 点
	private TypeAdapter mTypeAdadapter;

	private ImageLoader imageLoader;// 异步加载图片的实例
	private DisplayImageOptions option; // 设置参数
	private LinearLayout line;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so timer threads can post here and GetAds/GetAdsTop then touch views safely.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Posted by the 10-second timer from doTimerTypeAdvtask.
			case REFRESH:
				GetAds();
				break;
			// Posted by the 10-minute timer from doTimertask.
			case MORE:
				GetAdsTop();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * True when requests should follow device location; logMsg uses it to choose whether a fix
	 * overwrites the stored city or only prompts the user.
	 */
	private boolean mGpsMode;
	/**
	 * Snapshot of the stored city taken just before the address picker opens.
	 */
	private String mLastCity;
	private ViewPager mViewPager;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private TimerTask mTask;
	/**
	 * Message codes for mHandler, not request tags.
	 */
	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int NORMAL = 3;
	private PullToRefreshScrollView pl_scrollVeiw;
	private ViewGroup mTypeTipGroup;
	private ImageView[] mTypeTips;
	private Resources mResource;
	private LinearLayout lv_type_pager;
	private Timer advtimer;
	private TextView mTvTitle;

	/**
	 * Starts with one slot so the banner runnable's modulo has a non-zero divisor before the first
	 * banner reply replaces this array.
	 */
	private ImageView[] indicators = new ImageView[1];

	private LinearLayout ovalLayout; // 包裹点点的LinearLayout

	/**
	 * Only ever incremented by the banner runnable; with 4 dots, values 1, 2, 3, 4 map to pages 1,
	 * 2, 3, 0.
	 */
	private int pageIndex = 0;// 页卡标识
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for later resource lookups.
		mResource = this.getBaseContext().getResources();
		setContentView(R.layout.fragment_home_new);

		// 初始化加载图片的类
		imageLoader = ImageLoader.getInstance();
		option = Options.getListOptions();
		// mAdvMng must be initialised with the loader and options before setShopTypes registers
		// views with it.
		mAdvMng.init(this, imageLoader, option);

		// Runs before initData because initData may call GetAds, which asks mAdvMng about the
		// registered tiles.
		setShopTypes();
		// initView must run before initData, which uses pl_scrollVeiw and mTvTitle found here.
		initView();
		tag = "1";
		initData();
		makeShopList();
	}

	/**
	 * Each tile gets this activity as its click listener and is registered with mAdvMng under the
	 * same number onClick later sends as typeid for that tile, for example type_sort_07 under 1
	 * and type_sort_01 under 7. The keys cover 1 to 16, the range GetAds draws mDesType from.
	 */
	private void setShopTypes() {
		WinformView wvSort1 = (WinformView) findViewById(R.id.type_sort_01);
		wvSort1.setOnClickListener(this);
		mAdvMng.addView(7, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_01_container), wvSort1,
				(ImageView) findViewById(R.id.type_sort_01_adv)));
		WinformView wvSort11 = (WinformView) findViewById(R.id.type_sort_02);
		wvSort11.setOnClickListener(this);
		mAdvMng.addView(9, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_02_container), wvSort11,
				(ImageView) findViewById(R.id.type_sort_02_adv)));
		WinformView wvSort12 = (WinformView) findViewById(R.id.type_sort_03);
		findViewById(R.id.type_sort_03_container);
		wvSort12.setOnClickListener(this);
		mAdvMng.addView(3, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_03_container), wvSort12,
				(ImageView) findViewById(R.id.type_sort_03_adv)));
		WinformView wvSort13 = (WinformView) findViewById(R.id.type_sort_04);
		wvSort13.setOnClickListener(this);
		mAdvMng.addView(5, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_04_container), wvSort13,
				(ImageView) findViewById(R.id.type_sort_04_adv)));
		WinformView wvSort14 = (WinformView) findViewById(R.id.type_sort_05);
		wvSort14.setOnClickListener(this);
		mAdvMng.addView(6, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_05_container), wvSort14,
				(ImageView) findViewById(R.id.type_sort_05_adv)));
		WinformView wvSort15 = (WinformView) findViewById(R.id.type_sort_06);
		wvSort15.setOnClickListener(this);
		mAdvMng.addView(11, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_06_container), wvSort15,
				(ImageView) findViewById(R.id.type_sort_06_adv)));
		WinformView wvSort16 = (WinformView) findViewById(R.id.type_sort_07);
		wvSort16.setOnClickListener(this);
		mAdvMng.addView(1, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_07_container), wvSort16,
				(ImageView) findViewById(R.id.type_sort_07_adv)));
		WinformView wvSort17 = (WinformView) findViewById(R.id.type_sort_08);
		wvSort17.setOnClickListener(this);
		mAdvMng.addView(13, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_08_container), wvSort17,
				(ImageView) findViewById(R.id.type_sort_08_adv)));
		WinformView wvSort18 = (WinformView) findViewById(R.id.type_sort_09);
		wvSort18.setOnClickListener(this);
		mAdvMng.addView(8, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_09_container), wvSort18,
				(ImageView) findViewById(R.id.type_sort_09_adv)));
		WinformView wvSort19 = (WinformView) findViewById(R.id.type_sort_10);
		wvSort19.setOnClickListener(this);
		mAdvMng.addView(10, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_10_container), wvSort19,
				(ImageView) findViewById(R.id.type_sort_10_adv)));
		WinformView wvSort110 = (WinformView) findViewById(R.id.type_sort_11);
		wvSort110.setOnClickListener(this);
		mAdvMng.addView(15, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_11_container), wvSort110,
				(ImageView) findViewById(R.id.type_sort_11_adv)));
		WinformView wvSort111 = (WinformView) findViewById(R.id.type_sort_12);
		wvSort111.setOnClickListener(this);
		mAdvMng.addView(4, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_12_container), wvSort111,
				(ImageView) findViewById(R.id.type_sort_12_adv)));
		WinformView wvSort112 = (WinformView) findViewById(R.id.type_sort_13);
		wvSort112.setOnClickListener(this);
		mAdvMng.addView(14, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_13_container), wvSort112,
				(ImageView) findViewById(R.id.type_sort_13_adv)));
		WinformView wvSort113 = (WinformView) findViewById(R.id.type_sort_14);
		wvSort113.setOnClickListener(this);
		mAdvMng.addView(2, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_14_container), wvSort113,
				(ImageView) findViewById(R.id.type_sort_14_adv)));
		WinformView wvSort114 = (WinformView) findViewById(R.id.type_sort_15);
		wvSort114.setOnClickListener(this);
		mAdvMng.addView(12, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_15_container), wvSort114,
				(ImageView) findViewById(R.id.type_sort_15_adv)));
		WinformView wvSort115 = (WinformView) findViewById(R.id.type_sort_16);
		wvSort115.setOnClickListener(this);
		mAdvMng.addView(16, new MyNextPageView(this, (ViewGroup) findViewById(R.id.type_sort_16_container), wvSort115,
				(ImageView) findViewById(R.id.type_sort_16_adv)));
	}

	/**
	 * Field initialisers run before onCreate, so this is ready when onCreate calls init on it.
	 */
	private AdvTypeMng mAdvMng = new AdvTypeMng();

	/**
	 * Marks the activity paused so GetAds and GetAdsTop skip their requests while it is in the
	 * background, even though the timers keep firing.
	 */
	@Override
	public void onPause() {
		mPause = true;
		// Stops the banner chain; onResume posts it again, so only one chain runs at a time.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	private boolean mPause = false;

	@Override
	public void onResume() {
		// Only after a real pause; the first onResume after onCreate leaves the loading to
		// initData.
		if (mPause) {
			mPause = false;
			GetAds();
		}
		// Starts the banner rotation 3 s after the screen becomes visible.
		handler.postDelayed(runnable, 3000);
		super.onResume();
	}

	/**
	 * Sets up pull-to-refresh, then chooses the start-up state from the stored "gpsmode" setting
	 * before starting location updates. "1" with a stored longitude fetches at once in GPS mode;
	 * "1" without one saves a fixed default city, leaves GPS mode and fetches; an empty value
	 * marks a first launch and waits for logMsg; any other value uses the stored city as the title
	 * and fetches.
	 */
	private void initData() {
		pl_scrollVeiw.getLoadingLayoutProxy().setLastUpdatedLabel("");
		pl_scrollVeiw.getLoadingLayoutProxy().setPullLabel("正在努力加载中...");// 下拉刷新的文本
		pl_scrollVeiw.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载中...");// 刷新时的文本
		pl_scrollVeiw.getLoadingLayoutProxy().setReleaseLabel("松开立刻刷新");// 释放时的提示文本
		// Only a downward pull from the top triggers a refresh.
		pl_scrollVeiw.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pl_scrollVeiw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Do work to refresh the list here.
				GetAds();
				GetAdsTop();
				// Called at once rather than from onResultSuccess, so the refresh indicator closes
				// while both requests are still in flight.
				pl_scrollVeiw.onRefreshComplete();
			}
		});

		mImageLoader = ImageLoader.getInstance();
		mOptions = Options.getListOptions();

		if ("1".equals(DataJavaProvider.getInstance().getSettingsValue("gpsmode"))) {
			// Only the presence of the stored "lng" value is checked here.
			String lat = DataJavaProvider.getInstance().getSettingsValue("lng");
			if (!TextUtils.isEmpty(lat)) {
				mGpsMode = true;
				GetAds();
				GetAdsTop();
			} else {
				mGpsMode = false;
				DataJavaProvider.getInstance().saveSettings("city", "西安");
				GetAds();
				GetAdsTop();
			}
		} else if (TextUtils.isEmpty(DataJavaProvider.getInstance().getSettingsValue("gpsmode"))) {
			// No request yet; mFirstTime makes logMsg call GetAdsTop once the first fix arrives.
			mGpsMode = true;
			mFirstTime = true;
		} else {
			mGpsMode = false;
			mTvTitle.setText(DataJavaProvider.getInstance().getSettingsValue("city"));
			GetAds();
			GetAdsTop();
		}
		((StartApp) getApplication()).doLocationService(myListener);
	}

	/**
	 * Finds the views the rest of the class relies on and sizes the banner to the screen width.
	 */
	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.iv_title_back);
		back.setVisibility(View.GONE);
		mTvTitle = (TextView) findViewById(R.id.tv_title_text);
		mTvTitle.setOnClickListener(this);
		// Placeholder title; logMsg, savaLocationToDb or initData may replace it.
		mTvTitle.setText(StartApp.city);
		ImageView search = (ImageView) findViewById(R.id.iv_title_setting);
		search.setImageResource(R.drawable.shop_search);
		if (search != null) {
			// Opens the search screen on ACTION_DOWN and returns false so the touch is not
			// consumed.
			search.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						{
							Intent it = new Intent(MainPageActivityNewEx1.this, SearchByKey.class);
							startActivity(it);
						}
					}
					return false;
				}
			});
		}
		lv_type_pager = (LinearLayout) findViewById(R.id.lv_type_pager);
		pl_scrollVeiw = (PullToRefreshScrollView) findViewById(R.id.pl_scrollVeiw);
		adViewpager = (ViewPager) findViewById(R.id.myvp);
		ViewGroup.LayoutParams layoutParams = adViewpager.getLayoutParams();
		layoutParams.width = SystemUtil.getScreenWidth(this);
		// Height is 41.25% of the width with integer division, e.g. width 1080 gives 1080 * 4125 /
		// 10000 = 445.
		layoutParams.height = layoutParams.width * 4125 / 10000;
		adViewpager.setLayoutParams(layoutParams);
		ovalLayout = (LinearLayout) findViewById(R.id.vb);
	}

	/**
	 * Rebuilds the banner from scratch: one FIT_XY ImageView per item with its image loaded
	 * asynchronously, a fresh dot per item with the first one highlighted, a new AdAdapter, and
	 * the pager reset to page 0. Callers pass a non-null list.
	 */
	private void setAdvPagerInfo(List<AdvTopItem> list) {
		List<View> views = new ArrayList<View>();
		for (AdvTopItem item : list) {
			ImageView imageView = new ImageView(this);
			imageLoader.displayImage(item.getImg(), imageView, option);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(imageView);
		}

		indicators = new ImageView[list.size()];
		ovalLayout.removeAllViews();
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			lp.setMargins(5, 5, 5, 5);
			indicators[i].setLayoutParams(lp);
			indicators[i].setBackgroundResource(R.drawable.indicators_default);
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.indicators_now);
			}
			ovalLayout.addView(indicators[i]);
		}

		adapter = new AdAdapter(views, this, list);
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

				// Guards against a page index past the current dots array.
				if (indicators.length > arg0) {
					// Net effect: the selected dot gets indicators_now and every other dot
					// indicators_default.
					for (int i = 0; i < indicators.length; i++) {
						indicators[arg0].setBackgroundResource(R.drawable.indicators_now);
						if (arg0 != i) {
							indicators[i].setBackgroundResource(R.drawable.indicators_default);
						}
					}

				}

			}
		});
	}

	/**
	 * Main-thread Handler used only for the banner rotation, separate from mHandler.
	 */
	private Handler handler = new Handler();
	/**
	 * Moves the banner one page forward, wrapping through the modulo, and reposts itself every
	 * 3000 ms until onPause removes it.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (adViewpager != null && indicators != null)
				adViewpager.setCurrentItem(++pageIndex % indicators.length);
			handler.postDelayed(this, 3000);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			result = true;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// Needed to start the home activity as its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Asks before quitting; OK calls StartApp.exit and then ends the process with System.exit(0),
	 * and Cancel only closes the dialog.
	 */
	private void confirQuit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.exit_tip).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				((StartApp) getApplication()).exit();
				System.exit(0);

			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		AlertDialog al = builder.create();
		al.show();
	}

	/**
	 * Offers to switch to a located city. OK stores gpsmode "1", city, coordinates and address,
	 * shows the address as the title, enters GPS mode and refetches the banner; Cancel leaves
	 * every setting as it was.
	 */
	private void confirCity(String tipInfo, final String city, final double lat, final double lon, final String address) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tipInfo).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				DataJavaProvider.getInstance().saveSettings("gpsmode", "1");
				DataJavaProvider.getInstance().saveSettings("city", city);
				// Doubles are stored as strings, e.g. 108.9 becomes "108.9", which GetAds and
				// GetAdsTop later read back as-is.
				DataJavaProvider.getInstance().saveSettings("lng", "" + lon);
				DataJavaProvider.getInstance().saveSettings("lat", "" + lat);
				DataJavaProvider.getInstance().saveSettings("address", address);
				mTvTitle.setText(address);
				mGpsMode = true;
				GetAdsTop();
				pl_scrollVeiw.onRefreshComplete();
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		AlertDialog al = builder.create();
		al.show();
	}

	private void getWheelData() {
		showDialog();
	}

	@Override
	public void onClick(View v) {
		String typeid = "1";
		int resid = 0;
		Intent it = new Intent(this, HomeTypeList.class);
		switch (v.getId()) {
		case R.id.tv_title_text:
			it = new Intent(this, BiaduLbsCAddressSelect.class);
			// Stored before the picker opens; its answer returns to onActivityResult under request
			// code 99.
			mLastCity = DataJavaProvider.getInstance().getSettingsValue("city");
			this.startActivityForResult(it, 99);
			break;
		case R.id.lv_type1:
			it = new Intent(this, NearShopList.class);
			it.putExtra("type", "near");
			startActivity(it);
			break;
		case R.id.lv_type2:
			it = new Intent(this, NearActList.class);
			startActivity(it);
			break;
		case R.id.lv_type3:
			it = new Intent(this, NearShopList.class);
			it.putExtra("type", "suggest");
			startActivity(it);
			break;
		case R.id.lv_type4:
			// The cart page opens only for a logged-in user; otherwise the login screen opens
			// instead.
			if (StartApp.user == null || StartApp.isLogin == false) {
				it = new Intent(this, UserLoginActivity.class);
				startActivity(it);
			} else {
				// Opens a bundled local HTML page in WebPageActivity, passing the service base URL
				// and a window name.
				Intent cartCp = new Intent(this, WebPageActivity.class);
				cartCp.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
				cartCp.putExtra("winName", "shopCart");
				cartCp.putExtra("startUrl", "file:///android_asset/widget/html/shopCart_win.html");
				startActivity(cartCp);
			}
			break;
		case R.id.lv_type5:
			it = new Intent(this, MineCollection.class);
			startActivity(it);
			break;
		// Each tile sends the number it was registered under in setShopTypes, e.g. type_sort_07
		// sends typeid "1" with R.string.home_type1.
		case R.id.type_sort_07:
			typeid = "1";
			resid = R.string.home_type1;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			this.startActivity(it);
			break;

		case R.id.type_sort_09:
			typeid = "8";
			resid = R.string.home_type8;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;
		case R.id.type_sort_03:
			typeid = "3";
			resid = R.string.home_type3;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;
		case R.id.type_sort_12:
			typeid = "4";
			resid = R.string.home_type4;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;
		case R.id.type_sort_04:
			typeid = "5";
			resid = R.string.home_type5;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;
		case R.id.type_sort_05:
			typeid = "6";
			resid = R.string.home_type6;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;

		case R.id.type_sort_01:
			typeid = "7";
			resid = R.string.home_type7;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;
		case R.id.type_sort_08:
			typeid = "13";
			resid = R.string.home_type13;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;

		case R.id.type_sort_02:
			typeid = "9";
			resid = R.string.home_type9;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;
		case R.id.type_sort_14:
			typeid = "2";
			resid = R.string.home_type2;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;
		case R.id.type_sort_06:
			typeid = "11";
			resid = R.string.home_type11;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;

		case R.id.type_sort_16:
			typeid = "16";
			it.putExtra("typeid", typeid);
			resid = R.string.home_type16;
			it.putExtra("resid", resid);
			startActivity(it);
			break;
		case R.id.type_sort_13:
			typeid = "14";
			resid = R.string.home_type14;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;
		case R.id.type_sort_15:
			typeid = "12";
			resid = R.string.home_type12;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;

		case R.id.type_sort_10:
			typeid = "10";
			resid = R.string.home_type10;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;
		case R.id.type_sort_11:
			typeid = "15";
			resid = R.string.home_type15;
			it.putExtra("resid", resid);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;
		default:
			break;
		}

	}

	/**
	 * 查询经纬度
	 * 
	 * @param key
	 */
	private void getlbsInfoByKey(String key) {
		// Looks up a place by name; the reply comes back tagged GET_LBS_PLACE, and onResultSuccess
		// passes its first result to savaLocationToDb.
		SearchKeywordsExRequest cr = new SearchKeywordsExRequest();
		cr.RequestSequenceId = GET_LBS_PLACE;
		cr.query = key;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}

	/**
	 * Acts only when the place has a location. It stores gpsmode "1", the name as city, the
	 * coordinates and the address, saving "" for a blank address so an older one is overwritten;
	 * it then sets the title, clears mGpsMode and refetches the banner.
	 */
	private void savaLocationToDb(PlaceList pl) {
		if (pl.getLocation() != null) {
			DataJavaProvider.getInstance().saveSettings("gpsmode", "1");
			DataJavaProvider.getInstance().saveSettings("city", pl.getName());
			DataJavaProvider.getInstance().saveSettings("lng", "" + pl.getLocation().getLng());
			DataJavaProvider.getInstance().saveSettings("lat", "" + pl.getLocation().getLat());
			if (!TextUtils.isEmpty(pl.getAddress())) {
				DataJavaProvider.getInstance().saveSettings("address", pl.getAddress());
			} else {
				DataJavaProvider.getInstance().saveSettings("address", "");
			}

			// A nameless place gets a fixed city label as the title.
			if (pl != null && TextUtils.isEmpty(pl.getName()))
				mTvTitle.setText("西安市");
			else
				mTvTitle.setText(pl.getName());
			mGpsMode = false;
			GetAdsTop();
			pl_scrollVeiw.onRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 is the result code the picker returns here, not RESULT_OK, and 99 matches the
		// request code from onClick.
		if (99 == requestCode && resultCode == 200) {
			PlaceList pl = (PlaceList) data.getSerializableExtra("data");
			if (pl != null) {
				// A named place with no location, or with latitude or longitude exactly 0, is
				// geocoded by name first; for example a name with lat 0 goes to getlbsInfoByKey
				// and skips savaLocationToDb.
				if (pl.getName() != null && (pl.getLocation() == null || pl.getLocation().getLat() == 0 || pl.getLocation().getLng() == 0)) {
					getlbsInfoByKey(pl.getName());
				} else {
					savaLocationToDb(pl);
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives fixes from the location service that StartApp starts in initData. The first
	 * non-null fix stops further updates, updates StartApp's province, city and county, and
	 * reaches logMsg only when it carries an address.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			((StartApp) getApplication()).cancelLocationService(myListener);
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
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// If either part is null, Java string concatenation writes "null" into the text;
			// logMsg checks for that before showing it.
			String address = location.getStreet() + location.getStreetNumber();
			sb.append("\nsdk version : ");
			sb.append(StartApp.mLocationClient.getVersion());
			sb.append("\nisCellChangeFlag : ");
			sb.append(location.isCellChangeFlag());
			StartApp.province = location.getProvince();
			StartApp.city = location.getCity();
			StartApp.county = location.getDistrict();
			if (location.hasAddr()) {
				logMsg(sb.toString(), location.getLatitude(), location.getLongitude(), address, location.getCity(), location.getDistrict());
			}
			// The debug text is logged whether or not the fix had an address.
			Log.i("tiger", sb.toString());
		}

		/**
		 * Same flow for POI fixes, but the address is taken only for network-based fixes and stays
		 * empty otherwise.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}
			((StartApp) getApplication()).cancelLocationService(myListener);
			StringBuffer sb = new StringBuffer(256);
			String address = "";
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
			if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(poiLocation.getAddrStr());
				address = poiLocation.getAddrStr();
			}
			StartApp.province = poiLocation.getProvince();
			StartApp.city = poiLocation.getCity();
			StartApp.county = poiLocation.getDistrict();
			if (poiLocation.hasAddr()) {
				logMsg(sb.toString(), poiLocation.getLatitude(), poiLocation.getLongitude(), address, poiLocation.getCity(), poiLocation.getDistrict());
			}
		}
	}

	private ArrayList<ShopType> shopLocalList = new ArrayList<ShopType>();
	private List<ShopTypeBean> mShopTypeList = null;
	private List<NearActListItem> mNearActList = null;
	/**
	 * Set only by initData on a first launch; read by logMsg.
	 */
	private boolean mFirstTime = false;

	/**
	 * Applies a location fix according to mGpsMode. In GPS mode it stores coordinates, city and
	 * district, and on a first launch also fetches the banner. Otherwise it marks gpsmode "0" and
	 * compares the fix with the stored city: a match refreshes the coordinates silently, a
	 * difference asks the user through confirCity, and an empty stored city does nothing.
	 */
	public void logMsg(String str, double latitude, double longitude, String address, String city, String ditrict) {
		try {
			if (!TextUtils.isEmpty(city))
				city = city.replace("市", "");
			// The title shows the street address only in GPS mode and only when it holds no "null"
			// text.
			if (!TextUtils.isEmpty(address) && mGpsMode && address.contains("null") == false) {
				mTvTitle.setText(address);
				DataJavaProvider.getInstance().saveSettings("address", address);
			}
			if (mGpsMode) {
				// initData skipped fetching on a first launch, so the banner request is made here
				// once the coordinates are saved.
				if (mFirstTime) {
					DataJavaProvider.getInstance().saveSettings("gpsmode", "1");
					DataJavaProvider.getInstance().saveSettings("lng", "" + longitude);
					DataJavaProvider.getInstance().saveSettings("lat", "" + latitude);
					DataJavaProvider.getInstance().saveSettings("city", city);
					DataJavaProvider.getInstance().saveSettings("ditrict", ditrict);
					GetAdsTop();
				} else {
					DataJavaProvider.getInstance().saveSettings("gpsmode", "1");
					DataJavaProvider.getInstance().saveSettings("lng", "" + longitude);
					DataJavaProvider.getInstance().saveSettings("lat", "" + latitude);
					DataJavaProvider.getInstance().saveSettings("city", city);
					DataJavaProvider.getInstance().saveSettings("ditrict", ditrict);
				}
			} else {
				DataJavaProvider.getInstance().saveSettings("gpsmode", "0");
				String cityDb = DataJavaProvider.getInstance().getSettingsValue("city");
				if (city.equals(cityDb)) {
					DataJavaProvider.getInstance().saveSettings("lng", "" + longitude);
					DataJavaProvider.getInstance().saveSettings("lat", "" + latitude);
					DataJavaProvider.getInstance().saveSettings("city", city);
					DataJavaProvider.getInstance().saveSettings("ditrict", ditrict);
				} else {
					// With no stored city there is nothing to compare against, so no prompt is
					// shown.
					if (!TextUtils.isEmpty(cityDb)) {
						confirCity("当前定位到:" + city + " 是否切换", city, latitude, longitude, address);
					}
				}
			}

		} catch (Exception ex) {
			// Any exception in the steps above is printed and the fix is otherwise ignored.
			ex.printStackTrace();
		}

	}

	/**
	 * The same instance is passed to doLocationService and to both cancelLocationService calls, so
	 * cancelling removes the listener that was registered.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Sends the banner request with the stored coordinates and StartApp's province, city and
	 * county, unless the activity is paused. Each call also restarts the 10-minute timer, so the
	 * next automatic refresh comes 10 minutes after the latest call.
	 */
	private void GetAdsTop() {
		if (!mPause) {
			GetIndexImgTopRequest cr = new GetIndexImgTopRequest();
			if (mGpsMode) {
				cr.setLocateType(1);
				cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue("lng"));
				cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue("lat"));
			} else {
				cr.setLocateType(1);
				cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue("lng"));
				cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue("lat"));
			}
			cr.province = StartApp.province;
			cr.city = StartApp.city;
			cr.district = StartApp.county;
			cr.RequestSequenceId = GET_ADV_INFOTOP;
			DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
			// The dialog is dismissed at the top of onResultSuccess.
			showDialog();
			doTimertask();
		}
	}

	private int mPage = 1;
	private int mNextPage = 1;
	private int op = 3;
	/**
	 * Category of the latest GetAds pick; onResultSuccess reads it back, so a reply is credited to
	 * whichever pick came last.
	 */
	private int mDesType = 1;

	/**
	 * Picks a random category and requests its images only when mAdvMng.checkHasNextAdv returns
	 * false for it, then restarts the 10-second timer; while paused it does nothing.
	 */
	private void GetAds() {
		if (!mPause) {
			// nextInt(17) returns 0 to 16 and 0 becomes 1, so category 1 has a 2 in 17 chance and
			// each other category 1 in 17.
			mDesType = new Random().nextInt(17);
			if (mDesType <= 0)
				mDesType = 1;
			if (!mAdvMng.checkHasNextAdv(mDesType)) {
				GetIndexImgRequest cr = new GetIndexImgRequest();
				if (mGpsMode) {
					cr.setLocateType(1);
					cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue("lng"));
					cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue("lat"));
					cr.setShopType(""+mDesType);
				} else {
					cr.setLocateType(1);
					cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue("lng"));
					cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue("lat"));
					cr.setShopType(""+mDesType);
				}

				cr.RequestSequenceId = GET_ADV_INFO;
				DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
			}
			doTimerTypeAdvtask();
		}
	}

	@Override
	public void onNetworkRequest() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		// Runs before any check, so the dialog closes even for a null or failed reply.
		dismissDialog();
		// result 1 is handled per request tag; result 2 restores the cached banner and shows
		// ErrMsg; any other result or a null response is ignored.
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case GET_ADV_INFO:
				if (response instanceof GetIndexImgResponse) {
					GetIndexImgResponse air = (GetIndexImgResponse) response;
					UpdateTypeAdvUI(mDesType, air.getList());
				}
				break;
			case GET_WHEEL_LIST_DATA:
				break;
			case GET_ADV_INFOTOP:
				if (response instanceof GetIndexImgTopResponse) {
					GetIndexImgTopResponse air = (GetIndexImgTopResponse) response;
					List<AdvTopItem> list = air.getList();
					// A non-empty list is shown and the whole response is cached under "adv_save";
					// an empty list replays the cached one, if there is one.
					if (list != null && list.size() != 0) {
						setAdvPagerInfo(list);
						DataJavaProvider.getInstance().setSingalData("adv_save", air);
					} else {
						GetIndexImgTopResponse ob = (GetIndexImgTopResponse) DataJavaProvider.getInstance().getSingalData("adv_save", System.currentTimeMillis());
						if (ob != null) {
							if (ob.getList() != null) {
								setAdvPagerInfo(ob.getList());
							}
						}
					}
				}
				break;
			case GET_LBS_PLACE:
				// Only the first matching place is used.
				if (response.getObj() != null) {
					List<PlaceList> datas = response.getObj();
					if (!datas.isEmpty()) {
						PlaceList pl = datas.get(0);
						savaLocationToDb(pl);
					}
				}
				break;
			default:
				// Reached only by a tag that has no case above.
				Toast.makeText(this, "尚未添加处理的api被成功调用！", Toast.LENGTH_LONG).show();
				break;
			}
		} else if (response != null && response.result == 2) {
			switch (response.RequestSequenceId) {
			case GET_ADV_INFO:
				break;
			case GET_ADV_INFOTOP:
				GetIndexImgTopResponse ob = (GetIndexImgTopResponse) DataJavaProvider.getInstance().getSingalData("adv_save", System.currentTimeMillis());
				if (ob != null) {
					if (ob.getList() != null) {
						setAdvPagerInfo(ob.getList());
					}
				}
				break;
			}
			if (!TextUtils.isEmpty(response.ErrMsg)) {
				String hint = response.ErrMsg;
				Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Passes a non-empty list to mAdvMng under its category key; keys of 17 and above are dropped.
	 */
	private void UpdateTypeAdvUI(int mDesType2, List<AdvItem> list) {
		if (list != null && list.size() > 0 && mDesType2 < 17) {
			mAdvMng.setAdvImageUrl(mDesType2, list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Sends clicks on the five shortcut layouts to onClick.
	 */
	@SuppressLint("NewApi")
	private void makeShopList() {
		LinearLayout lvType1 = (LinearLayout) findViewById(R.id.lv_type1);
		LinearLayout lvType2 = (LinearLayout) findViewById(R.id.lv_type2);
		LinearLayout lvType3 = (LinearLayout) findViewById(R.id.lv_type3);
		LinearLayout lvType4 = (LinearLayout) findViewById(R.id.lv_type4);
		LinearLayout lvType5 = (LinearLayout) findViewById(R.id.lv_type5);
		lvType1.setOnClickListener(this);
		lvType2.setOnClickListener(this);
		lvType3.setOnClickListener(this);
		lvType4.setOnClickListener(this);
		lvType5.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from DataJavaProvider and stops location updates for myListener;
		// both timers are then cancelled so no more REFRESH or MORE messages are posted.
		DataJavaProvider.getInstance().cancelListener(this);
		((StartApp) getApplication()).cancelLocationService(myListener);
		if (timer != null)
			timer.cancel();
		if (advtimer != null)
			advtimer.cancel();
	}

	/**
	 * Hides the keyboard for the view that currently has focus.
	 */
	private void hidenSoftkeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Cancels any earlier timer first so only one chain exists, then runs a daemon thread that
	 * posts REFRESH to mHandler after 10 s and every 10 s after that. GetAds re-arms this timer on
	 * each run, so each REFRESH replaces the schedule.
	 */
	private void doTimerTypeAdvtask() {
		if (advtimer != null) {
			advtimer.cancel();
		}
		advtimer = new Timer(true);
		mAdvTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.what = REFRESH;
				mHandler.sendMessage(msg);
			}
		};
		// Delay and period are both 10000 ms.
		advtimer.schedule(mAdvTask, 10000, 10000);
	}

	/**
	 * Same pattern as doTimerTypeAdvtask, posting MORE so GetAdsTop runs on the main thread.
	 */
	private void doTimertask() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		mTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.what = MORE;
				mHandler.sendMessage(msg);
			}
		};
		// 60 * 10 * 1000 = 600000 ms, i.e. 10 minutes for both the first run and the period.
		timer.schedule(mTask, 60 * 10 * 1000, 60 * 10 * 1000);
	}

	/**
	 * Opens the full shop-type list.
	 */
	private class MyShopType implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Intent it = new Intent(MainPageActivityNewEx1.this, ShopTypeList.class);
			startActivity(it);
		}
	}

	/**
	 * Opens HomeTypeList with the resource id and type id given to the constructor.
	 */
	private class typeclick implements View.OnClickListener {
		private int typeid;
		private int resId;

		public typeclick(int id, int resid) {
			typeid = id;
			this.resId = resid;
		}

		@Override
		public void onClick(View view) {
			Intent it = new Intent(MainPageActivityNewEx1.this, HomeTypeList.class);
			it.putExtra("resid", resId);
			it.putExtra("typeid", typeid);
			startActivity(it);
		}
	}
	
	
}
