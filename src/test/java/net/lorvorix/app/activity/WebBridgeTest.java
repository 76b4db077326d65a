/*
 * Drives WebPageActivity's H5 bridge: a test plays a page message into the activity, checks the
 * screen it starts or the state it changes, and reads what goes back to the page. page() builds
 * the activity on a bundled page with an optional city name. send() dispatches a message under the
 * name the app listens on. answer() returns the last event sent back and checks its name.
 * forResult() checks the screen started for a result and its request code, then builds that
 * screen. A test hands each result back to the page itself with receiveResult.
 */
package net.lorvorix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.EditText;
import android.widget.ListView;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.CouponList;
import net.lorvorix.app.activity.mine.ShippingAdressActivity;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.activity.order.OrderManagement;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.distribution.DistributionChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * WebPageActivity's bridge: the H5 pages' events (played through the engine stand-in) reach their
 * screens, and the answers go back to the page.
 */
public class WebBridgeTest extends OnServer {

	private static WebPageActivity page(String cityName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
				.putExtra("startUrl", "file:///android_asset/widget/html/shopDeta_win.html").putExtra("cityName", cityName);
		return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
	}

	/** The page sends a message to the app. */
	private static void send(WebPageActivity page, String message) throws Exception {
		// org.json accepts the tests' unquoted keys and single-quoted strings, so messages can be
		// written loosely.
		page.dispatchHtml5Event("access_native_listener", new JSONObject(message));
	}

	/** The last event sent back to the page, under the name the page listens to. */
	private static JSONObject answer(WebPageActivity page) {
		// Takes the last sent event; it fails if none has been sent yet.
		Pair<String, JSONObject> last = page.getSentEvents().get(page.getSentEvents().size() - 1);
		assertEquals("access_native_result_listener", last.first);
		return last.second;
	}

	/** Runs the screen the page started for a result and hands its result back to the page. */
	private static Activity forResult(WebPageActivity page, Class<? extends Activity> screen, int requestCode) {
		// Takes the next recorded start-for-result.
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	@Test
	public void loginAndAddressAnswerThePage() throws Exception {
		StartApp.user = null;
		// Logged out, so the login request opens the login screen.
		StartApp.isLogin = false;
		WebPageActivity page = page(null);
		send(page, "{message_type:'request_login_message'}");
		// Login is requested with code 210, and the address list below with 99.
		Activity login = forResult(page, UserLoginActivity.class, 210);
		((EditText) login.findViewById(R.id.et_login_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_login_pass)).setText("123456");
		login.findViewById(R.id.btn_login_login).performClick();
		await(login::isFinishing);
		// Returns the login screen's result to the page, which then answers with status "1".
		shadowOf(page).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("1", answer(page).getString("status"));

		send(page, "{message_type:'address_message'}");
		Activity addresses = forResult(page, ShippingAdressActivity.class, 99);
		ListView list = (ListView) addresses.findViewById(R.id.lv_mine_adress);
		// Waits for the server's address list to load before picking a row.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// The row at position 1 is address 1, whose details are sent back to the page.
		list.performItemClick(null, 1, 0);
		shadowOf(page).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		JSONObject address = answer(page);
		assertEquals("1", address.getString("addressId"));
		assertEquals("陕西省西安市碑林区东大街1号", address.getString("address"));
		assertEquals("13800000001", address.getString("phone"));
	}

	@Test
	public void payAnswersThePage() throws Exception {
		WebPageActivity page = page(null);
		send(page, "{message_type:'pay_order_message',orderId:'5002',total_price:'29.70',pay_type:1,bn:'20240502100002'}");
		// pay_type 1 is refused with a toast because that payment app is absent.
		assertEquals("您尚未安装微信，请选择其他支付方式", ShadowToast.getTextOfLatestToast());

		// pay_type 2 goes through payment, which ends cancelled: the page gets status 2 and a
		// cancel toast.
		send(page, "{message_type:'pay_order_message',orderId:'5002',total_price:'29.70',pay_type:2,bn:'20240502100002'}");
		await(() -> !page.getSentEvents().isEmpty());
		assertEquals(2, answer(page).getInt("status"));
		assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pageMessagesOpenTheirScreens() throws Exception {
		WebPageActivity page = page(null);
		send(page, "{message_type:'jump_order_message'}");
		Intent orders = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderManagement.class.getName(), orders.getComponent().getClassName());
		// Opening orders from the page passes status "0".
		assertEquals("0", orders.getStringExtra("status"));

		send(page, "{message_type:'open_bouns_message',bounsType:5,shopId:'2001'}");
		Intent coupons = shadowOf(page).getNextStartedActivity();
		assertEquals(CouponList.class.getName(), coupons.getComponent().getClassName());
		assertEquals("2001", coupons.getStringExtra("shopId"));

		send(page, "{message_type:'open_chat_message',shopName:'老孙家泡馍',shopId:'2001',loginName:'shop2001',shopImg:'shop_paomo'}");
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(DistributionChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2001", chat.getStringExtra("userId"));
		assertEquals("shop2001", chat.getStringExtra("loginName"));
		assertEquals("1", chat.getStringExtra("type"));
	}

	@Test
	public void cityAndLocationAnswerTheCaller() throws Exception {
		StartApp.province = "陕西省";
		StartApp.city = "西安市";
		WebPageActivity picker = page("西安市");
		// Choosing a city sets StartApp.city, sets result 200 and finishes the screen.
		send(picker, "{message_type:'select_city_finsh_message',provinceName:'北京市',cityName:'北京市'}");
		assertEquals("北京市", StartApp.city);
		assertEquals(200, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());

		// the location device reports Xi'an
		WebPageActivity located = page("北京市");
		// Resetting the location takes a fix and puts the located province and city back before
		// finishing with result 200.
		send(located, "{message_type:'reset_location_message'}");
		await(located::isFinishing);
		assertEquals("西安市", StartApp.city);
		assertEquals("陕西省", StartApp.province);
		assertEquals(200, shadowOf(located).getResultCode());
	}
}
