/*
 * Shows one shop's detail page: a banner carousel of shop images, contact and address, the first
 * welfare offer, coupons, discounts, new goods, activity entries and a follow/chat bar. On
 * creation it reads the shop from the launching intent and sends a detail request. Every server
 * reply comes back through onResultSuccess, which tells requests apart by their RequestSequenceId:
 * the detail reply fills the UI, the bookmark reply flips the follow state, and the coupon reply
 * opens the user's coupon list. Most click handlers use the last detail reply kept in mSdr, and
 * they take the shop id from mNearInfo when isFromNear is set, otherwise from mShopInfo.
 */
package net.lorvorix.app.activity.order;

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
import com.lorvorix.distrib.ui.views.HorizontalListView;
import com.lorvorix.distrib.ui.views.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import lorvorix.distribution.third.onekeyshare.OnekeyShare;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.activity.mine.MineBoundsActivity;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.mainPage.act.GoodsList;
import net.lorvorix.app.mainPage.act.MoreActManActivity;
import net.lorvorix.app.mainPage.act.MoreActUserActivity;
import net.lorvorix.app.mainPage.act.MoreWelfareListActivity;
import net.lorvorix.app.mainPage.adapter.BasePagerAdapter;
import net.lorvorix.app.mainPage.adapter.CateGoodAdapter;
import net.lorvorix.app.mainPage.adapter.HorizontalCouponAdapter;
import net.lorvorix.app.mainPage.adapter.StoreDiscountAdapter;
import net.lorvorix.app.mainPage.adapter.StoreNewAdapter;
import net.lorvorix.app.mainPage.bean.CatGoodBean;
import net.lorvorix.app.util.ConstUtil;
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
 * Acts as its own click listener, its own page-change listener for the banner, and its own network
 * result listener for all three request kinds.
 */
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, JavaJsonNetwork.IJavaJsonResultListener {
	private Context context;
	private ImageView ivBack;
	private ImageView ivSlide;
	private ImageView ivStoreLogo;
	private TextView mCollection;
	private ViewPager myPager;
	private TextView tvStoreName;
	private TextView tvCollect;
	private TextView tvSale;
	private TextView tvTel;
	private TextView tvAddress;
	private TextView tvIntro;
	private TextView tvWelName;
	private TextView tvWelTime;
	private TextView tvWelNum;

	private ImageView ivWelImg;
	
	private RelativeLayout rlAllDis;
	private ImageView ivAllImg;
	private TextView tvAllDis;
	private TextView tvAllData;
	private LinearLayout rlTitle;
	private TextView tvDisMore;
	private LinearLayout layoutDis;
	private LinearLayout layoutbottom;
	private LinearLayout layoutWelfare;
	private TextView tvWelfareMore;
	
	private RelativeLayout layoutNews;
	private TextView tvNewMore;
	
	private TextView tvBottomCollection;
	private TextView tvBottomAllActs;
	private TextView tvBottomLinkman;

	private RelativeLayout rlUserAct;
	private RelativeLayout rlManAct;

	private BasePagerAdapter adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions option;

	private View mTopSv;
	private LinearLayout ovalLayout;
	/**
	 * Starts with one slot so that the carousel runnable's modulo has a non-zero divisor before
	 * any images load. initViewPager replaces it with one indicator per banner image.
	 */
	private ImageView[] indicators = new ImageView[1];
	/**
	 * Index the auto-scroll runnable advances. Swiping the pager by hand does not update it.
	 */
	private int pageIndex = 0;
	private Handler handler = new Handler();
	private CateGoodAdapter gooAdapter;
	private StoreDiscountAdapter disAdapter;
	private StoreNewAdapter newAdapter;
	private HorizontalListView hlvCoupons;
	private HorizontalCouponAdapter couAdapter;
	private MyListView lvDisGoods;
	private MyListView lvNewGoods;


	/**
	 * Only one of this field and mNearInfo is expected to be non-null, chosen by isFromNear.
	 * Almost every id lookup below branches on that flag.
	 */
	private ShopNearbyItem mShopInfo;
	private NearActListItem mNearInfo;
	private PopupWindow popwindow;
	private List<CatGoodBean> list;
	private View view;
	/**
	 * Last successful detail reply. It stays null until the first DETAIL_INFO result arrives, and
	 * the click handlers that need shop data return early while it is null.
	 */
	private StoreDetatilResponse mSdr;

	
	/**
	 * Set from the "fromAdv" intent extra. Its only effect is to send type "1" in the detail
	 * request.
	 */
	private boolean isFromAdv = false;
	private boolean isFromNear = false;

	/**
	 * Request sequence ids. The provider hands them back on the response so onResultSuccess can
	 * tell which request finished.
	 */
	private static final int DETAIL_INFO = 1;
	private static final int SET_BOOKMARK = 2;
	private static final int GET_BOUND = 3;

	/**
	 * Advances the banner every 3000 ms and re-posts itself, so it keeps running until onPause
	 * removes it. With three images the index goes 0, 1, 2, 0, and so on.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (myPager != null) {
				// Wraps with the modulo. While indicators still has its initial length of 1, the
				// index stays at 0.
				pageIndex = (++pageIndex) % (indicators.length);
				myPager.setCurrentItem(pageIndex);
			}
			handler.postDelayed(this, 3000);
		};
	};

	/**
	 * Whether the current user follows this shop. It is set from isCollect in updateUI (only when
	 * logged in) and flipped on each successful SET_BOOKMARK reply. It also decides whether a
	 * bookmark click sends "add" or "cancel".
	 */
	private boolean mCollect = false;

	private void initStoreView() {
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvAddress.setOnClickListener(this);
		tvTel = (TextView) findViewById(R.id.tv_phone);
		tvIntro = (TextView) findViewById(R.id.tv_intro);
		findViewById(R.id.navi).setVisibility(View.GONE);
		tvWelName = (TextView) findViewById(R.id.tv_welfare_name);
		tvWelTime = (TextView) findViewById(R.id.tv_welfare_time);
		tvWelNum = (TextView) findViewById(R.id.tv_welfare_num);
		ivWelImg = (ImageView) findViewById(R.id.iv_welfare);
		hlvCoupons = (HorizontalListView) findViewById(R.id.hsv_coupons);
		// Tapping a coupon needs a logged-in user with a non-empty user id. Otherwise only a toast
		// asks the user to log in.
		hlvCoupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if (StartApp.isLogin && StartApp.user != null
						&& !TextUtils.isEmpty(StartApp.getUser_2().userId)) {
					// 搞个领取
					Log.d("lorvorix", "position = " + position + ",id = " + id);
					// The adapter item is cast to Bonus, and its id goes to the confirm dialog,
					// which sends the actual request.
					confirQuit(((Bonus)couAdapter.getItem(position)).getBonusId());
				} else {
					showToast("亲，请登录后再来领取！");
				}
			}
		});
		rlAllDis = (RelativeLayout) findViewById(R.id.rl_all_goods_discount);
		ivAllImg = (ImageView) findViewById(R.id.iv_all_discount);
		tvAllDis = (TextView) findViewById(R.id.tv_discount);
		tvAllData = (TextView) findViewById(R.id.tv_shop_discount_info);
		lvDisGoods = (MyListView) findViewById(R.id.lv_dis_goods);
		// The goods id comes from whichever of the two item types the adapter returns. If the item
		// is neither type, the page opens without a goodsId extra.
		lvDisGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(StoreDetailActivity.this,
						WebPageActivity.class);
				Object obj = disAdapter.getItem((int) id);
				if(obj instanceof DiscountListItem){
					intent.putExtra("goodsId", ((DiscountListItem)disAdapter.getItem((int) id))
							.getGoodId());
				}else if (obj instanceof NewGoodsListItem){
					intent.putExtra("goodsId", ((NewGoodsListItem)disAdapter.getItem((int) id))
							.getGoodId());
				}
				
				// Opens the local HTML goods page inside WebPageActivity, giving it the service
				// base URL and the start page.
				intent.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
				intent.putExtra("startUrl",
						"file:///android_asset/widget/html/shopDeta_win.html");
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		tvDisMore = (TextView) findViewById(R.id.tv_dis_more);
		tvDisMore.setOnClickListener(this);
		rlUserAct = (RelativeLayout) findViewById(R.id.rl_act);
		rlUserAct.setOnClickListener(this);
		rlManAct = (RelativeLayout) findViewById(R.id.rl_man_act);
		rlManAct.setOnClickListener(this);
		lvNewGoods = (MyListView) findViewById(R.id.lv_new_good);
		// Works the same way as the discount list click above, but reads from newAdapter and
		// starts the page through the stored context with no transition animation.
		lvNewGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(StoreDetailActivity.this,
						WebPageActivity.class);
				Object obj = newAdapter.getItem((int) id);
				if(obj instanceof DiscountListItem){
					intent.putExtra("goodsId", ((DiscountListItem)newAdapter.getItem((int) id))
							.getGoodId());
				}else if (obj instanceof NewGoodsListItem){
					intent.putExtra("goodsId", ((NewGoodsListItem)newAdapter.getItem((int) id))
							.getGoodId());
				}
				
				intent.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
				intent.putExtra("startUrl",
						"file:///android_asset/widget/html/shopDeta_win.html");
				context.startActivity(intent);
			}
		});
		tvNewMore = (TextView) findViewById(R.id.tv_new_more);
		tvNewMore.setOnClickListener(this);
		layoutWelfare = (LinearLayout) findViewById(R.id.layout_welfare);
		tvWelfareMore = (TextView) findViewById(R.id.tv_welfare_more);
		tvWelfareMore.setOnClickListener(this);
		layoutDis = (LinearLayout) findViewById(R.id.layout_discount);
		layoutNews = (RelativeLayout) findViewById(R.id.layout_new_goods);
		view = findViewById(R.id.view);
		layoutbottom = (LinearLayout) findViewById(R.id.layout_bottom);
		initBottomView();
	}

	private void initBottomView() {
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
	 * Asks for confirmation before claiming a coupon. Only the positive button sends a
	 * GetBoundRequest tagged GET_BOUND. On success onResultSuccess shows a toast and opens
	 * MineBoundsActivity.
	 */
	private void confirQuit(final String bundId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定领取？")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								showDialog();
								GetBoundRequest gbr = new GetBoundRequest();
								gbr.userId = StartApp.getUser_2().userId;
								// String concatenation turns the bonus id into its string form for
								// the request field.
								gbr.bonusId = bundId + "";
								gbr.RequestSequenceId = GET_BOUND;
								gbr.request_method = 5;
								DataJavaProvider.getInstance().getJavaCommonRequest(StoreDetailActivity.this,gbr,
										StoreDetailActivity.this);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * The order matters here. The intent extras must be read before initView, because initView
	 * uses isFromNear and the shop objects for the title. initView sets context, which getData
	 * then passes to the provider.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail);
		// The near-activity item is read from the "shopName" extra and the shop item from
		// "shopinfo". Which of the two is used depends on "fromNear".
		mShopInfo = (ShopNearbyItem) getIntent().getSerializableExtra("shopinfo");
		mNearInfo = (NearActListItem) getIntent().getSerializableExtra("shopName");
		isFromAdv = getIntent().getBooleanExtra("fromAdv", false);
		isFromNear = getIntent().getBooleanExtra("fromNear", false);
		// ShareSDK is initialised here and again in oneKeyShare, right before each share.
		ShareSDK.initSDK(this);
		initView();
		initData();
	}

	/**
	 * The image loader and display options must exist before any reply arrives, because updateUI
	 * and initViewPager use them to load images.
	 */
	private void initData() {
		imageLoader = ImageLoader.getInstance();
		option = Options.getListOptions();
		getData();
	}

	/**
	 * Detaches this activity from the provider as its result listener when the page is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataJavaProvider.getInstance().cancelListener(this);
	}

	/***
	 * 初始化界面控件
	 */
	private void initView() {
		// Keeps a Context reference. Later code uses it to start activities and read colours.
		context = this;
		mTopSv = findViewById(R.id.top_sv);
		rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		mCollection = (TextView) findViewById(R.id.tv_bookmark);
		mCollection.setOnClickListener(this);
		ivBack = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivBack.setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		if (isFromNear)
			tvTitle.setText(mNearInfo.shopName);
		else
			tvTitle.setText(mShopInfo.getShopName());
		ImageView ivShare = (ImageView) findViewById(R.id.iv_share);
		ivShare.setOnClickListener(this);
		ImageView ivMessage = (ImageView) findViewById(R.id.iv_message);
		ivMessage.setOnClickListener(this);
		ivSlide = (ImageView) findViewById(R.id.iv_store_detail_slide);
		myPager = (ViewPager) findViewById(R.id.myvp);
		// Sizes the banner to the full screen width, with height = width × 825 / 2000 in integer
		// maths. For example, a width of 1080 gives 891000 / 2000 = 445.
		ViewGroup.LayoutParams params = myPager.getLayoutParams();
		params.width = SystemUtil.getScreenWidth(this);
		params.height = (params.width * 825) / 2000;
		myPager.setLayoutParams(params);

		ovalLayout = (LinearLayout) findViewById(R.id.vb);
		initStoreView();
	}

	/**
	 * Converts dp to pixels by multiplying by the display density and rounding with +0.5 before
	 * truncation. For example, 2 dp at density 1.5 gives 3.5, which truncates to 3.
	 */
	private int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Builds one center-cropped ImageView per URL, and one indicator dot per URL in ovalLayout. It
	 * is only called with a non-empty list, so indicators never becomes empty here.
	 */
	private void initViewPager(List<String> urls) {
		List<View> views = new ArrayList<View>();
		for (String str : urls) {
			ImageView imageView = new ImageView(this);
			imageLoader.displayImage(str, imageView, option);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			views.add(imageView);
		}
		// Replacing the array changes the divisor the carousel runnable uses from this point on.
		indicators = new ImageView[urls.size()];
		for (int i = 0; i < indicators.length; i++) {  
            indicators[i] = new ImageView(context);  
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
                    LinearLayout.LayoutParams.WRAP_CONTENT,  
                    LinearLayout.LayoutParams.WRAP_CONTENT);  
            lp.setMargins(5, 5, 5, 5);  
            indicators[i].setLayoutParams(lp);  
            indicators[i].setBackgroundResource(R.drawable.indicators_default);  
            // The first dot starts highlighted to match setCurrentItem(0) below. onPageSelected
            // moves the highlight after that.
            if (i == 0)  
                indicators[i].setBackgroundResource(R.drawable.indicators_now);
            ovalLayout.addView(indicators[i]);  
        }
		adapter = new BasePagerAdapter(views);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
		myPager.setOnPageChangeListener(this);
	}

	/**
	 * Shows the progress dialog and sends the detail request. The dialog is dismissed at the end
	 * of onResultSuccess.
	 */
	private void getData() {
		showDialog();
		StoreDetailRequest sdr = new StoreDetailRequest();
		// The shop id is sent as a string, prefixed with "" so that a non-string id is also
		// converted.
		if (isFromNear) {
			sdr.shopId = "" + mNearInfo.shopId;
		} else {
			sdr.shopId = "" + mShopInfo.getShopId();
		}
		if (isFromAdv) {
			sdr.type = "1";
		}
		// Logged-out users, or users without an id, are sent as "-1".
		if (StartApp.user != null && !TextUtils.isEmpty(StartApp.getUser_2().userId)) {
			sdr.userId = StartApp.getUser_2().userId;
		} else {
			sdr.userId = "-1";
		}
		sdr.RequestSequenceId = DETAIL_INFO;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, sdr, this);
	}

	/**
	 * Stops the carousel while the page is not visible. onResume posts it again with a 3000 ms
	 * delay.
	 */
	@Override
	public void onPause() {
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	public void onResume() {
		handler.postDelayed(runnable, 3000);
		super.onResume();
	}
	
	@Override
	public void onNetworkRequest() {

	}

	/**
	 * Only result == 1 counts as success. In every branch the progress dialog is dismissed at the
	 * end.
	 */
	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case DETAIL_INFO:
				StoreDetatilResponse sdr = (StoreDetatilResponse) response;
				// Gives focus to the placeholder view found as R.id.view before the content is
				// filled in.
				this.view.setFocusable(true);
				this.view.setFocusableInTouchMode(true);

				this.view.requestFocus();
				// With no shop images, the pager is hidden and the static slide image is shown
				// instead.
				if (sdr.shopImg == null || sdr.shopImg.size() == 0) {
					myPager.setVisibility(View.GONE);
					ivSlide.setVisibility(View.VISIBLE);
				} else {

					initViewPager(sdr.shopImg);
				}
				// The top scroll view is only made visible if updateUI finishes. A ParseException
				// from the date formatting leaves it hidden and shows a load-failure toast.
				try {
					updateUI(sdr);
					mTopSv.setVisibility(View.VISIBLE);
				} catch (ParseException e) {
					e.printStackTrace();
					showToast("数据加载失败");
				}
				break;
			// Flips the follow state based on its value before the request. Both the top button
			// and the bottom-bar text get the matching text, colour and (for the top button)
			// background.
			case SET_BOOKMARK:
				if (mCollect) {
					mCollect = false;
					mCollection.setText("+关注");
					mCollection.setBackgroundResource(R.drawable.btn_border_green_round_15);
					mCollection.setTextColor(context.getResources().getColor(R.color.light_red));
					tvBottomCollection.setText("+关注");
					tvBottomCollection.setTextColor(context.getResources().getColor(R.color.light_red));
					Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
					// Result code 200 is set after both a follow and an unfollow.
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
			// A coupon was claimed. After the toast, the user's coupon list is opened.
			case GET_BOUND:
				showToast("领取成功");
				Intent intent = new Intent(this, MineBoundsActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		} else {
			// On failure the server's ErrMsg is shown only when it is non-empty.
			if (!TextUtils.isEmpty(response.ErrMsg)) {
				showToast(response.ErrMsg);
			}
		}
		dismissDialog();
	}

	/**
	 * Stores the reply in mSdr, then shows or hides each section according to its list sizes and
	 * has* flags. Date parsing in the discount banner can throw ParseException, which goes up to
	 * onResultSuccess.
	 */
	private void updateUI(StoreDetatilResponse sdr) throws ParseException {
		mSdr = sdr;
		tvIntro.setText(sdr.shopInfo);

		// When logged out, both follow buttons always show "+关注" and mCollect keeps its previous
		// value.
		if (StartApp.isLogin) {
			if (mSdr.isCollect == 0) {
				tvBottomCollection.setText("+关注");
				tvBottomCollection.setTextColor(context.getResources().getColor(R.color.light_red));
				mCollection.setText("+关注");
				mCollection.setBackgroundResource(R.drawable.btn_border_green_round_15);
				mCollection.setTextColor(context.getResources().getColor(R.color.light_red));
				mCollect = false;
			} else {
				tvBottomCollection.setText("已关注");
				tvBottomCollection.setTextColor(context.getResources().getColor(R.color.light_gray_hint));
				mCollection.setText("已关注");
				mCollection.setBackgroundResource(R.drawable.btn_border_gray_round_15);
				mCollection.setTextColor(context.getResources().getColor(R.color.light_gray_hint));
				mCollect = true;
			}
		} else {
			tvBottomCollection.setText("+关注");
			tvBottomCollection.setTextColor(context.getResources().getColor(R.color.light_red));
			mCollection.setText("+关注");
			mCollection.setBackgroundResource(R.drawable.btn_border_green_round_15);
			mCollection.setTextColor(context.getResources().getColor(R.color.light_red));
		}
		tvAddress.setText(sdr.shopaddress);
		tvTel.setText(sdr.shopphone);
		tvTel.setOnClickListener(this);
		// Only the first welfare is shown. The whole section is hidden when the list is empty or
		// its first entry is null.
		if (sdr.welfares.size() == 0 || sdr.welfares.get(0) == null) {
			layoutWelfare.setVisibility(View.GONE);
		} else {

			WelfareListItem item = sdr.welfares.get(0);
			ViewGroup.LayoutParams params = ivWelImg.getLayoutParams();
			params.width = SystemUtil.getScreenWidth(this);
			// The welfare image is full width with a 5:3 aspect. For example, a width of 1080
			// gives a height of 648.
			params.height = (params.width * 3) / 5;
			ivWelImg.setLayoutParams(params);
			imageLoader.displayImage(item.getImgSrc(), ivWelImg, option);
			tvWelName.setText(item.getName());
			tvWelNum.setText("共" + item.getNums() + "份,先到先得，送完为止");
			// A bad end time is caught here, so only the deadline text is left unset and the rest
			// of the UI still fills.
			try {
				tvWelTime.setText("截止到:"
						+ TimeUtil.timeStamp2Date(item.getEndTime(),
								"yyyy年MM月dd日") + "结束");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// INVISIBLE, unlike GONE, keeps the "more" link's space in the layout.
			if (sdr.hasMoreWelfare) {
				tvWelfareMore.setVisibility(View.VISIBLE);
			} else {
				tvWelfareMore.setVisibility(View.INVISIBLE);
			}
		}
		// The coupon strip is shown only when there are coupons. Its adapter also gets the shop
		// name.
		if (sdr.bonus.size() == 0){
			hlvCoupons.setVisibility(View.GONE);
		}else{
			hlvCoupons.setVisibility(View.VISIBLE);
			couAdapter = new HorizontalCouponAdapter(this, sdr.bonus, sdr.shopname);
			hlvCoupons.setAdapter(couAdapter);
		}
		
		// The first discount's type chooses the layout. When it is "1", the discounts are listed
		// as goods. Any other value shows that first entry as a single whole-shop discount banner.
		if (sdr.discounts.size() == 0) {
			layoutDis.setVisibility(View.GONE);
			rlAllDis.setVisibility(View.GONE);
			lvDisGoods.setVisibility(View.GONE);
		} else if ("1".equals(sdr.discounts.get(0).getDsctType())) {
			disAdapter = new StoreDiscountAdapter(this, sdr.discounts);
			lvDisGoods.setAdapter(disAdapter);
			lvDisGoods.setVisibility(View.VISIBLE);
			rlAllDis.setVisibility(View.GONE);
			if (sdr.hasMoreDiscount) {
				tvDisMore.setVisibility(View.VISIBLE);
			} else {
				tvDisMore.setVisibility(View.GONE);
			}
		} else {
			// The banner uses only the first discount entry. Its "more" link stays hidden whatever
			// hasMoreDiscount says.
			lvDisGoods.setVisibility(View.GONE);
			rlAllDis.setVisibility(View.VISIBLE);
			DiscountListItem it = sdr.discounts.get(0);
			imageLoader.displayImage(it.getGoodsImg(), ivAllImg, option);
			// The discount string is multiplied by 10 and truncated. For example, "0.75" gives
			// 7.5, which becomes 7, shown as "7折". If parsing fails, dis stays 0.
			int dis = 0;
			try {
				dis = (int) (Double.valueOf(it.getDiscount()) * 10.0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Builds "start~end" from the two timestamps, then appends the shop name and the
			// discount. A ParseException here ends updateUI.
			String txt = TimeUtil.timeStamp2Date(it.getStartTime(), "MM月dd日")
					+ "~" + TimeUtil.timeStamp2Date(it.getEndTime(), "MM月dd日");
			txt += sdr.shopname + "全部" + dis + "折";
			tvAllData.setText(txt);
			tvAllDis.setText(dis + "折");
			if (sdr.hasMoreDiscount) {
				tvDisMore.setVisibility(View.GONE);
			} else {
				tvDisMore.setVisibility(View.GONE);
			}
		}
		// When there are no new goods, the header, the list and the "more" link are all hidden.
		if (sdr.newshops.size() == 0) {
			layoutNews.setVisibility(View.GONE);
			lvNewGoods.setVisibility(View.GONE);
			tvNewMore.setVisibility(View.GONE);
		} else {
			newAdapter = new StoreNewAdapter(this, sdr.newshops);
			lvNewGoods.setAdapter(newAdapter);
			lvNewGoods.setVisibility(View.VISIBLE);
			if (sdr.hasMoreShops) {
				tvNewMore.setVisibility(View.VISIBLE);
			} else {
				tvNewMore.setVisibility(View.GONE);
			}
		}
		// The merchant and member activity rows are shown or hidden directly from the reply's
		// flags.
		if (sdr.hasManAct) {
			rlManAct.setVisibility(View.VISIBLE);
		} else {
			rlManAct.setVisibility(View.GONE);
		}
		if (sdr.hasUserAct) {
			rlUserAct.setVisibility(View.VISIBLE);
		} else {
			rlUserAct.setVisibility(View.GONE);
		}

	}

	/***
	 * 显示所有优惠弹窗
	 */
	@SuppressWarnings("deprecation")
	private void showActWindow() {
		// A popup left over from earlier is only dropped as a reference. It is not dismissed here.
		if (popwindow != null) {
			popwindow = null;
		}
		// The inflated layout replaces the view field, which onResultSuccess also uses for focus.
		view = LayoutInflater.from(this).inflate(R.layout.pop_all_activities,
				null);
		popwindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popwindow.setBackgroundDrawable(new BitmapDrawable());

		// Measures the popup layout with no size limits so that its height is known before it is
		// shown, because the popup is placed above the button.
		view.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		view.getMeasuredWidth();
		int popupHeight = view.getMeasuredHeight();
		int[] location = new int[2];

		TextView tvAddGoods = (TextView) view.findViewById(R.id.tv_all_goods);
		tvAddGoods.setOnClickListener(this);
		TextView tvWelfares = (TextView) view.findViewById(R.id.tv_welfares);
		tvWelfares.setOnClickListener(this);
		TextView tvFlashes = (TextView) view.findViewById(R.id.tv_flashes);
		tvFlashes.setOnClickListener(this);
		TextView tvMembers = (TextView) view.findViewById(R.id.tv_members);
		tvMembers.setOnClickListener(this);
		TextView tvActMans = (TextView) view.findViewById(R.id.tv_act_mans);
		tvActMans.setOnClickListener(this);
		popwindow.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dissPopWindow();
				return false;
			}
		});

		// Puts the popup's top edge at the button's top minus the popup height. For example, with
		// the button at y 1700 and a popup height of 400, the popup appears at y 1300.
		tvBottomAllActs.getLocationOnScreen(location);
		popwindow.showAtLocation(tvBottomAllActs, Gravity.NO_GRAVITY,
				location[0], location[1] - popupHeight);
	}

	/**
	 * Several ids share a case because the same action can be reached from the page body, the
	 * bottom bar and the activities popup. Handlers that can be reached from the popup call
	 * dissPopWindow first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address:
		case R.id.navi:
			// A route is only possible once the reply has a longitude. The start point comes from
			// the "lat" and "lng" settings values, and the end point from the shop's coordinates
			// in the reply.
			if (mSdr != null && !TextUtils.isEmpty(mSdr.lng)) {
				String lat = DataJavaProvider.getInstance().getSettingsValue(
						"lat");
				String lng = DataJavaProvider.getInstance().getSettingsValue(
						"lng");
				startRoutePlanWalking(lat, lng, mSdr.lat, mSdr.lng,
						mSdr.shopname);
			}
			break;
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_phone:
			// ACTION_DIAL opens the dialer with the shop's number filled in. It does not place the
			// call.
			if (mSdr == null || TextUtils.isEmpty(mSdr.shopphone))
				return;
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("tel:" + mSdr.shopphone));
			context.startActivity(intent);
			break;
		case R.id.iv_share:
			// Sharing needs the shop item from the intent and a loaded reply, because oneKeyShare
			// reads both.
			if ((mShopInfo==null&&mNearInfo==null) || mSdr == null){
				return;
			}
			oneKeyShare();
			break;
		// The "all goods" popup entry and the new-goods "more" link open the same GoodsList, with
		// type "newgoods".
		case R.id.tv_all_goods:
		case R.id.tv_new_more:
			dissPopWindow();
			if (mSdr == null)
				return;
			Intent intent_NewGoods = new Intent(this, GoodsList.class);
			intent_NewGoods.putExtra("type", "newgoods");
			if (isFromNear) {
				intent_NewGoods.putExtra("shopid", mNearInfo.shopId);
			} else {
				intent_NewGoods.putExtra("shopid", mShopInfo.getShopId());
			}
			context.startActivity(intent_NewGoods);
			break;
		case R.id.tv_welfares:
		case R.id.tv_welfare_more:
			dissPopWindow();
			// The welfare list only opens when the reply says there are more welfares.
			if (mSdr == null || !mSdr.hasMoreWelfare)
				return;
			Intent intent_WelfareList = new Intent(this,
					MoreWelfareListActivity.class);
			if (isFromNear) {
				intent_WelfareList.putExtra("shopid", mNearInfo.shopId);
			} else {
				intent_WelfareList.putExtra("shopid", mShopInfo.getShopId());
			}
			startActivity(intent_WelfareList);
			break;
		case R.id.tv_flashes:
		case R.id.tv_dis_more:
			dissPopWindow();
			if (mSdr == null)
				return;
			Intent intent_Discount = new Intent(this, GoodsList.class);
			intent_Discount.putExtra("type", "discount");
			if (isFromNear) {
				intent_Discount.putExtra("shopid", mNearInfo.shopId);
			} else {
				intent_Discount.putExtra("shopid", mShopInfo.getShopId());
			}
			context.startActivity(intent_Discount);
			break;
		case R.id.tv_members:
		case R.id.rl_act:
			dissPopWindow();
			Intent intent_UserAct = new Intent(this, MoreActUserActivity.class);
			if (isFromNear) {
				intent_UserAct.putExtra("shopid", mNearInfo.shopId);
			} else {
				intent_UserAct.putExtra("shopid", mShopInfo.getShopId());
			}
			startActivity(intent_UserAct);
			break;
		case R.id.tv_act_mans:
		case R.id.rl_man_act:
			dissPopWindow();
			Intent intent_ManAct = new Intent(this, MoreActManActivity.class);
			if (isFromNear) {
				intent_ManAct.putExtra("shopid", mNearInfo.shopId);
			} else {
				intent_ManAct.putExtra("shopid", mShopInfo.getShopId());
			}
			startActivity(intent_ManAct);
			break;
		case R.id.tv_bottom_left:
		case R.id.tv_bookmark:
			// Logged-out users are sent to login. Otherwise the request is "cancel" when already
			// following and "add" when not, and the SET_BOOKMARK reply flips mCollect.
			if (StartApp.user == null ||!StartApp.isLogin) {
				Intent it = new Intent(this,UserLoginActivity.class);
				startActivity(it);
			} else {
				SetBookmarkRequest sbr = new SetBookmarkRequest();
				if (mCollect) {
					sbr.setHandle("cancel");
				} else {
					sbr.setHandle("add");
				}
				showDialog();
				if (isFromNear)
					sbr.setOwnerId("" + mNearInfo.shopId);
				else
					sbr.setOwnerId("" + mShopInfo.getShopId());
				sbr.userId = StartApp.getUser_2().userId;
				sbr.setOwnerTag("1");
				sbr.RequestSequenceId = SET_BOOKMARK;
				DataJavaProvider.getInstance().getJavaCommonRequest(this, sbr,
						this);
			}
			break;
		case R.id.tv_bottom_middle:
			showActWindow();
			break;
		case R.id.tv_bottom_right:
		case R.id.iv_message:
			// Chat needs login and an existing follow. A logged-in user who does not follow yet
			// gets the follow prompt from showPopWindow.
			if (mShopInfo==null&&mNearInfo==null){
				Log.d("lorvorix","出现异常");
				return;
			}
			// In the chat intent, the shop id is passed as userId, and the shop image as
			// userPhoto.
			if (StartApp.isLogin) {
				if (!mCollect) {
					// 先关注
					showPopWindow();
				} else {
					Intent it = new Intent(context,
							DistributionChatActivity.class);
					it.putExtra("type", "1");
					it.putExtra("userName", mSdr.shopname);
					it.putExtra("loginName", mSdr.loginName);
					it.putExtra("userId", isFromNear ? mNearInfo.shopId : mShopInfo.getShopId());
					if (isFromNear)
						it.putExtra("userPhoto", mNearInfo.shopImg);
					else
						it.putExtra("userPhoto", mShopInfo.getShopImg());
						
					context.startActivity(it);
				}
			} else {
				Intent intent_Login = new Intent(this,UserLoginActivity.class);
				startActivity(intent_Login);
			}
		default:
			break;
		}
	}

	/**
	 * Shares a link built from SHOP_SHARE_URL plus the shop id. It is used as the title URL, the
	 * URL and the site URL, with the shop name in the text and the shop info as the comment. The
	 * caller makes sure mSdr is loaded.
	 */
	private void oneKeyShare() {
		String shopId = "";
		if (isFromNear)
			shopId = mNearInfo.shopId;
		else
			shopId = mShopInfo.getShopId();
		String shareUrl = ConstUtil.SHOP_SHARE_URL+shopId;
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("");
		oks.setTitleUrl(shareUrl);
		oks.setText(mSdr.shopname+"优惠信息都在这了，扫码获取 !");
		if (isFromNear)
			oks.setImageUrl(mNearInfo.shopImg);
		else
			oks.setImageUrl(mShopInfo.getShopImg());
		oks.setUrl(shareUrl);
		oks.setComment(mSdr.shopInfo);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);
		// 启动分享GUI
		oks.show(this);
	}
	
	/***
	 * 关注提示
	 */
	private void showPopWindow() {
		// Shows a full-screen follow prompt and dims the activity window to alpha 0.3.
		// dissPopWindow brings the alpha back to 1, and restoreAlpha is set as the dismiss
		// listener.
		View view = getLayoutInflater().inflate(R.layout.pop_dialog, null,
				false);
		popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText("您还未关注该商户，未关注不能聊天，是否关注？");
		popwindow.setAnimationStyle(R.style.AnimationFade);
		popwindow.setOutsideTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.3f;
		getWindow().setAttributes(params);
		popwindow.setOutsideTouchable(true);
		// Touching the popup's view dismisses it. Returning false lets the touch still reach the
		// cancel and follow buttons.
		popwindow.setOnDismissListener(restoreAlpha);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dissPopWindow();
				return false;
			}
		});
		// The confirm button dismisses the prompt before calling attention(), so the window alpha
		// is back to normal by the time the request goes out.
		popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		tvCancel.setText("取消");
		tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissPopWindow();
			}
		});
		TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ok);
		tvEnsure.setText("关注");
		tvEnsure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dissPopWindow();
				attention();
			}
		});
	}

	/***
	 * 关注
	 */
	private void attention() {
		// Always sends "add". It is only reached from the follow prompt, which only appears while
		// mCollect is false, so the SET_BOOKMARK reply switches the state to followed.
		SetBookmarkRequest sbr = new SetBookmarkRequest();
		sbr.setHandle("add");
		showDialog();
		if (isFromNear)
			sbr.setOwnerId("" + mNearInfo.shopId);
		else
			sbr.setOwnerId("" + mShopInfo.getShopId());
		sbr.setOwnerTag("1");
		sbr.userId = StartApp.getUser_2().userId;
		sbr.RequestSequenceId = SET_BOOKMARK;
		sbr.request_method = 4;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, sbr, this);
	}

	// 打开百度地图步行导航功能
	public void startRoutePlanWalking(String myLat, String myLon, String toLat,
			String toLon, String shopName) {
		// Parsing happens inside the try, so a missing or malformed coordinate is reported to the
		// user like any other failure to open the route.
		try {
			// The start point is named as the user's position and the end point is labelled with
			// the shop name. The route opens in Baidu Map's walking mode.
			LatLng ptStart = new LatLng(Double.parseDouble(myLat),
					Double.parseDouble(myLon));
			// 构建 导航参数
			LatLng ptEnd = new LatLng(Double.parseDouble(toLat),
					Double.parseDouble(toLon));
			RouteParaOption para = new RouteParaOption()
					.startPoint(ptStart).startName("我的位置").endPoint(ptEnd)
					.endName(shopName);
			BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, context);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("无法打开步行导航");
		}
	}

	/**
	 * 隐藏pop时副作用处理
	 */
	private void dissPopWindow() {
		// Acts only on a popup that is showing. It dismisses it, clears the reference and restores
		// full window opacity, so calling it again, or with no popup, does nothing.
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
			popwindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {  
        // Highlights the selected dot and resets every other dot to the default background. The
        // loop sets the selected dot on every pass, which leaves the same result.
        for (int i = 0; i < indicators.length; i++) {  
        	indicators[position].setBackgroundResource(R.drawable.indicators_now);  
            if (position != i) {  
            	indicators[i].setBackgroundResource(R.drawable.indicators_default);  
            }  
        }  
  
    } 
}
