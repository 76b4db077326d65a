/*
 * Checks the specialities tab and the super products screen against the server's data. The
 * specialities list can hold county items or goods items. The test tells which it shows by the
 * items' types: counties first, then goods after a category is picked. The likes tests tap the
 * first product's like button as a guest and as a logged-in user, reading the count from the
 * list's items and from the server's goodsLikes records.
 */
package net.lorvorix.app.mainPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.data.client.domain.CountryGoodListItem;
import net.lorvorix.data.client.domain.CountryListItem;
import net.lorvorix.data.distributon.domain.ShopGoodBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The specialities tab's counties and goods, and the super products with their likes.
 */
public class ProductsTest extends OnMainPage {

	@Test
	public void specialitiesTabShowsCountiesAndACategoryNarrowsToItsGoods() throws Exception {
		// Set before the tab is opened, so that the tab's first load sees it.
		StartApp.city = "西安市";
		MainPageActivityCountry specialities = tab(1);
		final ListView list = (ListView) specialities.findViewById(R.id.lv_country_good);
		final List<String> names = new ArrayList<String>();
		// Rebuilds the names on each check, taking the county or goods name by each item's type,
		// until the list has any.
		await(() -> {
			names.clear();
			for (Object item : rows(list)) {
				names.add(item instanceof CountryListItem ? ((CountryListItem) item).county : ((CountryGoodListItem) item).goodsName);
			}
			return !names.isEmpty();
		});
		assertEquals(Arrays.asList("临潼区", "鄠邑区"), names);

		// the category popup: 全部区域, 鲜果, 面食, 茶饮
		specialities.findViewById(R.id.iv_cats).performClick();
		ViewGroup cates = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_root);
		// Picks the second category entry; the list then switches from counties to that category's
		// goods.
		cates.getChildAt(1).performClick();
		await(() -> rows(list).get(0) instanceof CountryGoodListItem);
		List<String> goods = new ArrayList<String>();
		for (CountryGoodListItem item : OnMainPage.<CountryGoodListItem>rows(list)) {
			goods.add(item.goodsName);
		}
		assertEquals(Arrays.asList("临潼石榴", "周至猕猴桃"), goods);
	}

	@Test
	public void guestsLikeAsksForLogin() throws Exception {
		StartApp.user = null;
		StartApp.isLogin = false;
		MainPageActivityEx3 products = start(new Intent(RuntimeEnvironment.getApplication(), MainPageActivityEx3.class));
		final ListView list = (ListView) products.findViewById(R.id.lv_products);
		// Seven products are expected before any row is used.
		await(() -> rows(list).size() == 7);
		row(list, 0).findViewById(R.id.tv_zan).performClick();
		assertEquals("请登录之后再来操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeAndUnlikeMoveTheCountOnTheServer() throws Exception {
		login("13800000001", "123456");
		MainPageActivityEx3 products = start(new Intent(RuntimeEnvironment.getApplication(), MainPageActivityEx3.class));
		final ListView list = (ListView) products.findViewById(R.id.lv_products);
		await(() -> rows(list).size() == 7);
		assertEquals("1", OnMainPage.<ShopGoodBean>rows(list).get(0).doLikeNumer);

		row(list, 0).findViewById(R.id.tv_zan).performClick();
		await(() -> "2".equals(OnMainPage.<ShopGoodBean>rows(list).get(0).doLikeNumer));
		// The server must hold as many like records for goods 3001 as the count shown, so 3001 is
		// expected to be the first product.
		assertEquals(2, likes("3001"));

		// A second tap on the same button takes the like back, returning both counts to 1.
		row(list, 0).findViewById(R.id.tv_zan).performClick();
		await(() -> "1".equals(OnMainPage.<ShopGoodBean>rows(list).get(0).doLikeNumer));
		assertEquals(1, likes("3001"));
	}

	/**
	 * Counts the store's goodsLikes records with this goods id, 0 when none match.
	 */
	private static int likes(String goodsId) {
		int likes = 0;
		for (Object like : server.store().list("goodsLikes")) {
			likes += goodsId.equals(((JSONObject) like).getString("goodsId")) ? 1 : 0;
		}
		return likes;
	}
}
