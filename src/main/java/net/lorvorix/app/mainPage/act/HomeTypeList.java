/*
 * Hosts one FragmentTypeList in a ViewPager, filtered by the "typeid" extra, under a header that
 * shows the current category and a "筛选" button. Pressing that button opens a dimmed popup listing
 * the seven categories in mCats. Picking one updates the header label, the one-letter badge and
 * its colour, and passes the position to the fragment through setSelectKey. onCreate must run
 * initColor and initView before initViewPager, because the pager, the header views and the popup
 * adapter are created there. The popup is built on demand and its field is cleared when it is
 * dismissed.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.adapter.CatePopAdapter;
import net.lorvorix.app.mainPage.adapter.NewsFragmentPagerAdapter;
import net.lorvorix.app.mainPage.bean.Category;
import net.lorvorix.app.mainPage.fragment.FragmentTypeList;
import net.lorvorix.app.mainPage.views.xlistview.MyListView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.SystemUtil;

public class HomeTypeList extends FragmentActivity implements View.OnClickListener {
	private FragmentTypeList fragment1;

	private TextView mTvOne;
	private TextView tvHint;

	private PopupWindow popShopTypeWindow;
	private MyListView lvCats;
	private View view;

	// viewpager部分
	private ViewPager mViewPager;
	private NewsFragmentPagerAdapter mAdapetr;
	private ArrayList<Fragment> fragments;
	private int mSelectedColor;
	private int mUnselectedColor;
	/**
	 * Entries are indexed in step with colors: position n in the popup uses colors.get(n) for the
	 * badge. Both lists must therefore keep the same order and length, seven each.
	 */
	private List<Category> mCats = new ArrayList<Category>();
	private CatePopAdapter popAdapter;
	private String mTypeId;
	/**
	 * Holds colour resource ids, not resolved colours; they are resolved with
	 * getResources().getColor when used.
	 */
	private List<Integer> colors = new ArrayList<Integer>();

	public static final int NORMAL = 3;
	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int CLICK = 4;
	private int mTitleId;

	private ImageView mShared;

	private String mLastCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resid is a string resource id for the title. The default of -1 means none was given, and
		// the "name" extra (or else the app name) is shown instead.
		mTitleId = getIntent().getIntExtra("resid", -1);
		mTypeId = getIntent().getStringExtra("typeid");

		setContentView(R.layout.add_activity);

		mSelectedColor = getResources().getColor(R.color.light_red);
		mUnselectedColor = getResources().getColor(R.color.black);
		initColor();
		fragments = new ArrayList<Fragment>();
		initView();
		initViewPager();
	}

	private void initColor() {
		colors.add(R.color.cate_type0);
		colors.add(R.color.cate_type1);
		colors.add(R.color.cate_type2);
		colors.add(R.color.cate_type3);
		colors.add(R.color.cate_type4);
		colors.add(R.color.cate_type5);
		colors.add(R.color.cate_type6);
	}

	/**
	 * Needs mAdapetr to exist already, which is why initViewPager creates the adapter before
	 * calling this. fragment1 keeps the reference so the popup and onActivityResult can reach the
	 * fragment.
	 */
	private void initFragment() {
		fragments.clear();

		fragment1 = new FragmentTypeList();
		fragment1.setTypeId(mTypeId);

		fragments.add(fragment1);

		mAdapetr.appendList(fragments);
		mAdapetr.setFragments(fragments);
	}

	private void initView() {
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle
				.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle
				.findViewById(R.id.tv_title_text);
		if (-1 != mTitleId) {
			tvTitle.setText(mTitleId);
		} else {
			tvTitle.setText(getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : getString(R.string.app_name));
		}

		// Only the first tab label is used; the other labels and the tab indicator lines are
		// hidden.
		findViewById(R.id.tv_two).setVisibility(View.INVISIBLE);
		findViewById(R.id.tv_three).setVisibility(View.INVISIBLE);
		findViewById(R.id.ll_lines).setVisibility(View.GONE);

		mShared = (ImageView) findViewById(R.id.iv_title_setting);
		mShared.setVisibility(View.GONE);
		TextView tvRight = (TextView) findViewById(R.id.tv_title_text_right);
		tvRight.setOnClickListener(this);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("筛选");
		mTvOne = (TextView) findViewById(R.id.tv_one);
		mTvOne.setTextColor(getResources().getColor(R.color.dark_gray));
		tvHint = (TextView) findViewById(R.id.tv_hint);
		tvHint.setText("全");
		// dip2px converts 25 dp to pixels for the screen density, so the badge is a fixed-size
		// square.
		tvHint.setWidth(SystemUtil.dip2px(this, 25));
		tvHint.setHeight(SystemUtil.dip2px(this, 25));
		tvHint.setVisibility(View.VISIBLE);
		tvHint.setBackgroundColor(getResources().getColor(R.color.cate_type0));
		mTvOne.setText("全部店铺");

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		if (null != mViewPager) {
		}

		// The first entry matches the defaults set above on mTvOne and tvHint, so the header
		// already agrees with position 0 before any pick.
		mCats.add(new Category(0, "全", "全部店铺"));
		mCats.add(new Category(1, "福", "免费福利"));
		mCats.add(new Category(2, "折", "商品折扣"));
		mCats.add(new Category(3, "会", "会员活动"));
		mCats.add(new Category(4, "新", "新品上市"));
		mCats.add(new Category(5, "减", "满减活动"));
		mCats.add(new Category(6, "券", "优惠券"));

		popAdapter = new CatePopAdapter(HomeTypeList.this, mCats);
	}

	private void initViewPager() {
		mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager());

		initFragment();

		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		// The first page starts selected, so its label gets the highlight colour before any page
		// change fires.
		mTvOne.setTextColor(mSelectedColor);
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
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_title_text_right:
			showShopPopWindow();
			break;
		case R.id.tv_one:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_two:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request or result codes are ignored here.
		if (requestCode == 99 && 100 == resultCode) {
			fragment1.setRefresh(false);
		}
	}

	private void showShopPopWindow() {
		// Builds the popup only when no instance exists. The dismiss listener sets the field back
		// to null, so each opening after a dismissal rebuilds the view and its listeners.
		if (popShopTypeWindow == null) {
			view = getLayoutInflater().inflate(R.layout.cate_popwindow, null,
					false);
			lvCats = ((MyListView) view.findViewById(R.id.lv_cates));
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_cat);
			if (null != tvTitle) {
				tvTitle.setVisibility(View.GONE);
			}
			popAdapter.setNext(true);
			lvCats.setAdapter(popAdapter);
			popAdapter.updateList(mCats);
			lvCats.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.d("lorvorix", "position" + position);
					mTvOne.setText(mCats.get(position).getName());
					tvHint.setText(mCats.get(position).getCatName());
					// The colour is picked by the same position as mCats, e.g. position 2 gives
					// the "折" badge with R.color.cate_type2.
					tvHint.setBackgroundColor(getResources().getColor(colors.get(position)));

					fragment1.setSelectKey(position);

					dissShopPopWindow();
				}
			});
			// 400 is a width in pixels; the final true makes the popup focusable so it receives
			// key events such as Back.
			popShopTypeWindow = new PopupWindow(view, 400,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popShopTypeWindow.setAnimationStyle(R.style.AnimationFade);
			popShopTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popShopTypeWindow = null;
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha = 1f;
					getWindow().setAttributes(params);
				}
			});

			// Dims the activity to 70% opacity while the popup is up; both dismiss paths restore
			// alpha to 1.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 0.7f;
			getWindow().setAttributes(params);
			popShopTypeWindow.setFocusable(true);
			popShopTypeWindow.showAtLocation(mShared, Gravity.RIGHT
					| Gravity.TOP, -10, mShared.getHeight() - 15);

			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_BACK) {
						dissShopPopWindow();

					}

					// Returning false leaves the Back key unconsumed, so other handlers still see
					// it.
					return false;
				}
			});

			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dissShopPopWindow();
					// Any touch that reaches the popup's root view closes it; returning false does
					// not consume the event.
					return false;
				}
			});
		} else {
			popShopTypeWindow.showAtLocation(mShared, Gravity.RIGHT
					| Gravity.TOP, 0, 0);
		}
	}

	protected void dissShopPopWindow() {
		// Acts only while the popup is showing, so a second call does nothing. The window alpha
		// is also reset when the platform dismisses the popup.
		if (popShopTypeWindow != null && popShopTypeWindow.isShowing()) {
			popShopTypeWindow.dismiss();
			popShopTypeWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Only position 0 highlights the label; position 1 restores the normal colour and
			// other positions change nothing.
			Log.i("tiger", "position=" + position);
			switch (position) {
			case 0:
				mTvOne.setTextColor(mSelectedColor);
				break;
			case 1:
				mTvOne.setTextColor(mUnselectedColor);
				break;
			default:
				break;
			}
		}
	};

}
