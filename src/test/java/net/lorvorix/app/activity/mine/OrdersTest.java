/*
 * Checks checkout and the order screens against the server's store. Checkout pages are built
 * straight from an intent; order lists open from the mine tab's status buttons and are waited on
 * until they show the expected row count. Row actions go through rowView and confirmation dialogs
 * through yes(). Each step waits for its toast before the test reads order status, balances,
 * reminders or trades. One case swaps in a server of its own and restores the shared one in its
 * finally block.
 */
package net.lorvorix.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.unionpay.uppay.PayActivity;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.order.OrderInfoActivity;
import net.lorvorix.app.activity.order.OrderManagement;
import net.lorvorix.app.data.json.SupplyGoodResponse;
import net.lorvorix.app.mainPage.MainPageActivityEx4;
import net.lorvorix.app.mainPage.act.OrderGoodsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * Checkout, the order lists and their actions, and paying an order through the billing stand-ins.
 */
public class OrdersTest extends OnMineTab {

	private static OrderManagement orders(MainPageActivityEx4 mine, int button, int count) throws Exception {
		click(mine, button);
		OrderManagement orders = open(mine, OrderManagement.class);
		// Waiting for the count both waits for the list to load and checks the filter: for the
		// logged-in user, each status button lists exactly the given number.
		await(() -> rows(orders.getWindow().getDecorView(), R.id.lv_infor_list_inforlist) == count);
		return orders;
	}

	private static View row(OrderManagement orders, int row, int id) {
		return rowView(orders.getWindow().getDecorView(), R.id.lv_infor_list_inforlist, row, id);
	}

	/**
	 * Confirms the latest dialog, the one the preceding click opened.
	 */
	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String status(String orderId) {
		return server.store().find("orders", "id", orderId).getString("statusCode");
	}

	/**
	 * The goods' order page, as the shop's H5 page starts it.
	 */
	private static OrderGoodsActivity checkout() throws Exception {
		SupplyGoodResponse goods = new SupplyGoodResponse();
		goods.good.num = "1";
		goods.good.info = "临潼石榴（一斤）";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderGoodsActivity.class)
				.putExtra("goodsId", "3003").putExtra("price", 9.9).putExtra("goods", goods);
		OrderGoodsActivity order = Robolectric.buildActivity(OrderGoodsActivity.class, intent).setup().get();
		// The total is shown with two decimals: price 9.9 times num "1" gives text starting
		// "9.90", which also marks that the page has loaded.
		await(() -> text(order, R.id.tv_total_price).startsWith("9.90"));
		return order;
	}

	private static JSONObject newestOrder(String userId) {
		// The store's list keeps insertion order, so the last order of the user is kept as the
		// newest; the result is null when the user has none.
		JSONObject newest = null;
		for (Object o : server.store().list("orders")) {
			if (userId.equals(((JSONObject) o).getString("userId"))) {
				newest = (JSONObject) o;
			}
		}
		return newest;
	}

	@Test
	public void checkoutPaysByBalanceAndAlipayLeavesTheOrderUnpaid() throws Exception {
		login("13800000002", "123456");
		OrderGoodsActivity byBalance = checkout();
		click(byBalance, R.id.bt_send_order);
		// Balance payment asks for confirmation first; after it the order's statusCode is "2" and
		// the balance is 42.1, what remains after the 9.90 charge.
		yes();
		toast("使用易币支付成功");
		assertEquals("2", newestOrder("10002").getString("statusCode"));
		assertEquals(42.1, balance("10002"), 0.001);

		OrderGoodsActivity byAlipay = checkout();
		((ListView) byAlipay.findViewById(R.id.lv_pay_ways)).performItemClick(null, 1, 1);
		// Row 1 of the pay ways was chosen above; after the cancelled payment the new order keeps
		// statusCode "1" and the balance stays at 42.1.
		click(byAlipay, R.id.bt_send_order);
		toast("您取消了支付");
		assertEquals("1", newestOrder("10002").getString("statusCode"));
		assertEquals(42.1, balance("10002"), 0.001);
	}

	@Test
	public void listsByStatusAndRemindConfirmCancelDeleteReachTheServer() throws Exception {
		login("13800000001", "123456");
		MainPageActivityEx4 mine = mineTab();
		orders(mine, R.id.tv_order_status_pay, 1);

		OrderManagement toShip = orders(mine, R.id.tv_order_status_send, 1);
		// In the to-ship list the commit button sends a reminder, which the server records under
		// order 5002; the cancel button asks first and moves that order's statusCode to "10".
		row(toShip, 0, R.id.tv_order_good_commit).performClick();
		toast("提醒发货成功");
		assertEquals("5002", server.store().list("orderReminders").getJSONObject(0).getString("orderId"));
		row(toShip, 0, R.id.tv_order_good_cancel).performClick();
		yes();
		toast("订单取消成功");
		assertEquals("10", status("5002"));

		OrderManagement toReceive = orders(mine, R.id.tv_order_status_get, 1);
		// In the to-receive list the commit button confirms receipt after a dialog, setting order
		// 5003 to "4".
		row(toReceive, 0, R.id.tv_order_good_commit).performClick();
		yes();
		toast("您已经成功收货");
		assertEquals("4", status("5003"));

		OrderManagement all = orders(mine, R.id.ll_order_all, 4);
		// The all list holds four orders; on its fourth row the cancel button deletes order 5004
		// from the store.
		row(all, 3, R.id.tv_order_good_cancel).performClick();
		yes();
		toast("订单删除成功");
		assertNull(server.store().find("orders", "id", "5004"));
	}

	/**
	 * Pays the order waiting for payment with the pay way of the popup's row.
	 */
	private static void payWith(OrderManagement toPay, int way) {
		row(toPay, 0, R.id.tv_order_good_commit).performClick();
		// Idling the main looper lets the popup open before getLatestPopupWindow reads it.
		shadowOf(Looper.getMainLooper()).idle();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The pay way row is tapped to show the list of ways; one is then picked at the given
		// position and ensured.
		popup.findViewById(R.id.tv_pay_way).performClick();
		((ListView) popup.findViewById(R.id.lv_pay_ways)).performItemClick(null, way, way);
		popup.findViewById(R.id.btn_ensure).performClick();
	}

	@Test
	public void alipayWechatAndUnionPayLeaveTheOrderUnpaid() throws Exception {
		login("13800000001", "123456");
		MainPageActivityEx4 mine = mineTab();
		OrderManagement toPay = orders(mine, R.id.tv_order_status_pay, 1);
		double balance = balance("10001");

		payWith(toPay, 1);
		toast("您取消了支付");
		payWith(toPay, 2);
		toast("您尚未安装微信，请选择其他支付方式");
		payWith(toPay, 3);
		// Handing back the result of the UnionPay screen, which set none and so reads as
		// cancelled, produces the cancelled toast.
		PayActivity unionPay = open(toPay, PayActivity.class);
		back(toPay, unionPay);
		toast("您取消了支付");

		// Each of the three attempts opened one trade, yet order 5001 stays at "1" and the balance
		// is unchanged.
		assertEquals(3, server.store().list("trades").size());
		assertEquals("1", status("5001"));
		assertEquals(balance, balance("10001"), 0.001);
	}

	@Test
	public void orderDetailPaysByTheBalanceThePopupShowsChosen() throws Exception {
		// a server of its own: the other cases list this order unpaid
		StubServer shared = server;
		// Port 0 lets the stub server take any free port; pointAppAtServer sends the app's calls
		// to it, and the finally block restores the shared server the same way even when an
		// assertion fails.
		server = StubServer.start(0);
		pointAppAtServer();
		try {
			login("13800000001", "123456");
			OrderManagement toPay = orders(mineTab(), R.id.tv_order_status_pay, 1);
			((ListView) toPay.findViewById(R.id.lv_infor_list_inforlist)).performItemClick(null, 1, 0);
			// The detail opens from a raw list click, whose position counts any header rows that
			// rows() and rowView leave out.
			OrderInfoActivity detail = open(toPay, OrderInfoActivity.class);
			// The commit button reads "付款" once the detail has loaded the unpaid order; only then
			// is it clicked.
			await(() -> "付款".equals(text(detail, R.id.tv_order_good_commit)));
			click(detail, R.id.tv_order_good_commit);
			// Ensure is pressed without touching the pay way, so the way the popup shows as chosen
			// pays, and order 5001 moves to "2".
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ensure).performClick();
			toast("支付成功");
			assertEquals("2", status("5001"));
		} finally {
			server.stop();
			server = shared;
			pointAppAtServer();
		}
	}
}
