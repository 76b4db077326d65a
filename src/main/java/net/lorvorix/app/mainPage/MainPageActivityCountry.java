/*
 * Shows a pull-to-refresh screen whose list, lvProducts, shows either region items
 * (CountryListItem) or goods (CountryGoodListItem), with an advert pager added as a list header.
 * Requests go through DataJavaProvider with this activity as listener, and each is tagged with a
 * RequestSequenceId. onResultSuccess switches on that id to rebuild the advert header, fill the
 * region list, or swap in the goods adapter for a chosen category. city, province and is_feature,
 * seeded from StartApp, are set before the first requests and refreshed by the city picker's
 * result. A Handler runnable turns the advert pages every three seconds between onResume and
 * onPause.
 */
package net.lorvorix.app.mainPage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvorix.distrib.ui.views.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.adapter.AdvCountryAdapter;
import net.lorvorix.app.mainPage.adapter.CountryGoodListAdapter;
import net.lorvorix.app.mainPage.adapter.CountryListAdapter;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.SystemUtil;
import net.lorvorix.data.client.domain.Cate;
import net.lorvorix.data.client.domain.CountryAdvListItem;
import net.lorvorix.data.client.domain.CountryGoodListItem;
import net.lorvorix.data.client.domain.CountryListItem;
import net.lorvorix.data.client.request.GetCountryAdvRequest;
import net.lorvorix.data.client.request.GetCountryByCateRequest;
import net.lorvorix.data.client.request.GetCountryListRequset;
import net.lorvorix.data.client.response.GetCountryByCateResponse;
import net.lorvorix.data.client.response.GetCountryListAdvResponse;
import net.lorvorix.data.client.response.GetCountryListResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.app.utils.Options;

public class MainPageActivityCountry extends BaseActivity implements View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	/**
	 * Modes read by onResultSuccess when a region-list response arrives: MORE appends to list,
	 * while NORMAL and REFRESH replace the adapter's contents; the current mode is held in ope.
	 */
	private static final int NORMAL = 1;
	private static final int MORE = 2;
	private static final int REFRESH = 3;
	/**
	 * Request ids copied into each request and matched against response.RequestSequenceId in
	 * onResultSuccess; they share values with the mode constants but are compared only with each
	 * other.
	 */
	private static final int GET_SHOP_GOOD_LIST = 1;
	private static final int GET_ADV_LIST = 2;
	private static final int GET_SHOP_GOOD_LIST_BY_CATE = 3;

	private ImageView ivCats;
	private ImageView ivSearch;
	private View root;
	private ViewPager viewpagerAdv;
	private RelativeLayout rlviewpager;
	private MyListView lvProducts;

	private List<CountryListItem> list;
	private List<CountryGoodListItem> goodList;

	private CountryListAdapter adapter;
	/**
	 * 1 while the region adapter is attached, 2 while the goods adapter is; item clicks use it to
	 * pick which item type to cast to.
	 */
	private int adapterType = 1;
	private int ope = NORMAL;
	private int mPage = 1;
	private CountryGoodListAdapter goodAdapter;

	private View view;
	private PullToRefreshScrollView pl_scrollVeiw;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LinearLayout ovalLayout;
	/**
	 * Starts as a one-element array so the runnable's modulo has a non-zero divisor before any
	 * adverts load; it is replaced only when more than one advert arrives.
	 */
	private ImageView[] indicators = new ImageView[1];
	private EditText etSearch;

	private TextView tvCity;
	private Context context;
	private PopupWindow popwindow;// 弹出框
	private AdvCountryAdapter advadapter;// 广告适配器
	private AdvCountryAdapter pageadapter;
	private LinearLayout llTop;
	/**
	 * Grows by one on each timer tick and is taken modulo indicators.length to choose the page.
	 */
	private int pageIndex = 0;

	private LinearLayout layoutCountryHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country);
		// context must be set before initView, which builds adapters and sends requests with it.
		context = this;
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
		llTop = (LinearLayout) findViewById(R.id.ll_top);
		// Set before initView so the first getData sends 1; a city picked in the picker later
		// switches it to 0.
		is_feature = 1;

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The runnable re-posts itself, so this starts a repeating three-second chain; removing it
		// in onPause stops the whole chain while the screen is hidden.
		handler.postDelayed(runnable, 3000); // 开始Timer

	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable); // 停止Timer

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// A first back press opens the home screen instead of finishing this activity, and returns
		// true so the key is consumed; repeated events and other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	private void initView() {
		ivCats = (ImageView) findViewById(R.id.iv_cats);
		ivCats.setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.et_search);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity.setOnClickListener(this);
		findViewById(R.id.xiangwei_bannder).setOnClickListener(this);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		lvProducts = (MyListView) findViewById(R.id.lv_country_good);
		pl_scrollVeiw = (PullToRefreshScrollView) findViewById(R.id.pl_scrollVeiw);
		pl_scrollVeiw.getLoadingLayoutProxy().setLastUpdatedLabel("");
		pl_scrollVeiw.getLoadingLayoutProxy().setPullLabel("正在努力加载中...");
		pl_scrollVeiw.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载中...");
		pl_scrollVeiw.getLoadingLayoutProxy().setReleaseLabel("松开立刻刷新");
		// PULL_FROM_START limits the refresh gesture to pulling down from the top.
		pl_scrollVeiw.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pl_scrollVeiw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getAdvData();
				getData();
				// Both requests are asynchronous, so the refresh header is closed as soon as they
				// are sent rather than when their responses arrive.
				pl_scrollVeiw.onRefreshComplete();
			}
		});
		 lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                // Items are read through lvProducts.getAdapter() rather than from list or
	                // goodList, so the lookup follows whichever adapter is attached; adapterType
	                // must agree with it or the cast fails.
	                if (adapterType == 1) {
	                    Intent intent = new Intent(MainPageActivityCountry.this, WebPageActivity.class);
	                    intent.putExtra("startUrl", "file:///android_asset/widget/html/tastedetail_win.html");
	                    intent.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
	                    intent.putExtra(
	                            "proxyId",
	                            ((CountryListItem) lvProducts.getAdapter()
	                                    .getItem(position)).proxyId);

	                    intent.putExtra(
	                            "proxyName",
	                            ((CountryListItem) lvProducts.getAdapter()
	                                    .getItem(position)).county);
	                    startActivity(intent);
	                } else if (adapterType == 2) {
	                    Intent intent = new Intent(MainPageActivityCountry.this, WebPageActivity.class);
	                    intent.putExtra("startUrl", "file:///android_asset/widget/html/tastedShop_win.html");
	                    intent.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
	                    intent.putExtra(
	                            "goodsId",
	                            ((CountryGoodListItem) lvProducts.getAdapter()
	                                    .getItem(position)).goodsId);
	                    intent.putExtra(
	                            "goodsName",
	                            ((CountryGoodListItem) lvProducts.getAdapter()
	                                    .getItem(position)).goodsName);
	                    startActivity(intent);
	                }
	            }
	        });
		// Each adapter is built once over its own list; onResultSuccess only swaps which one is
		// attached and updates its contents.
		list = new ArrayList<CountryListItem>();
		adapter = new CountryListAdapter(context, list);

		goodList = new ArrayList<CountryGoodListItem>();
		goodAdapter = new CountryGoodListAdapter(context, goodList);

		ope = NORMAL;
		// Defaults are written back into StartApp as well, because getAdvData reads StartApp
		// directly while getData reads the fields; both then ask for the same place.
		if (!TextUtils.isEmpty(StartApp.city)) {
			city = StartApp.city;
		} else {
			StartApp.city = "西安市";
			city = "西安市";
		}
		if (!TextUtils.isEmpty(StartApp.province)) {
			province = StartApp.province;
		} else {
			StartApp.province = "陕西省";
			province = "陕西省";
		}
		// The two requests run in parallel and their responses may come back in either order.
		getAdvData();
		getData();
	}
	private void getAdvData() {
		GetCountryAdvRequest gar = new GetCountryAdvRequest();
		// Unlike getData, the user id is sent without checking the login state.
		gar.userId = StartApp.getUser_2().userId;
		gar.city = StartApp.city;
		gar.province = StartApp.province;
		gar.RequestSequenceId = GET_ADV_LIST;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, gar, this);

	}

	private void dissPopWindow() {
		// Does nothing unless a popup is showing. The reference is nulled so the next iv_cats tap
		// builds a fresh popup, and the window alpha is reset to fully opaque.
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
			popwindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
		}
	}

	private void getGoodListByCate(Cate cat) {
		GetCountryByCateRequest glr = new GetCountryByCateRequest();
		glr.cateId = cat.cateId;
		// Uses the city field only; no province is sent. The response is handled under
		// GET_SHOP_GOOD_LIST_BY_CATE, which switches the list to goods.
		glr.cityName = city;
		glr.userId = StartApp.getUser_2().userId;
		glr.RequestSequenceId = GET_SHOP_GOOD_LIST_BY_CATE;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, glr, this);
	}

	private void showCatWindow(List<Cate> list) {
		if (list == null) {
			list = new ArrayList<Cate>();
		}
		// The list may be the cates field itself, so the sentinel insertion below changes cates.
		if (popwindow != null) {
			popwindow = null;
		}
		// Adds an "all" entry with id "-1" at the front unless one is already there. For example,
		// cates [A, B] becomes [-1, A, B] on the first open, and later opens see -1 first and add
		// nothing more.
		if (list.size() == 0 || !"-1".equals(list.get(0).cateId)) {
			list.add(0, new Cate("-1", "全部区域"));
		}
		View view = LayoutInflater.from(this).inflate(R.layout.pop_cate_list, null);
		LinearLayout llroot = (LinearLayout) view.findViewById(R.id.ll_root);
		for (int i = 0; i < list.size(); i++) {
			final Cate cate = list.get(i);
			final Cate cat = cate;
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.pop_cate_list_item, null);
			ImageView image = (ImageView) linearLayout.findViewById(R.id.iv_cate_img);
			TextView tvName = (TextView) linearLayout.findViewById(R.id.tv_name);

			// The sentinel uses a bundled drawable; real categories load cateImg through the
			// shared imageLoader and options.
			if ("-1".equals(cate.cateId)) {
				image.setImageResource(R.drawable.icon_cate_all);
				tvName.setText(cate.cateName);
			} else {
				imageLoader.displayImage(cate.cateImg, image, options);
				tvName.setText(cate.cateName);
			}

			linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Choosing the sentinel reloads the region list; any other entry requests
					// goods for that category. Either way the popup is closed after the request is
					// sent.
					if ("-1".equals(cat.cateId)) {
						getData();
					} else {
						getGoodListByCate(cat);
					}
					dissPopWindow();
				}
			});

			llroot.addView(linearLayout);
		}
		popwindow = new PopupWindow(context);
		// A background drawable is set alongside outside-touchable and focusable, so a tap outside
		// the popup closes it; it drops down under the top bar llTop.
		popwindow.setOutsideTouchable(true);
		popwindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		popwindow.setFocusable(true);
		popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popwindow.setContentView(view);
		popwindow.showAsDropDown(llTop, 0, 0);
	}

	/**
	 * 初始化广告数据
	 * 
	 * @param list
	 */
	private void initViewPager(List<CountryAdvListItem> list) {
		// On a reload, the old pager's pages and the old header view are removed so the list does
		// not collect one header per advert response.
		if (rlviewpager != null && root != null) {
			viewpagerAdv.removeAllViews();
			lvProducts.removeHeaderView(root);
		}

		// A new header layout is inflated on every call, and the header fields are re-pointed to
		// its children.
		root = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adv_layout, null, false);
		layoutCountryHeader = (LinearLayout) root.findViewById(R.id.ll_country_header);
		rlviewpager = (RelativeLayout) root.findViewById(R.id.lv_main_pager);
		List<View> views = new ArrayList<View>();
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				CountryAdvListItem item = list.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_country_item, null, false);
				view.findViewById(R.id.tv_content).setVisibility(View.GONE);
				ImageView ivImg = (ImageView) view.findViewById(R.id.iv_country_img);
				ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
				// Each advert image spans the screen width, with height set to width * 4125 /
				// 10000; a 1080 px screen gives 1080 * 4125 / 10000 = 445 px after integer
				// division.
				layoutParams.width = SystemUtil.getScreenWidth(this);
				layoutParams.height = layoutParams.width * 4125 / 10000;
				ivImg.setLayoutParams(layoutParams);
				imageLoader.displayImage(item.image, ivImg, options);
				view.findViewById(R.id.rl_hint).setVisibility(View.GONE);
				views.add(view);
			}
		} else {
			// With no adverts the pager area is hidden, and the pager gets an empty page list.
			rlviewpager.setVisibility(View.GONE);
		}
		viewpagerAdv = (ViewPager) root.findViewById(R.id.myvp);
		ovalLayout = (LinearLayout) root.findViewById(R.id.vb);
		// Dots are rebuilt only for two or more adverts; the first starts as the current dot. With
		// zero or one advert, indicators keeps its earlier array.
		if (list != null && list.size() > 1) {
			indicators = new ImageView[list.size()];
			ovalLayout.removeAllViews();
			for (int i = 0; i < indicators.length; i++) {
				indicators[i] = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 5, 5, 5);
				indicators[i].setLayoutParams(lp);
				indicators[i].setBackgroundResource(R.drawable.indicators_default);
				if (i == 0) {
					indicators[i].setBackgroundResource(R.drawable.indicators_now);
				}
				ovalLayout.addView(indicators[i]);
			}
		}
		pageadapter = new AdvCountryAdapter(context, views);
		viewpagerAdv.setAdapter(pageadapter);

		viewpagerAdv.setCurrentItem(0);
		viewpagerAdv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The bounds check ignores pages that have no dot. Otherwise the selected page's
				// dot is set to "now" and every other dot is reset to default.
				if (indicators.length > arg0) {
					for (int i = 0; i < indicators.length; i++) {
						indicators[arg0].setBackgroundResource(R.drawable.indicators_now);
						if (arg0 != i) {
							indicators[i].setBackgroundResource(R.drawable.indicators_default);
						}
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

		// The header is added as non-selectable, and the region adapter is attached after it, so
		// each advert reload puts the region adapter back on the list.
		lvProducts.addHeaderView(root, null, false);
		lvProducts.setAdapter(adapter);
		
	}

	/**
	 * Starting place values; initView replaces them from StartApp or writes these defaults back
	 * into StartApp.
	 */
	private String city = "西安市";
	private String province = "陕西省";

	/**
	 * Category entries for the popup, taken from a region-list response only when it carries a
	 * named defaultCity.
	 */
	private List<Cate> cates = new ArrayList<Cate>();

	private void getData() {
		// The dialog opened here is closed in onResultSuccess, which runs for every response,
		// including adverts.
		showDialog();
		GetCountryListRequset glr = new GetCountryListRequset();
		// The user id is sent only when logged in and non-empty; otherwise the request goes
		// without one.
		if (StartApp.isLogin && !TextUtils.isEmpty(StartApp.getUser_2().userId)) {
			glr.userId = StartApp.getUser_2().userId;
		}
		// The page number travels as a string, built from mPage.
		glr.pageNo = mPage + "";
		glr.RequestSequenceId = GET_SHOP_GOOD_LIST;
		glr.city = city;
		glr.province = province;
		glr.is_feature = is_feature;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, glr, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity from the provider it was passed to with each request.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_cats:
			// The categories button toggles the popup: it closes an open popup, or builds a new
			// one from cates.
			if (popwindow != null && popwindow.isShowing()) {
				dissPopWindow();
			} else {
				showCatWindow(cates);
			}
			break;
		case R.id.iv_search:
			// The trimmed search text is ignored when empty. After the search page is launched,
			// the box is cleared.
			String key = etSearch.getText().toString().trim();
			if (!TextUtils.isEmpty(key)) {
				Intent intent = new Intent(this, WebPageActivity.class);
				intent.putExtra("startUrl", "file:///android_asset/widget/html/commoditylist_win.html");
				intent.putExtra("proxyName", city);
				intent.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
				intent.putExtra("searchKey", key);
				startActivity(intent);
				etSearch.setText("");
			}

			break;
		case R.id.tv_city:
			Intent intent = new Intent(this, WebPageActivity.class);
			intent.putExtra("startUrl", "file:///android_asset/widget/html/cityTargeting_win.html");
			intent.putExtra("cityName", city);
			intent.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
			// Request code 99 is the one onActivityResult checks for the city picker.
			startActivityForResult(intent, 99);
			break;
		case R.id.xiangwei_bannder:
			Intent intentrt = new Intent(this, WebPageActivity.class);
			intentrt.putExtra("startUrl", "file:///android_asset/widget/html/seasonalSpecialty_win.html");
			intentrt.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
			startActivity(intentrt);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only requestCode 99 with resultCode 200 triggers a reload. province and city are re-read
		// from StartApp, and each keeps its old value where StartApp is empty. is_feature drops to
		// 0 for the new region request.
		if (requestCode == 99 && resultCode == 200) {
			if (!TextUtils.isEmpty(StartApp.province)) {
				province = StartApp.province;
			}
			if (!TextUtils.isEmpty(StartApp.city)) {
				city = StartApp.city;
			}
			tvCity.setText(city);
			is_feature = 0;
			getData();
			getAdvData();
		}

	}

	/**
	 * Each tick advances pageIndex and wraps it by the dot count. With three adverts, pageIndex
	 * going 1, 2, 3 shows pages 1, 2, 0. handler is declared after this field but is only read
	 * when run executes, after construction.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (viewpagerAdv != null && indicators != null && indicators.length != 0) {
				viewpagerAdv.setCurrentItem((++pageIndex) % indicators.length);
			}
			handler.postDelayed(this, 3000);
		}
	};
	private Handler handler = new Handler();
	private int is_feature = 1;

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		// A response counts as a success only when it is non-null and result equals 1; everything
		// else falls through to the toast branch.
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case GET_SHOP_GOOD_LIST:
				if (response instanceof GetCountryListResponse) {
					GetCountryListResponse glr = (GetCountryListResponse) response;
					// The pager is shown when it is not built yet, has no adapter, or has pages. A
					// built pager with zero pages instead shows the country header and hides the
					// pager area.
					if (viewpagerAdv == null || viewpagerAdv.getAdapter() == null
							|| viewpagerAdv.getAdapter().getCount() != 0) {
						
						if (viewpagerAdv != null) {
							viewpagerAdv.setVisibility(View.VISIBLE);
						}
					} else {
						if (rlviewpager != null && rlviewpager != null) {
							layoutCountryHeader.setVisibility(View.VISIBLE);
							rlviewpager.setVisibility(View.GONE);
						}
					}
					switch (ope) {
					case MORE:
						// MORE appends straight into the list the region adapter was built over.
						list.addAll(glr.countyInfo);
						break;
					case NORMAL:
					case REFRESH:
						// An empty or missing result still attaches the region adapter, clears its
						// rows and hides the country header; a non-empty result fills the rows.
						// Both paths reset adapterType to 1 so item clicks cast correctly.
						if (glr.countyInfo == null || glr.countyInfo.size() == 0) {
							lvProducts.setAdapter(adapter);
							adapterType = 1;
							adapter.updateList(new ArrayList<CountryListItem>());
							if (layoutCountryHeader != null) {
								layoutCountryHeader.setVisibility(View.GONE);
							}
						} else {
							lvProducts.setAdapter(adapter);
							adapterType = 1;
							adapter.updateList(glr.countyInfo);
						}
						if (glr.defaultCity != null && !TextUtils.isEmpty(glr.defaultCity.name)) {
							cates = glr.cate;
						}
						break;
					}

				} else {
					// The response id matched a region request, but the object had another type,
					// so it is only logged.
					Log.d("lorvorix", "出现异常");
				}
				break;
			case GET_ADV_LIST:
				if (response instanceof GetCountryListAdvResponse) {
					GetCountryListAdvResponse gar = (GetCountryListAdvResponse) response;
					// An advert response rebuilds the whole header through initViewPager, which
					// also reattaches the region adapter.
					initViewPager(gar.galleryList);

				}
				break;
			case GET_SHOP_GOOD_LIST_BY_CATE:
				if (response instanceof GetCountryByCateResponse) {
					GetCountryByCateResponse ggr = (GetCountryByCateResponse) response;
					// Category goods hide the country header, and the pager area is shown only
					// when no goods came back.
					if (layoutCountryHeader != null) {
						layoutCountryHeader.setVisibility(View.GONE);
					}
					if (rlviewpager != null) {
						if (ggr.goodsList == null || ggr.goodsList.size() == 0) {
							rlviewpager.setVisibility(View.VISIBLE);
						} else {
							rlviewpager.setVisibility(View.GONE);
						}
					}
					// adapterType is set to 2 together with the goods adapter so that clicks cast
					// items to CountryGoodListItem.
					adapterType = 2;
					 lvProducts.setAdapter(goodAdapter);
					 goodAdapter.updateList(ggr.goodsList);
				}
				break;
			}
		} else {
			if (response != null && !TextUtils.isEmpty(response.ErrCode)) {
				// A server error code is turned into a message through StartApp.exceptionCode;
				// without one, a generic failure toast is shown.
				showToast(StartApp.exceptionCode.get(response.ErrCode));
			} else {
				showToast("操作失败");
			}
		}
	}
}
