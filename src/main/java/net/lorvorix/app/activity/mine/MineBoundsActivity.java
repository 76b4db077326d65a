/*
 * Builds one FragmentBounds page for each ACTIONS entry, in order, and puts them in a ViewPager
 * through NewsFragmentPagerAdapter. The three title TextViews act as tabs. A tab tap only moves
 * the pager, and the pager's page-selected callback recolours the tabs. Because of this, taps and
 * swipes both keep the highlight on the visible page through the single selectTab path.
 */
package net.lorvorix.app.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.fragment.FragmentBounds;
import net.lorvorix.app.mainPage.adapter.NewsFragmentPagerAdapter;

/**
 * The user's coupons in three pages: usable (action "1"), used ("2") and expired ("3"); the tabs
 * and a swipe change the page.
 */
public class MineBoundsActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The array index is the page index: page i gets ACTIONS[i]. onClick hard-codes pages 0 to 2,
	 * so a new action also needs a tab and a click case.
	 */
	private static final String[] ACTIONS = { "1", "2", "3" };

	private ViewPager mViewPager;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_bounds);
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText(R.string.title_activity_mine_bounds);
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		// The order must match the pages, since selectTab colours tabs[i] for page i.
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_one), (TextView) findViewById(R.id.tv_two),
				(TextView) findViewById(R.id.tv_three) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		for (String action : ACTIONS) {
			FragmentBounds page = new FragmentBounds();
			page.setAction(action);
			fragments.add(page);
		}
		NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
		adapter.setFragments(fragments);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// A limit of 3 - 1 = 2 pages on each side keeps all three pages alive, so switching tabs
		// never rebuilds one.
		mViewPager.setOffscreenPageLimit(ACTIONS.length - 1);
		mViewPager.setAdapter(adapter);
		// This fires on swipes and on the setCurrentItem calls from tab taps, so tab colouring
		// lives in one place.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Setting the adapter does not report the first page as selected, so the first tab is
		// coloured here.
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// Only the current tab is light red and the others are black. For example, position 1
			// colours tv_two red and tv_one and tv_three black.
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.light_red : R.color.black));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_one:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_two:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tv_three:
			mViewPager.setCurrentItem(2);
			break;
		}
	}
}
