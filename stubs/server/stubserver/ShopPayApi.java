// Part of the stand-in for the app's servers (stubs/server): the methods that the shop, goods,
// payment, lucky-draw and about screens of mainPage/act send. Java-service API: a shop's page, its
// follow and coupons, a goods' details, the featured shops, the hot keywords, the payment and
// collection codes with their bills, direct payments and the version check. Older API: the shake,
// the wheel's draw and its claim, and the order of a supply goods.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ShopPayApi {
	// the codes of exception_code.json these methods add
	/**
	 * A payment code with no bill made against it yet; its text is empty, which the app reads as
	 * "not yet" and asks again.
	 */
	static final String NOT_BILLED = "1200";
	static final String CODE_EXPIRED = "1201";
	static final String BILL_CANCELLED = "1202";
	static final String BONUS_GOT = "1203";
	static final String BONUS_GONE = "1204";
	static final String NO_CHANCE = "1205";
	static final String NO_STOCK = "1206";
	static final String OVER_LIMIT = "1207";
	static final String NOT_FOLLOWED = "1208";
	static final String BALANCE_LOW = "1005";

	/**
	 * How many discount and new goods the shop page shows.
	 */
	static final int SHOWN = 3;

	static void register(Api api) {
		api.service("shop/getShopDetail", ShopPayApi::shopDetail);
		api.service("shop/setBookmark", ShopPayApi::setBookmark);
		api.service("bonus/getBonus", ShopPayApi::getBonus);
		api.service("goods/getGoodsDetail", ShopPayApi::goodsDetail);
		api.service("index/getShopsFeature", ShopPayApi::shopsFeature);
		api.service("Index/getKeyword", ShopPayApi::hotKeywords);
		api.service("index/checkNewVersion", ShopPayApi::checkNewVersion);
		api.service("user/getUserQrInfo", ShopPayApi::userQrInfo);
		api.service("bills/getBillsInfo", ShopPayApi::billsInfo);
		api.service("bills/confirmPayment", ShopPayApi::confirmPayment);
		api.service("bills/cancelPayment", ShopPayApi::cancelPayment);
		api.service("bills/addBills", ShopPayApi::addBills);
		api.service("bills/checkPaymentStatus", ShopPayApi::checkPaymentStatus);
		api.service("bills/getPaymentQrCode", ShopPayApi::paymentQrCode);
		api.service("bills/submitPayment", ShopPayApi::submitPayment);
		api.old("Member/shake", ShopPayApi::shake);
		api.old("Member/shakePlay", ShopPayApi::shakePlay);
		api.old("Member/packetPlay", ShopPayApi::packetPlay);
		api.old("Member/getPacketLottery", ShopPayApi::packetLottery);
		api.old("Goods/checkout", ShopPayApi::checkout);
		api.old("Goods/changeGoodsNums", ShopPayApi::changeGoodsNums);
		api.old("Goods/orderSave", ShopPayApi::orderSave);
	}

	/**
	 * An amount of money above zero, or the parameter error.
	 */
	static double amount(String text) throws ApiError {
		try {
			double value = Double.parseDouble(text.trim());
			if (value > 0 && !Double.isInfinite(value)) {
				return Math.round(value * 100) / 100.0;
			}
		} catch (NumberFormatException e) {
			// falls through to the error
		}
		throw new ApiError(ApiError.PARAM);
	}

	/**
	 * The user's "verified" mark as the app reads it ("3": verified).
	 */
	static String isChecked(JSONObject user) {
		String mark = user.getString("isChecked");
		return mark != null ? mark : "0";
	}

	/**
	 * Moves the money from the payer's balance to the receiver's, with a record for each.
	 */
	static void transfer(Call call, JSONObject payer, JSONObject receiver, double total) throws ApiError {
		pay(call, payer, "付款给" + UserApi.showName(receiver), total);
		addBalance(call, receiver, "收款：来自" + UserApi.showName(payer), total);
	}

	/**
	 * The user pays the money from the balance (with a record), or the error of a balance too low.
	 */
	static void pay(Call call, JSONObject user, String message, double total) throws ApiError {
		if (user.getDoubleValue("balance") < total) {
			throw new ApiError(BALANCE_LOW);
		}
		addBalance(call, user, message, -total);
	}

	/**
	 * Adds the money (below zero: takes it) to the user's balance, with a record.
	 */
	static void addBalance(Call call, JSONObject user, String message, double money) {
		user.put("balance", Math.round((user.getDoubleValue("balance") + money) * 100) / 100.0);
		record(call, user, message, money);
	}

	/**
	 * A line of the user's income and payment records (bills/getMoneyList).
	 */
	static void record(Call call, JSONObject user, String message, double money) {
		JSONObject r = new JSONObject(true);
		r.put("id", call.store.nextId("moneyRecords"));
		r.put("userId", user.getString("id"));
		r.put("message", message);
		r.put("createTime", Store.now());
		r.put("money", money);
		call.store.list("moneyRecords").add(r);
	}

	/**
	 * The text of a code the app scans: {"fans": "&lt;the JSON of the code&gt;"}.
	 */
	static String codeText(JSONObject code) {
		JSONObject text = new JSONObject(true);
		text.put("fans", code.toJSONString());
		return text.toJSONString();
	}

	// ---------------------------------------------------------------- shops and goods

	/**
	 * Whether the coupon runs now and is not all given out.
	 */
	static boolean open(JSONObject bonus) {
		return ShopListsApi.running(bonus) && bonus.getIntValue("outnums") < bonus.getIntValue("nums");
	}

	/**
	 * The shop's open coupons.
	 */
	static List<JSONObject> openBonuses(Call call, String shopId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject b : ShopListsApi.all(call, "bonuses", "shopId", shopId)) {
			if (open(b)) {
				found.add(b);
			}
		}
		return found;
	}

	/**
	 * The shop's page (userId "-1": nobody logged in); data: StoreDetatilResponse.
	 */
	static Object shopDetail(Call call) throws ApiError {
		JSONObject shop = ShopListsApi.shop(call);
		String shopId = shop.getString("id");
		String userId = call.str("userId");
		JSONObject detail = call.store.find("shopDetails", "shopId", shopId);
		JSONObject data = new JSONObject(true);
		data.put("shopname", shop.getString("name"));
		data.put("shopInfo", detail != null ? detail.getString("intro") : "");
		data.put("shopaddress", shop.getString("address"));
		data.put("shopphone", shop.getString("phone"));
		data.put("lat", shop.getString("lat"));
		data.put("lng", shop.getString("lng"));
		data.put("loginName", detail != null ? detail.getString("loginName") : "");
		data.put("isCollect", userId != null && ShopListsApi.fan(call, userId, shopId, "1") != null ? 1 : 0);
		JSONArray pictures = new JSONArray();
		JSONArray names = detail != null ? detail.getJSONArray("pictures") : null;
		if (names != null) {
			for (Object name : names) {
				pictures.add(call.img((String) name));
			}
		} else {
			pictures.add(call.img(shop.getString("img")));
		}
		data.put("shopImg", pictures);

		JSONArray welfares = new JSONArray();
		for (JSONObject w : ShopListsApi.openWelfares(call, shopId)) {
			welfares.add(ShopListsApi.welfareItem(call, w));
		}
		data.put("welfares", welfares);
		data.put("hasMoreWelfare", welfares.size() > 1);

		JSONArray bonus = new JSONArray();
		for (JSONObject b : openBonuses(call, shopId)) {
			JSONObject item = new JSONObject(true);
			item.put("bonusId", b.getString("id"));
			item.put("price", b.getString("price"));
			item.put("name", b.getString("name"));
			bonus.add(item);
		}
		data.put("bonus", bonus);

		JSONArray discounts = new JSONArray();
		List<JSONObject> allDiscounts = ShopListsApi.runningDiscounts(call, shopId);
		for (JSONObject g : allDiscounts.subList(0, Math.min(SHOWN, allDiscounts.size()))) {
			discounts.add(ShopListsApi.discountItem(call, g));
		}
		data.put("discounts", discounts);
		data.put("hasMoreDiscount", allDiscounts.size() > SHOWN);

		JSONArray newGoods = new JSONArray();
		List<JSONObject> allNew = ShopListsApi.shopGoods(call, "newGoods", "addTime", shopId);
		for (JSONObject g : allNew.subList(0, Math.min(SHOWN, allNew.size()))) {
			newGoods.add(ShopListsApi.newGoodsItem(call, g));
		}
		data.put("newshops", newGoods);
		data.put("hasMoreShops", allNew.size() > SHOWN);

		data.put("hasManAct", !ShopListsApi.runningOf(call, "manActs", shopId).isEmpty());
		data.put("hasUserAct", !ShopListsApi.runningOf(call, "memberActs", shopId).isEmpty());
		return data;
	}

	/**
	 * handle "add" / "cancel": the user follows / leaves the shop (ownerTag "1"), kept in "fans".
	 */
	static Object setBookmark(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		String ownerId = call.need("ownerId");
		if (!"1".equals(call.str("ownerTag")) || call.store.find("shops", "id", ownerId) == null) {
			throw new ApiError(ApiError.PARAM);
		}
		String userId = user.getString("id");
		JSONObject fan = ShopListsApi.fan(call, userId, ownerId, "1");
		if ("add".equals(call.str("handle"))) {
			if (fan != null) {
				throw new ApiError(ShopListsApi.FOLLOWED);
			}
			ShopListsApi.addFan(call, userId, ownerId, "1");
		} else if ("cancel".equals(call.str("handle"))) {
			if (fan == null) {
				throw new ApiError(NOT_FOLLOWED);
			}
			call.store.list("fans").remove(fan);
		} else {
			throw new ApiError(ApiError.PARAM);
		}
		return null;
	}

	/**
	 * The user takes one of a shop's coupons; kept in "userBonuses" {userId, bonusId, bonusNo,
	 * status "1" (not used), getTime}.
	 */
	static Object getBonus(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		JSONObject bonus = call.store.need("bonuses", "id", call.need("bonusId"));
		if (!open(bonus)) {
			throw new ApiError(BONUS_GONE);
		}
		for (JSONObject got : ShopListsApi.all(call, "userBonuses", "userId", user.getString("id"))) {
			if (bonus.getString("id").equals(got.getString("bonusId"))) {
				throw new ApiError(BONUS_GOT);
			}
		}
		bonus.put("outnums", bonus.getIntValue("outnums") + 1);
		JSONObject got = new JSONObject(true);
		got.put("userId", user.getString("id"));
		got.put("bonusId", bonus.getString("id"));
		got.put("bonusNo", bonus.getString("id") + String.format("%05d", bonus.getIntValue("outnums")));
		got.put("status", "1");
		got.put("getTime", Store.now());
		call.store.list("userBonuses").add(got);
		return null;
	}

	/**
	 * The unit a goods is sold by, from the lists that name one.
	 */
	static String unit(Call call, String goodsId) {
		for (String list : new String[] { "discountGoods", "newGoods", "supplyGoods" }) {
			JSONObject entry = call.store.find(list, "goodsId", goodsId);
			if (entry != null && entry.getString("unit") != null) {
				return entry.getString("unit");
			}
		}
		return "份";
	}

	/**
	 * data: GoodsDetatilResponse. While a discount of the goods runs, is_discount is 2, price
	 * the discounted price and shopPrice the original one; else is_discount 1 and both are the
	 * price.
	 */
	static Object goodsDetail(Call call) throws ApiError {
		JSONObject goods = call.store.need("goods", "id", call.need("goodsId"));
		double price = goods.getDoubleValue("price");
		JSONObject discount = call.store.find("discountGoods", "goodsId", goods.getString("id"));
		boolean discounted = discount != null && ShopListsApi.running(discount);
		JSONObject data = new JSONObject(true);
		data.put("goodsName", goods.getString("name"));
		data.put("price", Store.money(discounted ? price * discount.getDoubleValue("discount") : price));
		data.put("shopPrice", Store.money(price));
		data.put("goodsUnit", unit(call, goods.getString("id")));
		data.put("is_discount", discounted ? 2 : 1);
		JSONArray gallerys = new JSONArray();
		JSONObject picture = new JSONObject(true);
		picture.put("goodsImg", call.img(goods.getString("img")));
		gallerys.add(picture);
		data.put("gallerys", gallerys);
		return data;
	}

	/**
	 * A page of the featured shops ("featuredShops"), within radius metres of
	 * longitude/latitude when given, nearest first; data: GetShopsEhResponse.
	 */
	static Object shopsFeature(Call call) throws ApiError {
		Double lat = HomeApi.number(call.str("latitude"));
		Double lng = HomeApi.number(call.str("longitude"));
		Double radius = HomeApi.number(call.str("radius"));
		JSONArray featured = call.store.data.getJSONArray("featuredShops");
		List<JSONObject> shops = new ArrayList<JSONObject>();
		for (Object o : call.store.list("shops")) {
			JSONObject shop = (JSONObject) o;
			if (featured == null || !featured.contains(shop.getString("id"))) {
				continue;
			}
			if (lat != null && lng != null && radius != null && HomeApi.distance(shop, lat, lng) * 1000 > radius) {
				continue;
			}
			shops.add(shop);
		}
		HomeApi.nearestFirst(shops, lat, lng);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject shop : shops) {
			items.add(ShopListsApi.shopItem(call, shop, HomeApi.metres(shop, lat, lng)));
		}
		return ShopListsApi.page(items, call.str("pageNo"), null, "list");
	}

	/**
	 * The most searched words ("hotKeywords" {word, count}), most first; data:
	 * TypeCategoryListExResponse {data: [Category {catName}]}.
	 */
	static Object hotKeywords(Call call) throws ApiError {
		List<JSONObject> words = new ArrayList<JSONObject>();
		for (Object o : call.store.list("hotKeywords")) {
			words.add((JSONObject) o);
		}
		words.sort(Comparator.comparingInt((JSONObject w) -> w.getIntValue("count")).reversed());
		JSONArray list = new JSONArray();
		for (JSONObject w : words) {
			JSONObject item = new JSONObject(true);
			item.put("catName", w.getString("word"));
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("data", list);
		return data;
	}

	/**
	 * The latest version of the app ("appVersion"); data: CheckNewVersionResponse {version:
	 * {versionCode, download}}.
	 */
	static Object checkNewVersion(Call call) throws ApiError {
		call.need("versionCode");
		JSONObject latest = call.store.data.getJSONObject("appVersion");
		if (latest == null) {
			throw new ApiError(ApiError.NO_DATA);
		}
		JSONObject version = new JSONObject(true);
		version.put("versionCode", latest.getIntValue("versionCode"));
		version.put("download", call.base() + "apk/" + latest.getString("apk"));
		JSONObject data = new JSONObject(true);
		data.put("version", version);
		return data;
	}

	// ---------------------------------------------------------------- payments
	//
	// "bills": {id, payerId, receiverId, total, desc, addTime, status}. A payment code is a bill
	// without a receiver yet: "0" code shown, "1" bill sent to the payer, "2" the payer has it,
	// "3" paid, "4" cancelled by the payer, "5" code replaced by a newer one. A direct payment is
	// kept as a paid bill.

	static JSONObject bill(Call call, String role, JSONObject user) throws ApiError {
		JSONObject bill = call.store.find("bills", "id", call.need("billsId"));
		if (bill == null || !user.getString("id").equals(bill.getString(role))) {
			throw new ApiError(ApiError.NO_DATA);
		}
		return bill;
	}

	/**
	 * A new payment code of the user (the older unused ones are replaced); data:
	 * ZxingCodeInfoBean {url: its QR picture, billsId}.
	 */
	static Object userQrInfo(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		String userId = user.getString("id");
		for (JSONObject old : ShopListsApi.all(call, "bills", "payerId", userId)) {
			if ("0".equals(old.getString("status"))) {
				old.put("status", "5");
			}
		}
		JSONObject bill = new JSONObject(true);
		bill.put("id", call.store.nextId("bills"));
		bill.put("payerId", userId);
		bill.put("status", "0");
		call.store.list("bills").add(bill);
		JSONObject code = new JSONObject(true);
		code.put("type", "paymoney");
		code.put("userPhoto", call.img(user.getString("photo")));
		code.put("showName", UserApi.showName(user));
		code.put("isChecked", isChecked(user));
		code.put("info", bill.getString("id"));
		JSONObject data = new JSONObject(true);
		data.put("url", call.qr(codeText(code)));
		data.put("billsId", bill.getString("id"));
		return data;
	}

	/**
	 * The receiver (userId) makes a bill of total against the payer's scanned code (info);
	 * data: AddBillsResponse {addBills: {billsId, status "1" sent / "0" the payer's balance is too
	 * low, total, showName: the payer}}.
	 */
	static Object addBills(Call call) throws ApiError {
		JSONObject receiver = call.user("userId");
		double total = amount(call.need("total"));
		JSONObject bill = call.store.find("bills", "id", call.need("info"));
		if (bill == null || !"0".equals(bill.getString("status"))) {
			throw new ApiError(CODE_EXPIRED);
		}
		JSONObject payer = call.store.user(bill.getString("payerId"));
		if (payer == null || payer == receiver) {
			throw new ApiError(ApiError.PARAM);
		}
		JSONObject addBills = new JSONObject(true);
		addBills.put("billsId", bill.getString("id"));
		addBills.put("total", Store.money(total));
		addBills.put("showName", UserApi.showName(payer));
		if (payer.getDoubleValue("balance") < total) {
			addBills.put("status", "0");
		} else {
			bill.put("receiverId", receiver.getString("id"));
			bill.put("total", total);
			String desc = call.str("billsDesc");
			bill.put("desc", desc != null ? desc.trim() : "");
			bill.put("addTime", Store.now());
			bill.put("status", "1");
			addBills.put("status", "1");
		}
		JSONObject data = new JSONObject(true);
		data.put("addBills", addBills);
		return data;
	}

	/**
	 * The payer asks for the bill made against the code; data: GetBillsInfoResponse {payCount:
	 * PaymentCountBean}. No bill yet: the error of an empty text.
	 */
	static Object billsInfo(Call call) throws ApiError {
		JSONObject bill = bill(call, "payerId", call.user("userId"));
		String status = bill.getString("status");
		if ("0".equals(status)) {
			throw new ApiError(NOT_BILLED);
		}
		if (!"1".equals(status) && !"2".equals(status)) {
			throw new ApiError(CODE_EXPIRED);
		}
		bill.put("status", "2");
		JSONObject receiver = call.store.user(bill.getString("receiverId"));
		JSONObject payCount = new JSONObject(true);
		payCount.put("total", Store.money(bill.getDoubleValue("total")));
		payCount.put("receiverName", receiver != null ? UserApi.showName(receiver) : "");
		payCount.put("desc", bill.getString("desc"));
		payCount.put("addTime", bill.getString("addTime"));
		payCount.put("logo", receiver != null ? call.img(receiver.getString("photo")) : "");
		payCount.put("status", bill.getString("status"));
		JSONObject data = new JSONObject(true);
		data.put("payCount", payCount);
		return data;
	}

	/**
	 * The payer pays the bill from the balance.
	 */
	static Object confirmPayment(Call call) throws ApiError {
		JSONObject payer = call.user("userId");
		JSONObject bill = bill(call, "payerId", payer);
		if (!"1".equals(bill.getString("status")) && !"2".equals(bill.getString("status"))) {
			throw new ApiError(CODE_EXPIRED);
		}
		JSONObject receiver = call.store.user(bill.getString("receiverId"));
		if (receiver == null) {
			throw new ApiError(ApiError.NO_USER);
		}
		transfer(call, payer, receiver, bill.getDoubleValue("total"));
		bill.put("status", "3");
		bill.put("payTime", Store.now());
		return null;
	}

	/**
	 * The payer refuses the bill.
	 */
	static Object cancelPayment(Call call) throws ApiError {
		JSONObject bill = bill(call, "payerId", call.user("userId"));
		if (!"1".equals(bill.getString("status")) && !"2".equals(bill.getString("status"))) {
			throw new ApiError(CODE_EXPIRED);
		}
		bill.put("status", "4");
		return null;
	}

	/**
	 * The receiver asks how the bill stands; data: CheckPaymentStatusResponse {status:
	 * {billsId, status "1" sent / "2" the payer has it / "3" paid, total, showName: the payer}}.
	 */
	static Object checkPaymentStatus(Call call) throws ApiError {
		JSONObject bill = bill(call, "receiverId", call.user("userId"));
		if ("4".equals(bill.getString("status"))) {
			throw new ApiError(BILL_CANCELLED);
		}
		JSONObject payer = call.store.user(bill.getString("payerId"));
		JSONObject status = new JSONObject(true);
		status.put("billsId", bill.getString("id"));
		status.put("status", bill.getString("status"));
		status.put("total", Store.money(bill.getDoubleValue("total")));
		status.put("showName", payer != null ? UserApi.showName(payer) : "");
		JSONObject data = new JSONObject(true);
		data.put("status", status);
		return data;
	}

	/**
	 * The user's collection code, of a fixed amount or ("0" / none) of any; data:
	 * GetPaymentErqcodeResponse {payment: {qrCode: its QR picture}}.
	 */
	static Object paymentQrCode(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		String money = call.str("money");
		money = money == null || "0".equals(money.trim()) ? "0" : Store.money(amount(money));
		JSONObject code = new JSONObject(true);
		code.put("type", "getmoney");
		code.put("tag", "0");
		code.put("userId", user.getString("id"));
		code.put("userName", UserApi.showName(user));
		code.put("userImg", call.img(user.getString("photo")));
		code.put("isChecked", isChecked(user));
		code.put("money", money);
		JSONObject payment = new JSONObject(true);
		payment.put("qrCode", call.qr(codeText(code)));
		JSONObject data = new JSONObject(true);
		data.put("payment", payment);
		return data;
	}

	/**
	 * The user pays money to the owner of a scanned collection code (receiveUserId): a user, or a
	 * shop (its code names the shop's id), whose owner account ("ownerId") takes the money.
	 */
	static Object submitPayment(Call call) throws ApiError {
		JSONObject payer = call.user("userId");
		JSONObject shop = call.store.find("shops", "id", call.need("receiveUserId"));
		JSONObject receiver = shop == null ? call.user("receiveUserId") : call.store.user(shop.getString("ownerId"));
		double total = amount(call.need("money"));
		if (receiver == null) {
			throw new ApiError(ApiError.NO_USER);
		}
		if (payer == receiver) {
			throw new ApiError(ApiError.PARAM);
		}
		if (shop == null) {
			transfer(call, payer, receiver, total);
		} else {
			pay(call, payer, "付款给" + shop.getString("name"), total);
			addBalance(call, receiver, "收款：" + shop.getString("name") + "，来自" + UserApi.showName(payer), total);
		}
		JSONObject bill = new JSONObject(true);
		bill.put("id", call.store.nextId("bills"));
		bill.put("payerId", payer.getString("id"));
		bill.put("receiverId", receiver.getString("id"));
		bill.put("total", total);
		bill.put("desc", "");
		bill.put("addTime", Store.now());
		bill.put("status", "3");
		bill.put("payTime", bill.getString("addTime"));
		call.store.list("bills").add(bill);
		return null;
	}

	// ---------------------------------------------------------------- shake and wheel (older API)

	static JSONObject shakeData(Call call) {
		return call.store.data.getJSONObject("shake");
	}

	static int shakesLeft(Call call, String userId) {
		return WheelApi.leftToday(shakeData(call), "dailyShakes", userId);
	}

	/**
	 * The latest winners of the shake (data: [{addtime, uname, name: the prize, price}]) and the
	 * user's shakes left today (nums).
	 */
	static Object shake(Call call) throws ApiError {
		JSONObject user = call.user("user_id");
		JSONArray list = new JSONArray();
		for (JSONObject record : WheelApi.latestWins(shakeData(call))) {
			JSONObject winner = call.store.user(record.getString("userId"));
			JSONObject prize = WheelApi.prize(shakeData(call), record.getIntValue("prizeId"));
			JSONObject item = new JSONObject(true);
			item.put("addtime", record.getString("addtime"));
			item.put("uname", winner == null ? "" : WheelApi.maskedName(winner));
			item.put("name", prize.getString("name"));
			item.put("price", prize.getString("price"));
			list.add(item);
		}
		JSONObject payload = new JSONObject(true);
		payload.put("data", list);
		payload.put("nums", shakesLeft(call, user.getString("id")));
		return payload;
	}

	/**
	 * One shake of the user: a prize drawn at random (id 0 wins nothing), its coins added to the
	 * balance; data {id, name, price} and the shakes left (nums).
	 */
	static Object shakePlay(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		if (shakesLeft(call, user.getString("id")) == 0) {
			throw new ApiError(NO_CHANCE);
		}
		JSONObject prize = WheelApi.draw(shakeData(call));
		JSONObject record = new JSONObject(true);
		record.put("userId", user.getString("id"));
		record.put("prizeId", prize.getIntValue("id"));
		record.put("addtime", Store.now());
		shakeData(call).getJSONArray("records").add(record);
		double coins = prize.getDoubleValue("price");
		if (coins > 0) {
			addBalance(call, user, "摇一摇：" + prize.getString("name"), coins);
		}
		JSONObject data = new JSONObject(true);
		data.put("id", prize.getIntValue("id"));
		data.put("name", prize.getString("name"));
		data.put("price", prize.getString("price"));
		JSONObject payload = new JSONObject(true);
		payload.put("data", data);
		payload.put("nums", shakesLeft(call, user.getString("id")));
		return payload;
	}

	/**
	 * One draw of the wheel while the user has draws left today: a prize at random, kept in the
	 * wheel's records with its tid until claimed; play "continue" while draws are left after it,
	 * else "over". A prize of id 0 answers as a failure whose text the app shows. No draws left:
	 * no draw, play "over".
	 */
	static Object packetPlay(Call call) throws ApiError {
		JSONObject user = call.user("user_id");
		String userId = user.getString("id");
		JSONObject payload = new JSONObject(true);
		if (WheelApi.drawsLeft(call.store, userId) == 0) {
			payload.put("result", "error");
			payload.put("errCode", NO_CHANCE);
			payload.put("message", call.store.message(NO_CHANCE));
			payload.put("play", "over");
			return payload;
		}
		JSONObject prize = WheelApi.draw(WheelApi.wheel(call.store));
		JSONArray records = WheelApi.wheel(call.store).getJSONArray("records");
		long tid = 0;
		for (Object o : records) {
			tid = Math.max(tid, ((JSONObject) o).getLongValue("tid"));
		}
		JSONObject record = new JSONObject(true);
		record.put("tid", String.valueOf(tid + 1));
		record.put("userId", userId);
		record.put("prizeId", prize.getIntValue("id"));
		record.put("addtime", Store.now());
		record.put("claimed", false);
		records.add(record);
		payload.put("play", WheelApi.drawsLeft(call.store, userId) > 0 ? "continue" : "over");
		JSONObject data = new JSONObject(true);
		data.put("id", prize.getIntValue("id"));
		if (prize.getIntValue("id") == 0) {
			payload.put("result", "error");
			payload.put("message", prize.getString("price"));
		} else {
			JSONObject shop = call.store.find("shops", "id", prize.getString("shopId"));
			data.put("shopImg", shop != null ? call.img(shop.getString("img")) : "");
			data.put("shopCompany", shop != null ? shop.getString("name") : "");
			data.put("total", prize.getDoubleValue("price"));
			data.put("tid", record.getString("tid"));
		}
		payload.put("data", data);
		return payload;
	}

	/**
	 * The user claims a wheel prize (tid): its coins go to the balance.
	 */
	static Object packetLottery(Call call) throws ApiError {
		JSONObject user = call.user("user_id");
		String tid = call.need("tid");
		for (Object o : WheelApi.wheel(call.store).getJSONArray("records")) {
			JSONObject record = (JSONObject) o;
			if (tid.equals(record.getString("tid")) && user.getString("id").equals(record.getString("userId"))
					&& record.getIntValue("prizeId") != 0) {
				if (record.getBooleanValue("claimed")) {
					throw new ApiError(BONUS_GOT);
				}
				double coins = WheelApi.prize(WheelApi.wheel(call.store), record.getIntValue("prizeId")).getDoubleValue("price");
				record.put("claimed", true);
				addBalance(call, user, "幸运转盘红包", coins);
				JSONObject payload = new JSONObject(true);
				payload.put("message", "红包已存入您的账户");
				return payload;
			}
		}
		throw new ApiError(ApiError.NO_DATA);
	}

	// ---------------------------------------------------------------- supply goods order (older API)

	/**
	 * The supply goods ("supplyGoods" {goodsId, limit, stock, unit}) with its goods record.
	 */
	static JSONObject[] supply(Call call) throws ApiError {
		JSONObject supply = call.store.find("supplyGoods", "goodsId", call.need("goodsId"));
		JSONObject goods = supply == null ? null : call.store.find("goods", "id", supply.getString("goodsId"));
		if (goods == null) {
			throw new ApiError(ApiError.NO_DATA);
		}
		return new JSONObject[] { supply, goods };
	}

	/**
	 * The number bought, from 1 to the limit a person and the stock.
	 */
	static int nums(Call call, JSONObject supply) throws ApiError {
		int nums;
		try {
			nums = Integer.parseInt(call.need("nums"));
		} catch (NumberFormatException e) {
			throw new ApiError(ApiError.PARAM);
		}
		if (nums < 1) {
			throw new ApiError(ApiError.PARAM);
		}
		if (nums > supply.getIntValue("limit")) {
			throw new ApiError(OVER_LIMIT);
		}
		if (nums > supply.getIntValue("stock")) {
			throw new ApiError(NO_STOCK);
		}
		return nums;
	}

	/**
	 * The user's default address ("addresses", isDefault 2), else the first, else null.
	 */
	static JSONObject address(Call call, String userId) {
		List<JSONObject> mine = ShopListsApi.all(call, "addresses", "userId", userId);
		for (JSONObject a : mine) {
			if (a.getIntValue("isDefault") == 2) {
				return a;
			}
		}
		return mine.isEmpty() ? null : mine.get(0);
	}

	/**
	 * data: {address (the default one, if any), money: the balance, goods: {buyNums: the limit a
	 * person, goodsStock, goodsUnit}}.
	 */
	static Object checkout(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		JSONObject supply = supply(call)[0];
		JSONObject data = new JSONObject(true);
		JSONObject a = address(call, user.getString("id"));
		if (a != null) {
			JSONObject address = new JSONObject(true);
			address.put("id", a.getString("id"));
			address.put("zipcode", a.getString("postCode"));
			address.put("userId", a.getString("userId"));
			address.put("name", a.getString("addressName"));
			address.put("phone", a.getString("phone"));
			address.put("province", a.getString("province"));
			address.put("city", a.getString("city"));
			address.put("county", a.getString("county"));
			address.put("address", a.getString("address"));
			data.put("address", address);
		}
		data.put("money", user.getDoubleValue("balance"));
		JSONObject goods = new JSONObject(true);
		goods.put("buyNums", Math.min(supply.getIntValue("limit"), supply.getIntValue("stock")));
		goods.put("goodsStock", supply.getString("stock"));
		goods.put("goodsUnit", supply.getString("unit"));
		data.put("goods", goods);
		JSONObject payload = new JSONObject(true);
		payload.put("data", data);
		return payload;
	}

	/**
	 * data: {total: the price of nums}.
	 */
	static Object changeGoodsNums(Call call) throws ApiError {
		call.user("userId");
		JSONObject[] sg = supply(call);
		int nums = nums(call, sg[0]);
		JSONObject data = new JSONObject(true);
		data.put("total", Store.money(sg[1].getDoubleValue("price") * nums));
		JSONObject payload = new JSONObject(true);
		payload.put("data", data);
		return payload;
	}

	/**
	 * An order of nums of the goods to the address (aid), kept in "orders". paytype "1" (易币):
	 * paid from the balance when it is enough (payStatus "2"), else left to pay by Alipay
	 * (payStatus "1"); "2" Alipay, "3" WeChat, "4" UnionPay (tn: its trade number): left to pay.
	 * data: {payStatus, order: {order_sn, total, tn, goodsName}}.
	 */
	static Object orderSave(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		JSONObject[] sg = supply(call);
		JSONObject supply = sg[0];
		JSONObject goods = sg[1];
		int nums = nums(call, supply);
		String paytype = call.need("paytype");
		if (!paytype.matches("[1-4]")) {
			throw new ApiError(ApiError.PARAM);
		}
		JSONObject a = MineApi.address(call, user.getString("id"), call.need("aid"));
		double total = Math.round(goods.getDoubleValue("price") * nums * 100) / 100.0;
		String createTime = Store.now();
		JSONObject order = new JSONObject(true);
		order.put("id", call.store.nextId("orders"));
		order.put("orderSn", createTime.replaceAll("[^0-9]", "") + order.getString("id"));
		order.put("userId", user.getString("id"));
		order.put("shopId", goods.getString("shopId"));
		order.put("statusCode", "1");
		order.put("createTime", createTime);
		order.put("receiver", a.getString("addressName"));
		order.put("mobile", a.getString("phone"));
		order.put("province", a.getString("province"));
		order.put("city", a.getString("city"));
		order.put("county", a.getString("county"));
		order.put("address", a.getString("address"));
		JSONArray lines = new JSONArray();
		JSONObject line = new JSONObject(true);
		line.put("goodsId", goods.getString("id"));
		line.put("count", nums);
		line.put("price", goods.getDoubleValue("price"));
		lines.add(line);
		order.put("goods", lines);
		String payStatus = "1";
		if ("1".equals(paytype) && user.getDoubleValue("balance") >= total) {
			addBalance(call, user, "购买" + goods.getString("name"), -total);
			order.put("statusCode", "2");
			order.put("payTime", createTime);
			payStatus = "2";
		}
		supply.put("stock", supply.getIntValue("stock") - nums);
		call.store.list("orders").add(order);
		JSONObject o = new JSONObject(true);
		o.put("order_sn", order.getString("orderSn"));
		o.put("total", Store.money(total));
		o.put("tn", "4".equals(paytype) ? "tn" + order.getString("orderSn") : "");
		o.put("goodsName", goods.getString("name"));
		JSONObject data = new JSONObject(true);
		data.put("payStatus", payStatus);
		data.put("order", o);
		JSONObject payload = new JSONObject(true);
		payload.put("data", data);
		return payload;
	}
}
