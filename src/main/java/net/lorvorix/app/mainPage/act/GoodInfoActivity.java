/*
 * Shows a product's details. onCreate reads a goods id and a "type" tag from the intent, builds
 * the views, and if an id is present requests the goods details from DataJavaProvider, with this
 * activity as the result listener. onResultSuccess checks the result code and request sequence id,
 * then hands a GoodsDetatilResponse to updateUI, which fills in the name, gallery and price texts.
 * The gallery is a ViewPager of images with a row of dot indicators: a Runnable on mHandler
 * advances it every three seconds between onResume and onPause, and onPageSelected keeps the dots
 * in step. A separate Handler path, initGoodInfo, fills the screen from a GoodInfo bean, while
 * goodDetailPic and onLoadingComplete grow the detail-image container as each image arrives.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.adapter.BasePagerAdapter;
import net.lorvorix.app.mainPage.bean.GoodBean;
import net.lorvorix.app.mainPage.bean.GoodInfo;
import net.lorvorix.app.mainPage.bean.Mess;
import net.lorvorix.app.utils.DecimalFormatUtil;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.SystemUtil;
import net.lorvorix.data.client.domain.GalleryItem;
import net.lorvorix.data.client.request.GoodsDetailRequest;
import net.lorvorix.data.client.response.GoodsDetatilResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * 商品详情界面
 * 
 */
public class GoodInfoActivity extends BaseActivity implements View.OnClickListener,
		ImageLoadingListener, ViewPager.OnPageChangeListener, JavaJsonNetwork.IJavaJsonResultListener {
	private View mTopSv;
	/**
	 * Sequence id set on the request in getData; onResultSuccess matches it to route the response
	 * to updateUI.
	 */
	private static final int GET_DETAIL_INFO = 0x00;
	private ImageView ivBack;
	private GoodInfo gInfo;
	/**
	 * Value of the "type" intent extra; initGoodInfo uses it to pick the price label: "manage" or
	 * "c" shows the sale price, "fair" shows the market price.
	 */
	private String from;
	/**
	 * 详情
	 */
	private WebView mWebView;
	private WebSettings mWebSettings;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private BasePagerAdapter adapter;
	// 图2 商品详情图
	private LinearLayout layoutgoodPic, ovalLayout;
	// 商品名称
	private TextView tvName;
	// 商品分类
	private TextView tvCateGory;
	// 本店价
	private TextView tvPrice;
	//市场价
	private TextView tvMarketMoney;
	//打折
	private TextView tvDiscount;
	// 规格布局
	private LinearLayout layoutGuige;
	// 奖金
	private TextView tvBonus;
	private LinearLayout layout;
	private Intent intent;
	/**
	 * Values compared against msg.arg1 in handler, not msg.what.
	 */
	private static final int SUCCESS = 0x01;
	private static final int OPE_GOOD = 0x02;
	private Context context;
	private String goodid;
	//分享商品的url
	private static final String SHARE_GOOD_URL = "http://www.shop.example/product-";
	//html地址的后缀
	private static final String SHARE_GOOD_REAR = "-android.html";
	//市场价
	private TextView tvYongjin;
	private TextView tvHint;
	private TextView tvPriceHint;
	private ViewPager myPager;
	/**
	 * Starts with one element so the runnable's modulo has a non-zero divisor before any gallery
	 * loads; initGoodPic replaces it with one dot per image.
	 */
	private ImageView[] indicators = new ImageView[1];
	/**
	 * Page the carousel runnable shows next; it wraps modulo indicators.length.
	 */
	private int pageIndex = 0;
	/**
	 * 轮播图自动翻页
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_info);
		context = this;
		Log.d("lorvorix", "进入到了商品详情页面");
		// With no "id" extra no request is sent, and the screen keeps its layout defaults.
		String id = getIntent().getStringExtra("id");
		// 栏目范围判定标记
		from = getIntent().getStringExtra("type");
		// Must run before getData, because the response callbacks write into the views looked up
		// here.
		initView();

		if (!TextUtils.isEmpty(id)) {
			goodid = id;
			Log.d("lorvorix", "商品id:" + goodid);
			getData();
		}
	}

	private void getData() {
		// Dismissed at the end of onResultSuccess, whatever the result.
		showDialog();
		GoodsDetailRequest cr = new GoodsDetailRequest();
		cr.RequestSequenceId = GET_DETAIL_INFO;
		cr.userId = StartApp.getUser_2().userId;
		cr.goodsId = goodid;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases this activity, which getData passed to the provider as its listener.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the carousel while the screen is not visible; onResume posts it again.
		mHandler.removeCallbacks(runnable);
	}
	@Override
	public void onResume() {
		// The first automatic page turn comes 3000 ms after the screen resumes.
		mHandler.postDelayed(runnable, 3000);
		super.onResume();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null payload shows a generic toast, but the switch below still runs on arg1.
			if (msg.obj == null) {
				Toast.makeText(context, "数据加载失败，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
			}
			switch (msg.arg1) {
			// 正常的返回值
			case SUCCESS:
				gInfo = (GoodInfo) msg.obj;
				Log.d("lorvorix", "handler的值是：" + gInfo);
				if (gInfo != null) {
					initGoodInfo(gInfo);
				} else {
					Toast.makeText(GoodInfoActivity.this,
							"商品数据加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}

				break;
			// 商品操作的返回值
			case OPE_GOOD:
				String result = (String) msg.obj;
				Log.d("lorvorix", "操作结果是：" + result);
				if (result.equals("success")) {
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					setResult(100);
					setResult(100);

				} else {
					Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();

				}
				break;
			}
		};
	};

	/**
	 * 初始化商品信息
	 * 
	 * @param data
	 */
	private void initGoodInfo(GoodInfo data) {
		// A null bean or a result of "error" stops here, before any view is touched.
		if (data == null || "error".equals(data.getResult())) {
			Toast.makeText(this, "数据加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			return;
		}
		final GoodBean goodInfo = data.getData();
		// 商品图片详情
		if (data.getData().getImage() != null
				&& data.getData().getImage().size() != 0) {
			initGoodPic(goodInfo.getImage());
		}
		// 名称
		tvName.setText(goodInfo.getName());
		tvCateGory.setText(goodInfo.getCat());
		// 店铺优惠价格
		tvPrice.setText("￥"
				+ DecimalFormatUtil.formatNumber2Decimal(goodInfo.getPrice()));
		// 显示销售价
		if ("manage".equals(from) || "c".equals(from)) {
			tvPriceHint.setText("销售价：");
			tvYongjin.setText("￥"
					+ DecimalFormatUtil.formatNumber2Decimal(goodInfo
							.getShare_money()));
			// An empty share money hides both the label and the value instead of showing a bare
			// "￥".
			if (TextUtils.isEmpty(goodInfo.getShare_money())) {
				tvPriceHint.setVisibility(View.GONE);
				tvYongjin.setVisibility(View.GONE);
			}
			// 修改提示文字
			if ("c".equals(from)) {
				tvHint.setText("销售价：");
			}
		} else if ("fair".equals(from)) {
			// 显示市场价
			tvPriceHint.setText("市场价：");
			tvYongjin.setText("￥"
					+ DecimalFormatUtil.formatNumber2Decimal(goodInfo
							.getMarketPrice()));
		}

		// 规格
		GoodBean.Spec spec = goodInfo.getSpec();
		// A missing spec or an "error" result hides the whole spec block; otherwise each Mess
		// entry becomes one "title: info" row.
		if (spec == null || "error".equals(spec.getResult())) {
			layoutGuige.setVisibility(View.GONE);
		} else if (spec != null && spec.getMess() != null) {
			List<Mess> specs = spec.getMess();
			// 动态添加规格信息布局
			for (Mess sp : specs) {
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// setPadding takes pixels, so this is 5 px and not 5 dp.
				int dp_5 = 5;
				layout.setPadding(0, dp_5, 0, dp_5);
				layout.setLayoutParams(layoutParams);
				TextView tvTitle = new TextView(context);
				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvTitle.setText(sp.getTitle() + ":");
				tvTitle.setLayoutParams(tvParams);
				layout.addView(tvTitle);
				TextView tvInfo = new TextView(context);
				LinearLayout.LayoutParams tvInfoParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						1f);
				tvInfo.setLayoutParams(tvInfoParams);
				tvInfo.setText(sp.getInfo());
				layout.addView(tvInfo);
				layoutGuige.addView(layout);
			}
		}

		// 商品的赠送
		if (goodInfo.getBonus() != null) {
			GoodBean.Bonus bonus = goodInfo.getBonus();
			if ("error".equals(bonus.getResult())) {
				tvBonus.setVisibility(View.GONE);
			} else if ("success".equals(bonus.getResult())) {
				tvBonus.setText(bonus.getMessage());
				tvBonus.setVisibility(View.VISIBLE);
			}
		} else {
			tvBonus.setVisibility(View.GONE);
		}

		// 加载H5
		mWebView.loadDataWithBaseURL(null,
				goodInfo.getIntro1(),
				"text/html", "utf-8", null);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		options = Options.getListOptions(R.drawable.good_info_top,
				ImageScaleType.IN_SAMPLE_POWER_OF_2);
		imageLoader = ImageLoader.getInstance();
		mTopSv = findViewById(R.id.top_sv);
		// 标题栏
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_good_info_title);
		ivBack = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivBack.setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		tvTitle.setText(getResources().getString(R.string.good_information));
		layoutgoodPic = (LinearLayout) findViewById(R.id.good_info_pic_detail);
		layoutGuige = (LinearLayout) findViewById(R.id.ll_good_guige);
		// 商品名称
		tvName = (TextView) findViewById(R.id.tv_good_info_name);
		tvMarketMoney = (TextView) findViewById(R.id.tv_market_price);
		tvDiscount = (TextView) findViewById(R.id.tv_discount);
		tvPrice = (TextView) findViewById(R.id.tv_good_info_goodPrice);
		tvBonus = (TextView) findViewById(R.id.tv_good_info_bonus);
		myPager = (ViewPager) findViewById(R.id.myvp);
		// Sets the pager's width and height both to the screen width, so the gallery is square.
		ViewGroup.LayoutParams layoutParams = myPager.getLayoutParams();
		layoutParams.width = SystemUtil.getScreenWidth(this);
		layoutParams.height = layoutParams.width;
		myPager.setLayoutParams(layoutParams);
		ovalLayout = (LinearLayout) findViewById(R.id.vb);

		layout = (LinearLayout) findViewById(R.id.ll_shop_info);
		// Tapping the shop-info row closes the screen, the same as the back icon (see onClick).
		layout.setOnClickListener(this);
	}

	/**
	 * 初始化商品的图片
	 * */
	private void initGoodPic(List<GalleryItem> urls) {
		List<View> views = new ArrayList<View>();
		// Each gallery item becomes one pager page, and the image loads asynchronously into its
		// ImageView.
		for (GalleryItem url : urls) {
			ImageView imageView = new ImageView(this);
			imageLoader.displayImage(url.getGoodsImg(), imageView, options);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			views.add(imageView);
		}
		// The runnable's wrap-around and onPageSelected's loop both take their length from this
		// array.
		indicators = new ImageView[urls.size()];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 5, 5, 5);
			indicators[i].setLayoutParams(layoutParams);
			indicators[i]
					.setBackgroundResource(R.drawable.indicators_default);
			// Highlights the first dot to match setCurrentItem(0) below.
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.indicators_now);
			}
			ovalLayout.addView(indicators[i]);
		}
		adapter = new BasePagerAdapter(views);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);// 显示第0项
		myPager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化商品详情图片
	 * 
	 * @param urls
	 */
	private void goodDetailPic(List<String> urls) {
		// Each URL inflates one ImageView. Passing this as the listener is what makes
		// onLoadingComplete grow layoutgoodPic; initGoodPic's loads pass no listener.
		for (String url : urls) {
			ImageView image = (ImageView) View.inflate(context,
					R.layout.good_detail_pic, null);
			int dp_5 = 5;
			image.setPadding(dp_5, 0, dp_5, 0);
			layoutgoodPic.addView(image);
			try {
				imageLoader.displayImage(url, image, options, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_title_back:
		case R.id.ll_shop_info:
			this.finish();
			break;
		}
	}


	// -----------图片加载回调接口
	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			Log.i("tiger", "bmp,width=" + loadedImage.getWidth() + ",height="
					+ loadedImage.getHeight());
			Log.i("tiger", "view,width=" + view.getWidth() + ",height="
					+ view.getHeight());
			// Adds each loaded bitmap's pixel height to the container, e.g. a height of 600 and a
			// 400-px image gives 1000.
			ViewGroup.LayoutParams params = layoutgoodPic.getLayoutParams();
			params.height += loadedImage.getHeight();
			layoutgoodPic.setLayoutParams(params);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (myPager != null) {
				// Pre-increments, then wraps: with 3 images and pageIndex 2, ++ gives 3, and 3 % 3
				// = 0 returns to the first page.
				pageIndex = ++pageIndex % indicators.length;
				myPager.setCurrentItem(pageIndex);
			}
			// Re-posts itself every 3 seconds until onPause removes it.
			mHandler.postDelayed(this, 3 * 1000);
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < indicators.length; i++) {
			// Marks the selected dot as current and resets every other dot to the default look.
			indicators[position].setBackgroundResource(R.drawable.indicators_now);
			if (position != i) {
				indicators[i]
						.setBackgroundResource(R.drawable.indicators_default);
			}
		}
	}
	
	@Override
	public void onNetworkRequest() {
		
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		// A result of 1 is success, 2 means no content, and anything else, including a null
		// response, is reported as a network error.
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case GET_DETAIL_INFO:
				// The sequence id alone is not trusted: the top view is shown only when the
				// response really is a GoodsDetatilResponse.
				if (response instanceof GoodsDetatilResponse) {
					updateUI((GoodsDetatilResponse) response);
					mTopSv.setVisibility(View.VISIBLE);
				} else {
					mTopSv.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				mTopSv.setVisibility(View.INVISIBLE);
				Toast.makeText(this, "尚未添加处理的api被成功调用！", Toast.LENGTH_LONG).show();
				break;
			}
		} else if (response != null && response.result == 2) {
			Toast.makeText(this, "没有可以显示的内容！", Toast.LENGTH_SHORT).show();
			mTopSv.setVisibility(View.INVISIBLE);
		} else {
			Toast.makeText(this, "网络异常，请稍候再试！", Toast.LENGTH_SHORT).show();
			mTopSv.setVisibility(View.INVISIBLE);
		}
		// Runs on every branch, closing the dialog opened in getData.
		dismissDialog();
	}

	private void updateUI(GoodsDetatilResponse response) {
		// An empty name leaves whatever text the layout already holds.
		if (!TextUtils.isEmpty(response.goodsName)) {
			tvName.setText(response.goodsName);
		}
		
		if (response.gallerys!=null&&response.gallerys.size()!=0) {
			initGoodPic(response.gallerys);
		}
		// Formats the price as "¥price/unit", e.g. price 8 and unit "kg" give "¥8/kg". The last
		// else branch may overwrite it.
		tvPrice.setText("¥" + response.price + "/" + response.goodsUnit);
		//1为店铺优惠 2为折扣销售
		if (response.is_discount==1) {
			tvDiscount.setVisibility(View.GONE);
			tvMarketMoney.setVisibility(View.GONE);
			tvMarketMoney.setText("¥" + response.shopPrice+ "/" + response.goodsUnit);
		}else if (response.is_discount==2) {
			tvDiscount.setVisibility(View.VISIBLE);
			tvMarketMoney.setVisibility(View.VISIBLE);
			tvMarketMoney.setText("原价：¥" + response.shopPrice+ "/" + response.goodsUnit);
			// setFlags replaces all of the paint's flags with exactly anti-aliasing plus
			// strike-through.
			tvMarketMoney.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
		}else {
			tvDiscount.setVisibility(View.GONE);
			tvMarketMoney.setVisibility(View.GONE);
			// For any other is_discount value, the main price shows shopPrice instead of price.
			tvPrice.setText("¥" + response.shopPrice+ "/" + response.goodsUnit);
		}
		
	}
}
