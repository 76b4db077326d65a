/*
 * Tests that drive the main page's shop and activity lists through Robolectric against the test
 * server. Each test either taps a tile or shortcut and launches the intent it fires, or starts a
 * list screen directly with an Intent. Lists fill after the screen starts, so every check first
 * polls with await until the expected rows appear and then compares shop names. shopNames turns a
 * ListView's adapter rows into names in display order, so an equals check also checks order.
 */
package net.lorvorix.app.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.act.BookmarkList;
import net.lorvorix.app.mainPage.act.HomeTypeList;
import net.lorvorix.app.mainPage.act.NearActList;
import net.lorvorix.app.mainPage.act.NearShopList;
import net.lorvorix.app.mainPage.act.ShopTypeList;
import net.lorvorix.data.client.domain.NearActListItem;
import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.share.domain.ShopTypeBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shops by type, nearby shops and activities, featured shops, shops of a keyword.
 */
public class ShopListsTest extends OnMainPage {

	/**
	 * Each adapter row is cast to ShopNearbyItem as the loop takes it, so a list holding any other
	 * row type throws ClassCastException here. The names keep the adapter's order.
	 */
	private static List<String> shopNames(Activity screen, int list) {
		List<String> names = new ArrayList<String>();
		for (ShopNearbyItem shop : OnMainPage.<ShopNearbyItem>rows((ListView) screen.findViewById(list))) {
			names.add(shop.getShopName());
		}
		return names;
	}

	@Test
	public void typeTileOpensItsShopsAndFilterNarrowsThem() throws Exception {
		// opens clicks the tile on home tab 0 and gives back the intent it fires, which start()
		// then launches.
		final HomeTypeList food = start(opens(tab(0), R.id.type_sort_07, HomeTypeList.class));
		// The await guards against reading the list before it loads. Comparing at once could see
		// an empty list.
		await(() -> shopNames(food, R.id.lv_infor_list_inforlist).size() == 2);
		assertEquals(Arrays.asList("老孙家泡馍", "德发长饺子馆"), shopNames(food, R.id.lv_infor_list_inforlist));

		// 筛选 -> 新品上市: only the shop with new goods
		food.findViewById(R.id.tv_title_text_right).performClick();
		// The filter button shows a popup rather than a new screen, so its category list is taken
		// from the latest PopupWindow that Robolectric recorded.
		ListView cates = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_cates);
		// Clicks position 4 with id 4, passing no row view.
		cates.performItemClick(null, 4, 4);
		await(() -> shopNames(food, R.id.lv_infor_list_inforlist).equals(Arrays.asList("德发长饺子馆")));
	}

	@Test
	public void shopTypeListListsTheTypes() throws Exception {
		final ShopTypeList types = start(new Intent(RuntimeEnvironment.getApplication(), ShopTypeList.class));
		final ListView list = (ListView) types.findViewById(R.id.sub_root);
		// Waits for all eight types before checking that the first one is 美食.
		await(() -> rows(list).size() == 8);
		assertEquals("美食", OnMainPage.<ShopTypeBean>rows(list).get(0).typeName);
	}

	@Test
	public void shortcutsShowNearbyShopsActivitiesAndFeaturedShops() throws Exception {
		// One home tab instance is kept for all three shortcuts.
		MainPageActivityNewEx1 home = tab(0);
		final NearShopList near = start(opens(home, R.id.lv_type1, NearShopList.class));
		await(() -> shopNames(near, R.id.sub_root).size() == 4);
		assertEquals("老孙家泡馍", shopNames(near, R.id.sub_root).get(0));

		final NearActList acts = start(opens(home, R.id.lv_type2, NearActList.class));
		// Activity rows are NearActListItem, not shops, so shopNames cannot read them and the rows
		// are read directly.
		await(() -> rows((ListView) acts.findViewById(R.id.sub_root)).size() > 0);
		List<String> titles = new ArrayList<String>();
		for (NearActListItem act : OnMainPage.<NearActListItem>rows((ListView) acts.findViewById(R.id.sub_root))) {
			titles.add(act.activeTitle);
		}
		// contains is used so that other activities in the list do not fail the test. The titles
		// are the failure message.
		assertTrue(titles.toString(), titles.contains("进店免费送冰峰一瓶"));

		// Featured shops reuse NearShopList from another tile. A size of 3 together with
		// containsAll of three distinct names means exactly these three, in any order.
		final NearShopList featured = start(opens(home, R.id.lv_type3, NearShopList.class));
		await(() -> shopNames(featured, R.id.sub_root).size() == 3);
		assertTrue(shopNames(featured, R.id.sub_root).containsAll(Arrays.asList("老孙家泡馍", "花语鲜花店", "秦味便利店")));
	}

	@Test
	public void bookmarkListShowsTheShopsOfItsKeyword() throws Exception {
		// The search term travels as the "keywords" extra.
		final BookmarkList found = start(new Intent(RuntimeEnvironment.getApplication(), BookmarkList.class)
				.putExtra("keywords", "泡馍"));
		await(() -> shopNames(found, R.id.lv_infor_list_inforlist).equals(Arrays.asList("老孙家泡馍")));

		// A keyword with no match produces no rows, so the only sign is a toast. The screen itself
		// is not kept.
		start(new Intent(RuntimeEnvironment.getApplication(), BookmarkList.class).putExtra("keywords", "无此店铺"));
		await(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
