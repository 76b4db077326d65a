/*
 * Hosts three pages of member promotions for one shop in a ViewPager, with three tab labels and a
 * cursor image that slides under the selected tab. onCreate parses the "shopid" extra. initView
 * then finds the title, the tabs and the pager and sizes the cursor. initViewPager builds the
 * pager adapter and three FragmentUserActList pages, each given the shop id and its own action
 * value. Swipes and tab taps both go through slideMoveto, which animates the cursor and recolours
 * the tabs, with currIndex as their shared state.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorvorix.app.mainPage.adapter.NewsFragmentPagerAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.app.mainPage.fragment.FragmentUserActList;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.Log;

/**
 * 界面：会员活动
 *
 */
public class MoreActUserActivity extends FragmentActivity implements View.OnClickListener, XListView.IXListViewListener,
		JsonNetwork.IJsonResultListener {
	/**
	 * Returns the shop id parsed in onCreate, or -1 when no shopid extra was passed.
	 */
	public int getmShopid() {
		return mShopid;
	}

	public void setmShopid(int mShopid) {
		this.mShopid = mShopid;
	}

	private ViewPager mViewPager;
	private FragmentUserActList mShopList1;
	private FragmentUserActList mShopList2;
	private FragmentUserActList mShopList3;
	private ArrayList<Fragment> fragments;
	private NewsFragmentPagerAdapter mAdapetr;

	private TextView mTvOne;
	private TextView mTvTwo;
	private TextView mTvThree;

	private String mLastCity;
	private int mShopid;

	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int NORMAL = 3;
	public static final int CLICK = 4;

	// 滑动图片
	private ImageView cursor; // 动画图片

	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW = 0;// 动画图片宽度
	/**
	 * These are computed while offset and bmpW are still 0, so they start at 0; InitImageView
	 * replaces them with one and two thirds of the screen width.
	 */
	private int one = offset * 1 + bmpW;// 页卡1 -> 页卡2 偏移量
	private int two = offset * 2 + bmpW;// 页卡1 -> 页卡3 偏移量

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_activity);

		fragments = new ArrayList<Fragment>();
		String shopid = getIntent().getStringExtra("shopid");
		// A missing extra gives -1; a value that is not an integer makes Integer.parseInt throw
		// NumberFormatException.
		mShopid = shopid == null ? -1 : Integer.parseInt(shopid);

		initView();

		// initView must run first because initViewPager uses mViewPager, which initView looks up.
		initViewPager();
	}

	/**
	 * Builds the three pages in tab order with action values 2, 3 and 1 and the same shop id, then
	 * hands the list to mAdapetr, so mAdapetr must already exist.
	 */
	private void initFragment() {
		fragments.clear();
		mShopList1 = new FragmentUserActList();
		mShopList1.setmAction(2);
		mShopList1.mshopId = mShopid;
		fragments.add(mShopList1);

		mShopList2 = new FragmentUserActList();
		mShopList2.setmAction(3);
		mShopList2.mshopId = mShopid;
		fragments.add(mShopList2);

		mShopList3 = new FragmentUserActList();
		mShopList3.setmAction(1);
		mShopList3.mshopId = mShopid;
		fragments.add(mShopList3);
		mAdapetr.setFragments(fragments);
	}

	private void initView() {
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);

		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		tvTitle.setText("会员活动");

		ImageView mIvMapSelect = (ImageView) findViewById(R.id.iv_title_setting);
		mIvMapSelect.setVisibility(View.GONE);

		mTvOne = (TextView) findViewById(R.id.tv_one);
		mTvOne.setOnClickListener(this);
		// The first tab starts highlighted to match page 0, which initViewPager selects.
		mTvOne.setTextColor(getResources().getColor(R.color.light_red));
		mTvTwo = (TextView) findViewById(R.id.tv_two);
		mTvTwo.setOnClickListener(this);
		mTvThree = (TextView) findViewById(R.id.tv_three);
		mTvThree.setOnClickListener(this);

		// 初始化动画
		InitImageView();

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		if (mViewPager != null) {
		}
	}

	private void initViewPager() {
		mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager());
		initFragment();

		// Keeps one page on each side of the current one alive, so with three pages the middle
		// page keeps both neighbours.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapetr);

		mViewPager.setOnPageChangeListener(pageListener);
		mViewPager.setCurrentItem(0); // 默认选中第一个Fragment
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Log.i("tiger", "position=" + position);
			slideMoveto(position);
		}
	};

	// onPageSelected里的函数
	private void slideMoveto(int nDestination) {
		// Selecting the current index skips the animation but still reapplies the tab colours
		// below. A tab tap calls this method directly and then again through onPageSelected, and
		// that second call lands in this branch.
		if (currIndex == nDestination) {
		} else {
			Animation animation = null;
			Log.d("lorvorix", "currIndex的值是：" + currIndex);
			// Forward moves: 0 to 1 slides from offset to one, 0 to 2 from offset to two, and 1 to
			// 2 from one to two. On a 1080-pixel-wide screen these are 0 to 360, 0 to 720 and 360
			// to 720.
			if (nDestination > currIndex) {
				if (currIndex == 0) {
					if (nDestination == 1)
						animation = new TranslateAnimation(offset, one, 0, 0);
					else if (nDestination == 2)
						animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 2) {
					if (nDestination == 0)
						animation = new TranslateAnimation(two, offset, 0, 0);
					else if (nDestination == 1)
						animation = new TranslateAnimation(two, one, 0, 0);
				}
				// setFillAfter keeps the cursor at its end position after the 300 ms animation, so
				// each later move must start where the last one ended; this is why the start X is
				// chosen from currIndex.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
			} else {

				// Backward moves: 1 to 0 slides from one to offset, 2 to 0 from two to offset, and
				// 2 to 1 from two to one.
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, offset, 0, 0);
				} else if (currIndex == 2) {
					if (nDestination == 0)
						animation = new TranslateAnimation(two, offset, 0, 0);
					else
						animation = new TranslateAnimation(two, one, 0, 0);
				}
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		}

		// currIndex is updated only after the animation is chosen, because the start position
		// depends on the old value.
		currIndex = nDestination;

		if (currIndex == 0) {
			mTvOne.setTextColor(getResources().getColor(R.color.light_red));
			mTvTwo.setTextColor(getResources().getColor(R.color.light_black));
			mTvThree.setTextColor(getResources().getColor(R.color.light_black));
		} else if (currIndex == 1) {
			mTvOne.setTextColor(getResources().getColor(R.color.light_black));
			mTvTwo.setTextColor(getResources().getColor(R.color.light_red));
			mTvThree.setTextColor(getResources().getColor(R.color.light_black));
		} else if (currIndex == 2) {
			mTvOne.setTextColor(getResources().getColor(R.color.light_black));
			mTvTwo.setTextColor(getResources().getColor(R.color.light_black));
			mTvThree.setTextColor(getResources().getColor(R.color.light_red));
		}
	}

	// 初始化动画
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor_1);
		Log.d("lorvorix", "bmpW的值是：" + bmpW);
		bmpW = 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = 0;
		// Integer division: for a 1000-pixel width, screenW / 3 is 333, so one is 333, two is 666
		// and the cursor is 333 pixels wide.
		one = screenW / 3 * 1;
		two = screenW / 3 * 2;
		Log.d("lorvorix", "offset的值是：" + offset);
		Matrix matrix = new Matrix();
		// 设置偏移量
		matrix.postTranslate(offset, 0);
		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = screenW / 3;
		cursor.setLayoutParams(params);
		// With offset 0 the matrix applies no shift, so the cursor starts at the left edge under
		// the first tab.
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_one:
			slideMoveto(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_two:
			slideMoveto(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tv_three:
			slideMoveto(2);
			mViewPager.setCurrentItem(2);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 99 with result code 100 marks all three pages for refresh; any other
		// result is ignored.
		if (99 == requestCode && resultCode == 100) {
			mShopList1.setRefresh(true);
			mShopList2.setRefresh(true);
			mShopList3.setRefresh(true);
		}
	}

	/**
	 * The XListView and network listener methods from here to the end have empty bodies.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(CommonResponse response) {

	}
}
