/*
 * Opens shop 2001's page and, from it, each activity list, checking the item names in order
 * against the server's data; one test goes on to a discounted goods item's detail for its price.
 * fromShopPage joins the steps every test shares: start the page, tap the view, start the screen
 * it opens and wait for the named list to have rows. The lists can then be read without waiting
 * again.
 */
package net.lorvorix.app.mainPage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.act.GoodInfoActivity;
import net.lorvorix.app.mainPage.act.GoodsList;
import net.lorvorix.app.mainPage.act.MoreActManActivity;
import net.lorvorix.app.mainPage.act.MoreActUserActivity;
import net.lorvorix.app.mainPage.act.MoreWelfareListActivity;
import net.lorvorix.app.mainPage.act.StoreDetailActivity;
import net.lorvorix.data.share.domain.ActListItem;
import net.lorvorix.data.share.domain.ActManListItem;
import net.lorvorix.data.share.domain.NewGoodsListItem;
import net.lorvorix.data.share.domain.WelfareListItem;

import org.junit.Test;

/**
 * A shop's new goods, discounts, welfares, member and full-reduction activities, each opened
 * from the shop's page, and a goods' price.
 */
public class ShopActivitiesTest extends OnMainPage {

	/**
	 * The screen that the view of shop 2001's page opens, once its list (of that id) shows rows.
	 */
	private static <T extends Activity> T fromShopPage(int view, Class<T> screen, int list) throws Exception {
		// shopPage waits for the page's intro text before the view is tapped, so the page has its
		// details when the screen is opened.
		final T opened = start(opens(shopPage(StoreDetailActivity.class, "2001"), view, screen));
		// list names the list to await, since the screens keep their rows in lists with different
		// ids.
		await(() -> !rows((ListView) opened.findViewById(list)).isEmpty());
		return opened;
	}

	private static List<String> goodsNames(Activity goods) {
		List<String> names = new ArrayList<String>();
		// Items of the list with headers and footers left out, in the order shown.
		for (NewGoodsListItem item : OnMainPage.<NewGoodsListItem>rows((ListView) goods.findViewById(R.id.lv_infor_list_inforlist))) {
			names.add(item.getGoodsName());
		}
		return names;
	}

	@Test
	public void newGoodsOfTheShop() throws Exception {
		GoodsList goods = fromShopPage(R.id.tv_new_more, GoodsList.class, R.id.lv_infor_list_inforlist);
		assertEquals(Arrays.asList("秦镇米皮", "腊汁肉夹馍"), goodsNames(goods));
	}

	@Test
	public void runningDiscountsOfTheShopAndAGoodsDiscountedPrice() throws Exception {
		GoodsList goods = fromShopPage(R.id.tv_dis_more, GoodsList.class, R.id.lv_infor_list_inforlist);
		assertEquals(Arrays.asList("羊肉泡馍（大碗）", "腊汁肉夹馍"), goodsNames(goods));

		ListView list = (ListView) goods.findViewById(R.id.lv_infor_list_inforlist);
		// Clicks list position 1 with no view; the screen this click starts is then taken and
		// started.
		list.performItemClick(null, 1, 0);
		GoodInfoActivity info = start(started(goods, GoodInfoActivity.class));
		final TextView price = (TextView) info.findViewById(R.id.tv_good_info_goodPrice);
		// Checked by prefix, since the price text may go on after the amount.
		await(() -> price.getText().toString().startsWith("¥27.20"));
	}

	@Test
	public void welfaresOfTheShop() throws Exception {
		MoreWelfareListActivity welfares = fromShopPage(R.id.tv_welfare_more, MoreWelfareListActivity.class, R.id.lv_welfares);
		List<String> names = new ArrayList<String>();
		for (WelfareListItem item : OnMainPage.<WelfareListItem>rows((ListView) welfares.findViewById(R.id.lv_welfares))) {
			names.add(item.getName());
		}
		assertEquals(Arrays.asList("进店免费送冰峰一瓶", "生日当天免费泡馍"), names);
	}

	@Test
	public void memberActivitiesOfTheShop() throws Exception {
		MoreActUserActivity acts = fromShopPage(R.id.rl_act, MoreActUserActivity.class, R.id.lv_infor_list_inforlist);
		// the first page holds the activities of type 2
		assertEquals("会员生日礼", OnMainPage.<ActListItem>rows((ListView) acts.findViewById(R.id.lv_infor_list_inforlist)).get(0).name);
	}

	@Test
	public void fullReductionActivitiesOfTheShop() throws Exception {
		// The full-reduction screen keeps its rows in lv_man_acts, not the id the other screens
		// share.
		MoreActManActivity acts = fromShopPage(R.id.rl_man_act, MoreActManActivity.class, R.id.lv_man_acts);
		List<String> names = new ArrayList<String>();
		for (ActManListItem item : OnMainPage.<ActManListItem>rows((ListView) acts.findViewById(R.id.lv_man_acts))) {
			names.add(item.name);
		}
		assertEquals(Arrays.asList("满减", "满送"), names);
	}
}
