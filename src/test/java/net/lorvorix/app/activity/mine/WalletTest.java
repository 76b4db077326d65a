/*
 * Checks money moving between users through their screens and the server's balances. Several cases
 * switch login between two users within one test while screens from either session stay alive, so
 * one user's code or bill is read by the other. A code shown on screen is decoded by shownCode; a
 * code to scan is written as the camera frame before the capture screen starts, and its result
 * returns to the screen that started the scan through back. Coupon cases add records to the
 * store's userBonuses list directly and read the pager's fragments.
 */
package net.lorvorix.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.CaptureActivity;
import net.lorvorix.app.activity.mine.fragment.FragmentBounds;
import net.lorvorix.app.mainPage.MainPageActivityEx4;
import net.lorvorix.app.mainPage.act.IncomeStatementActivity;
import net.lorvorix.app.mainPage.act.PaymentActivity;
import net.lorvorix.app.mainPage.act.PaymentCompleteActivity;
import net.lorvorix.app.mainPage.act.PaymentConfirm;
import net.lorvorix.app.mainPage.act.PaymentConfirm2;
import net.lorvorix.app.mainPage.act.PaymentDetail;
import net.lorvorix.app.mainPage.act.PaymentFaileActivity;
import net.lorvorix.app.mainPage.act.PullCashDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The balance: top-up, paying and collecting by QR code, the income statement, the coupons.
 */
public class WalletTest extends OnMineTab {

	@Test
	public void topUpRefusesAnEmptyAmountAndOpensAnUnpaidTrade() throws Exception {
		login("13800000001", "123456");
		MainPageActivityEx4 mine = mineTab();
		double balance = balance("10001");
		click(mine, R.id.tv_charge);
		ChargeActivity charge = open(mine, ChargeActivity.class);
		// An empty amount is refused with a toast before any trade is made.
		click(charge, R.id.btn_charge);
		toast("请输入充值金额");

		type(charge, R.id.et_money, "50");
		click(charge, R.id.btn_charge);
		toast("您取消了支付");
		// The typed 50 is stored on the trade with two decimals and status "0"; since the payment
		// was cancelled, the balance is unchanged.
		JSONObject trade = server.store().find("trades", "for", "charge");
		assertEquals("50.00", trade.getString("money"));
		assertEquals("0", trade.getString("status"));
		assertEquals(balance, balance("10001"), 0.001);
	}

	/**
	 * The camera reads the code; the mine tab gets the scan's result.
	 */
	private static void scan(MainPageActivityEx4 mine, String code) throws Exception {
		// The frame is written before the scan button is pressed, so the capture screen finds it
		// when it starts.
		camera(mine, code);
		click(mine, R.id.ll_mine_scan);
		CaptureActivity scan = open(mine, CaptureActivity.class);
		// The capture screen finishes once it has read the frame; only then is its result handed
		// to the mine tab.
		await(scan::isFinishing);
		back(mine, scan);
	}

	@Test
	public void payByQrPaysAShopAndAPersonWhoseCodeHasNoAmount() throws Exception {
		// her collection code, as her collect screen shows it
		login("13800000002", "123456");
		MainPageActivityEx4 hers = mineTab();
		click(hers, R.id.ll_mine_take_money);
		// Her code is read from her collection screen while she is logged in; he pays it after
		// logging in below.
		String herCode = shownCode(open(hers, PullCashDetail.class), R.id.myvp);

		login("13800000001", "123456");
		MainPageActivityEx4 mine = mineTab();
		double balance = balance("10001");
		double owner = balance("10003");
		double hersBefore = balance("10002");
		// the code on the counter of shop 2003
		JSONObject shop = new JSONObject(true);
		shop.put("type", "getmoney");
		shop.put("tag", "1");
		shop.put("userId", "2003");
		shop.put("shopName", "秦味便利店");
		shop.put("shopImg", server.baseUrl() + "img/shop_bianli.png");
		shop.put("isChecked", "3");
		shop.put("money", "30.00");
		JSONObject code = new JSONObject();
		// The shop's fields travel as a JSON string inside the "fans" field of the outer object,
		// whose text is the code.
		code.put("fans", shop.toJSONString());
		scan(mine, code.toJSONString());
		PaymentActivity payShop = open(mine, PaymentActivity.class);
		// The shop's code carries money "30.00", so confirming pays 30 without an amount being
		// typed, and the 30 reaches user 10003's balance.
		click(payShop, R.id.btn_confirm_act);
		open(payShop, PaymentCompleteActivity.class);
		assertEquals(balance - 30, balance("10001"), 0.001);
		assertEquals(owner + 30, balance("10003"), 0.001);

		scan(mine, herCode);
		PaymentConfirm2 payHer = open(mine, PaymentConfirm2.class);
		click(payHer, R.id.btn_confirm_act);
		// Her code has no amount, so confirming with the field empty is refused with a toast.
		toast("请输入付款金额");
		type(payHer, R.id.et_pay_money, "12.5");
		click(payHer, R.id.btn_confirm_act);
		open(payHer, PaymentCompleteActivity.class);
		// His balance has now lost 30 to the shop plus 12.5 to her, 42.5 in all.
		assertEquals(balance - 42.5, balance("10001"), 0.001);
		assertEquals(hersBefore + 12.5, balance("10002"), 0.001);
	}

	@Test
	public void collectRefusesMoreThanThePayerHasThenMovesTheMoneyAndListsIt() throws Exception {
		// she shows her payment code
		login("13800000002", "123456");
		MainPageActivityEx4 hers = mineTab();
		click(hers, R.id.ll_mine_bank_card);
		PaymentDetail payer = open(hers, PaymentDetail.class);
		String herCode = shownCode(payer, R.id.act_img);

		// he scans it and bills her
		login("13800000001", "123456");
		MainPageActivityEx4 mine = mineTab();
		double his = balance("10001");
		double hersBefore = balance("10002");
		click(mine, R.id.ll_mine_take_money);
		PullCashDetail collect = open(mine, PullCashDetail.class);
		// camera only uses the screen's files dir and resources, so the frame can be written
		// through the collect screen.
		camera(collect, herCode);
		click(collect, R.id.textView2);
		CaptureActivity scan = open(collect, CaptureActivity.class);
		await(scan::isFinishing);
		back(collect, scan);
		PaymentConfirm2 bill = open(collect, PaymentConfirm2.class);
		// Billing one more than her whole balance, 51 if she holds 50, leads to the failure screen
		// instead of a bill.
		type(bill, R.id.et_pay_money, String.valueOf(hersBefore + 1));
		click(bill, R.id.btn_confirm_act);
		open(bill, PaymentFaileActivity.class);
		type(bill, R.id.et_pay_money, "20");
		click(bill, R.id.btn_confirm_act);
		// 20 is within her balance, so the bill is sent and waits for her confirmation.
		toast("账单正在发送给支付者");

		// her screen gets the bill and she pays it
		login("13800000002", "123456");
		// Advancing the main looper's clock two seconds runs the delayed tasks due in that time;
		// after it her payment screen has started the confirm screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		PaymentConfirm confirm = open(payer, PaymentConfirm.class);
		click(confirm, R.id.btn_confirm_act);
		open(confirm, PaymentCompleteActivity.class);
		assertEquals(hersBefore - 20, balance("10002"), 0.001);
		assertEquals(his + 20, balance("10001"), 0.001);

		// his screen sees it paid, and his income statement lists it
		login("13800000001", "123456");
		// Back in his session, the bill screen started earlier has moved on to the completion
		// screen now that she has paid.
		open(bill, PaymentCompleteActivity.class);
		click(mine, R.id.tv_detail);
		View income = open(mine, IncomeStatementActivity.class).getWindow().getDecorView();
		// The income statement loads asynchronously, so the wait covers both the list filling and
		// its first row naming the payer.
		await(() -> rows(income, R.id.lv_order) > 0 && "收款：来自李晓燕".equals(text(income, R.id.lv_order, R.id.tv_name)));
	}

	private static View page(MineBoundsActivity bounds, int page) {
		ViewPager pager = (ViewPager) bounds.findViewById(R.id.mViewPager);
		// Each page's list is read from the view of the fragment the pager's adapter returns for
		// that index.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
	}

	@Test
	public void couponsShowTheServersTabsAndDetailAndAShopsCoupons() throws Exception {
		// one of his coupons has run out
		JSONObject expired = server.store().find("bonuses", "id", "6002");
		// The end time is changed on the store's own bonus record, so the server reads the new
		// value when it lists the user's coupons.
		expired.put("endTime", "1704153600");
		give("10001", "6002", "600200004");
		MineBoundsActivity bounds = coupons("13800000001");
		// Each of the three pages loads on its own, so each is awaited until it shows one coupon.
		for (int page = 0; page < 3; page++) {
			View list = page(bounds, page);
			await(() -> rows(list, R.id.lv_infor_list_inforlist) == 1);
		}
		assertEquals("满50减5", text(page(bounds, 0), R.id.lv_infor_list_inforlist, R.id.tv_name));
		assertEquals("满30减3", text(page(bounds, 1), R.id.lv_infor_list_inforlist, R.id.tv_name));
		assertEquals("满100减15", text(page(bounds, 2), R.id.lv_infor_list_inforlist, R.id.tv_name));
		// The third tab label moves the pager to index 2.
		click(bounds, R.id.tv_three);
		assertEquals(2, ((ViewPager) bounds.findViewById(R.id.mViewPager)).getCurrentItem());

		ListView usable = (ListView) page(bounds, 0).findViewById(R.id.lv_infor_list_inforlist);
		// A raw list click at position 1, which counts any header rows, opens the detail of the
		// usable coupon, whose code is 600100011.
		usable.performItemClick(null, 1, 1);
		BoundInfoActivity info = open(bounds, BoundInfoActivity.class);
		assertEquals("600100011", text(info, R.id.tv_code));

		// Shop 2001's coupon list is started straight from an intent carrying only its shopId.
		Intent shop = new Intent(RuntimeEnvironment.getApplication(), CouponList.class).putExtra("shopId", "2001");
		View coupons = Robolectric.buildActivity(CouponList.class, shop).setup().get().getWindow().getDecorView();
		await(() -> rows(coupons, R.id.lv_infor_list_inforlist) == 2);
		assertEquals("满50减5", text(coupons, R.id.lv_infor_list_inforlist, R.id.tv_shop_name));
	}

	/**
	 * The server's record of a usable coupon that the user holds.
	 */
	private JSONObject give(String userId, String bonusId, String bonusNo) {
		// The record is added to the live list and returned, so a later put on it changes what the
		// server serves.
		JSONObject got = new JSONObject();
		got.put("userId", userId);
		got.put("bonusId", bonusId);
		got.put("bonusNo", bonusNo);
		got.put("status", "1");
		server.store().list("userBonuses").add(got);
		return got;
	}

	/**
	 * The user's coupons, opened from the mine tab after logging in.
	 */
	private MineBoundsActivity coupons(String loginName) throws Exception {
		login(loginName, "123456");
		MainPageActivityEx4 mine = mineTab();
		click(mine, R.id.tv_my_bounds);
		return open(mine, MineBoundsActivity.class);
	}

	/**
	 * The text of a view of the list's first row.
	 */
	private static String text(View screen, int listId, int id) {
		return ((TextView) rowView(screen, listId, 0, id)).getText().toString();
	}

	@Test
	public void aCouponUsedElsewhereLeavesTheListOnRefresh() throws Exception {
		JSONObject got = give("10002", "6001", "600100031");
		MineBoundsActivity bounds = coupons("13800000002");
		View usable = page(bounds, 0);
		await(() -> rows(usable, R.id.lv_infor_list_inforlist) == 1);
		// The status is changed on the same record give added, so the server's next listing no
		// longer holds it as usable.
		got.put("status", "2");
		ViewPager pager = (ViewPager) bounds.findViewById(R.id.mViewPager);
		((FragmentBounds) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).onRefresh();
		await(() -> rows(usable, R.id.lv_infor_list_inforlist) == 0);
	}
}
