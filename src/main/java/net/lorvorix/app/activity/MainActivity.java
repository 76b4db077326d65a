/*
 * Hosts four tab activities under one TabHost, each tab showing its own icon pair. The static
 * toTab is shared with other screens. A screen writes it before returning here, onResume switches
 * to it, and onTabChanged writes it back whenever the user changes tab. The order of the addTab
 * calls fixes the indices 0 to 3 that toTab refers to.
 */
package net.lorvorix.app.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.MainPageActivityCountry;
import net.lorvorix.app.mainPage.MainPageActivityEx4;
import net.lorvorix.app.mainPage.MainPageActivityNewEx1;
import net.lorvorix.app.mainPage.ShopFansActivity;

/**
 * The four tabs: 0 home, 1 local specialities, 2 community, 3 mine. Screens set toTab before
 * coming back here to choose the tab shown.
 */
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {

	/**
	 * Tab index 0 to 3, in the order the tabs are added; being static, it outlives this activity.
	 */
	public static int toTab = 0;

	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mTabHost = getTabHost();
		addTab("home", R.string.title_activity_home, R.drawable.tab_home_page, R.drawable.tab_home_page_touch, MainPageActivityNewEx1.class);
		addTab("country", R.string.everyday_product, R.drawable.tab_sort, R.drawable.tab_sort_touch, MainPageActivityCountry.class);
		addTab("community", R.string.shop_fans, R.drawable.tab_comminuty, R.drawable.tab_comminuty_touch, ShopFansActivity.class);
		addTab("mine", R.string.mine, R.drawable.tab_mine, R.drawable.tab_mine_touch, MainPageActivityEx4.class);
		mTabHost.setOnTabChangedListener(this);
	}

	private void addTab(String tag, int label, int icon, int iconChecked, Class<?> page) {
		// Each tab gets its own indicator view holding both icons; onTabChanged shows one and
		// hides the other.
		View indicator = LayoutInflater.from(this).inflate(R.layout.bottom_tabs_item, null);
		((ImageView) indicator.findViewById(R.id.bottom_tabs_item_img)).setImageResource(icon);
		((ImageView) indicator.findViewById(R.id.bottom_tabs_item_img_onclick)).setImageResource(iconChecked);
		((TextView) indicator.findViewById(R.id.bottom_tabs_item_text)).setText(label);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator).setContent(new Intent(this, page)));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This keeps getIntent() returning the newest intent when the running activity is brought
		// back.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return, so a toTab set by another screen takes effect here.
		mTabHost.setCurrentTab(toTab);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Recording the index keeps toTab in step with taps, so the next onResume stays on this
		// tab.
		toTab = mTabHost.getCurrentTab();
		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			View tab = mTabHost.getTabWidget().getChildTabViewAt(i);
			// For example, with toTab 2 only tab 2 shows its checked icon, and tabs 0, 1 and 3
			// show their plain ones.
			tab.findViewById(R.id.bottom_tabs_item_img).setVisibility(i == toTab ? View.GONE : View.VISIBLE);
			tab.findViewById(R.id.bottom_tabs_item_img_onclick).setVisibility(i == toTab ? View.VISIBLE : View.GONE);
		}
	}
}
