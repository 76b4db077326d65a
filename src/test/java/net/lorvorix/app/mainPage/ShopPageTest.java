/*
 * Tests for a shop's detail screen against the test server's store. Each test logs in as a seeded
 * user, starts the screen for a shop id with shopPage, and then acts on it. Results are checked
 * both on screen and in the server's records ("fans", "userBonuses"). follows looks up a follow
 * record. The scan test feeds a fake scan result into the mine tab and confirms on
 * FolloweringConfirm.
 */
package net.lorvorix.app.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.CaptureActivity;
import net.lorvorix.app.activity.mine.MineBoundsActivity;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.mainPage.act.FolloweringConfirm;
import net.lorvorix.app.mainPage.act.StoreDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A shop's page, started by the widget with the shop it shows: follow, coupons, chat; and a
 * shop followed from its scanned code.
 */
public class ShopPageTest extends OnMainPage {

	/**
	 * Returns the first fan record with this userId and ownerId whose ownerTag is "1", or null
	 * when there is none. A record missing a key reads as null and fails the equals checks.
	 */
	private static JSONObject follows(String userId, String shopId) {
		for (Object o : server.store().list("fans")) {
			JSONObject fan = (JSONObject) o;
			if (userId.equals(fan.getString("userId")) && shopId.equals(fan.getString("ownerId")) && "1".equals(fan.getString("ownerTag"))) {
				return fan;
			}
		}
		return null;
	}

	@Test
	public void followTogglesOnTheServer() throws Exception {
		// The test takes this login to be user 10003, as the follows checks below assume.
		login("13800000003", "654321");
		StoreDetailActivity page = shopPage(StoreDetailActivity.class, "2002");
		final TextView follow = (TextView) page.findViewById(R.id.tv_bookmark);
		// The button's label shows the follow state, and the shop starts out unfollowed.
		assertEquals("+关注", follow.getText().toString());

		follow.performClick();
		// The store is read only after the label changes to 已关注.
		await(() -> "已关注".equals(follow.getText().toString()));
		assertNotNull(follows("10003", "2002"));

		follow.performClick();
		await(() -> "+关注".equals(follow.getText().toString()));
		// After the second click, no record with ownerTag "1" remains for this user and shop.
		assertNull(follows("10003", "2002"));
	}

	@Test
	public void claimedCouponLandsWithTheUser() throws Exception {
		login("13800000001", "123456");
		StoreDetailActivity page = shopPage(StoreDetailActivity.class, "2001");
		AdapterView<?> coupons = (AdapterView<?>) page.findViewById(R.id.hsv_coupons);
		// Shop 2001 offers two coupons.
		assertEquals(2, coupons.getAdapter().getCount());

		// the second coupon, 满100减15 (6002)
		coupons.performItemClick(null, 1, coupons.getAdapter().getItemId(1));
		// Claiming asks for confirmation first. The positive button accepts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity polls without consuming the intent, so getNextStartedActivity on
		// the next line still returns it.
		await(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(MineBoundsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// got becomes true if any record links user 10001 to coupon 6002. Extra or duplicate
		// records do not change the result.
		boolean got = false;
		for (Object o : server.store().list("userBonuses")) {
			JSONObject bonus = (JSONObject) o;
			got |= "10001".equals(bonus.getString("userId")) && "6002".equals(bonus.getString("bonusId"));
		}
		assertTrue(got);
	}

	@Test
	public void chatOpensWithTheShop() throws Exception {
		login("13800000001", "123456");
		StoreDetailActivity page = shopPage(StoreDetailActivity.class, "2001");
		// The chat intent names the shop as its peer: userId is the shop id, loginName is "shop"
		// plus the id, and type is "1".
		Intent chat = opens(page, R.id.iv_message, DistributionChatActivity.class);
		assertEquals("2001", chat.getStringExtra("userId"));
		assertEquals("老孙家泡馍", chat.getStringExtra("userName"));
		assertEquals("shop2001", chat.getStringExtra("loginName"));
		assertEquals("1", chat.getStringExtra("type"));
	}

	@Test
	public void scannedShopCodeFollowsOnceAndRefusesTheSecondTime() throws Exception {
		login("13800000002", "123456");
		// The scanned code nests JSON as text. Its "fans" value is the inner object already
		// serialised with toJSONString, not a nested object.
		String code = new JSONObject().fluentPut("fans", new JSONObject().fluentPut("type", "erma").fluentPut("tag", "1")
				.fluentPut("shopId", "2002").fluentPut("shopName", "德发长饺子馆")
				.fluentPut("shopImg", server.baseUrl() + "img/shop_jiaozi.png").toJSONString()).toJSONString();
		// Both rounds scan the same code, and each takes the mine tab afresh.
		for (int time = 1; time <= 2; time++) {
			MainPageActivityEx4 mine = tab(3);
			Intent scan = opens(mine, R.id.ll_mine_scan, CaptureActivity.class);
			// Stands in for the scanner by returning result code 200 with the code text in the
			// "result" extra.
			shadowOf(mine).receiveResult(scan, 200, new Intent().putExtra("result", code));
			// started gives the intent the mine tab fired for FolloweringConfirm after it handled
			// the scan result.
			FolloweringConfirm confirm = start(started(mine, FolloweringConfirm.class));
			assertEquals("德发长饺子馆", ((TextView) confirm.findViewById(R.id.tv_name_shop)).getText().toString());
			confirm.findViewById(R.id.btn_confirm_act).performClick();
			// the second time the server answers 1008, a follow that exists
			String answer = time == 1 ? "您已经成功关注，社群里面可以查看。" : server.store().message("1008");
			await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
		}
		// At least one follow of shop 2002 by user 10002 exists after both rounds.
		assertNotNull(follows("10002", "2002"));
	}

	@Test
	public void orderCopyOfTheShopPageOpensAndChatsWithTheShop() throws Exception {
		login("13800000001", "123456");
		// This StoreDetailActivity comes from the order package. It is fully qualified because the
		// imported mainPage class has the same simple name.
		Activity page = shopPage(net.lorvorix.app.activity.order.StoreDetailActivity.class, "2004");
		assertEquals("花语鲜花店", ((TextView) page.findViewById(R.id.tv_title_text)).getText().toString());
		assertEquals("鲜花绿植，同城当日送达。", ((TextView) page.findViewById(R.id.tv_intro)).getText().toString());
		Intent chat = opens(page, R.id.iv_message, DistributionChatActivity.class);
		assertEquals("2004", chat.getStringExtra("userId"));
		assertEquals("shop2004", chat.getStringExtra("loginName"));
	}
}
