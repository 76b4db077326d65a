// Part of the stand-in for the app's servers (stubs/server): the user's own things: delivery
// addresses, orders (list, detail, shipping, paying), coupons (a shop's, the user's),
// the balance top-up (older API) and the profile photo.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MineApi {

	static void register(Api api) {
		api.service("user/getUserAddressList", MineApi::addressList);
		api.service("user/addUserAddress", MineApi::addAddress);
		api.service("user/saveUserAddress", MineApi::saveAddress);
		api.service("user/delUserAddress", MineApi::delAddress);
		api.service("user/setDefaultAddress", MineApi::setDefaultAddress);
		api.service("superiorProducts/orderList", MineApi::orderList);
		api.service("superiorProducts/orderDetail", MineApi::orderDetail);
		api.service("superiorProducts/orderLogistics", MineApi::orderLogistics);
		api.service("superiorProducts/userPay", MineApi::userPay);
		api.service("bonus/getBonusIndex", MineApi::shopBonusList);
		api.service("bonus/getUserBonusList", MineApi::userBonusList);
		api.service("user/saveUserIocClient", MineApi::savePhoto);
		api.old("Member/charge", MineApi::charge);
	}

	// ---- delivery addresses: "addresses" {id, userId, addressName, phone, province, city, county,
	// address, postCode, isDefault (2 the default, 1 not)}

	static List<JSONObject> addresses(Call call, String userId) {
		return ShopListsApi.all(call, "addresses", "userId", userId);
	}

	/**
	 * The fields of an address that the app sends and shows.
	 */
	static final String[] ADDRESS_FIELDS = { "addressName", "phone", "province", "city", "county", "address", "postCode" };

	static JSONObject addressItem(JSONObject address) {
		JSONObject item = new JSONObject(true);
		item.put("deliveryAddressId", address.getString("id"));
		for (String key : ADDRESS_FIELDS) {
			item.put(key, address.getString(key));
		}
		item.put("isDefault", address.getIntValue("isDefault"));
		return item;
	}

	/**
	 * The address of the parameter deliveryAddressId (or of the item's) that is the user's, or the
	 * error of no data.
	 */
	static JSONObject address(Call call, String userId, String id) throws ApiError {
		JSONObject address = call.store.find("addresses", "id", id);
		if (address == null || !userId.equals(address.getString("userId"))) {
			throw new ApiError(ApiError.NO_DATA);
		}
		return address;
	}

	/**
	 * Makes the address the user's only default.
	 */
	static void makeDefault(Call call, JSONObject address) {
		for (JSONObject other : addresses(call, address.getString("userId"))) {
			other.put("isDefault", other == address ? 2 : 1);
		}
	}

	/**
	 * Copies the item's fields (name, phone and street address required) to the address, or
	 * changes nothing and gives the parameter error.
	 */
	static void fill(JSONObject address, JSONObject item) throws ApiError {
		if (item == null) {
			throw new ApiError(ApiError.PARAM);
		}
		for (String key : new String[] { "addressName", "phone", "address" }) {
			String value = item.getString(key);
			if (value == null || value.trim().isEmpty()) {
				throw new ApiError(ApiError.PARAM);
			}
		}
		for (String key : ADDRESS_FIELDS) {
			String value = item.getString(key);
			address.put(key, value == null ? "" : value.trim());
		}
	}

	/**
	 * data: a page of the user's addresses (UserAddressItem).
	 */
	static Object addressList(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject address : addresses(call, user.getString("id"))) {
			items.add(addressItem(address));
		}
		return ShopListsApi.page(items, call.str("pageNo"), call.str("pageSize"), "list");
	}

	/**
	 * A new address of the user; the user's first one is the default.
	 */
	static Object addAddress(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		JSONObject address = new JSONObject(true);
		address.put("id", call.store.nextId("addresses"));
		address.put("userId", user.getString("id"));
		address.put("isDefault", addresses(call, user.getString("id")).isEmpty() ? 2 : 1);
		JSONObject item = call.params.getJSONObject("item");
		fill(address, item);
		call.store.list("addresses").add(address);
		if (item.getIntValue("isDefault") == 2) {
			makeDefault(call, address);
		}
		return null;
	}

	/**
	 * Changes one of the user's addresses (item.deliveryAddressId).
	 */
	static Object saveAddress(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		JSONObject item = call.params.getJSONObject("item");
		if (item == null) {
			throw new ApiError(ApiError.PARAM);
		}
		JSONObject address = address(call, user.getString("id"), item.getString("deliveryAddressId"));
		fill(address, item);
		if (item.getIntValue("isDefault") == 2) {
			makeDefault(call, address);
		} else {
			address.put("isDefault", 1);
		}
		return null;
	}

	static Object delAddress(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		call.store.list("addresses").remove(address(call, user.getString("id"), call.need("deliveryAddressId")));
		return null;
	}

	static Object setDefaultAddress(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		makeDefault(call, address(call, user.getString("id"), call.need("deliveryAddressId")));
		return null;
	}

	// ---- orders: "orders" {id, orderSn, userId, shopId, statusCode, createTime, payTime, receiver,
	// mobile, province, city, county, address, goods: [{goodsId, count, price}]}; shipping in
	// "logistics" {orderId, company, logisticsNo, steps: [{statusDesc, time}] newest first}

	static String statusText(String code) {
		switch (code) {
		case "1":
			return "待付款";
		case "2":
			return "待发货";
		case "3":
			return "待收货";
		case "4":
			return "已完成";
		case "10":
		case "11":
			return "已关闭";
		default:
			return "退款/售后";
		}
	}

	static double total(JSONObject order) {
		double total = 0;
		for (Object o : order.getJSONArray("goods")) {
			JSONObject line = (JSONObject) o;
			total += line.getIntValue("count") * line.getDoubleValue("price");
		}
		return total;
	}

	/**
	 * The order's goods as OrderGoodListItem.
	 */
	static JSONArray goodsList(Call call, JSONObject order) {
		JSONObject shop = call.store.find("shops", "id", order.getString("shopId"));
		JSONArray list = new JSONArray();
		for (Object o : order.getJSONArray("goods")) {
			JSONObject line = (JSONObject) o;
			JSONObject goods = call.store.find("goods", "id", line.getString("goodsId"));
			JSONObject item = new JSONObject(true);
			item.put("goodsId", line.getString("goodsId"));
			item.put("goodsName", goods == null ? "" : goods.getString("name"));
			item.put("goodsImg", goods == null ? "" : call.img(goods.getString("img")));
			item.put("goodsCount", line.getString("count"));
			item.put("goodsPrice", Store.money(line.getDoubleValue("price")));
			item.put("shopId", order.getString("shopId"));
			item.put("shopName", shop == null ? "" : shop.getString("name"));
			list.add(item);
		}
		return list;
	}

	/**
	 * data: a page of the user's orders of the status ("0" all, "5" refund and after-sale, else
	 * that status), newest first (OrderListBean: the first goods, the count of all).
	 */
	static Object orderList(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		String status = call.str("status");
		List<JSONObject> orders = ShopListsApi.all(call, "orders", "userId", user.getString("id"));
		Collections.sort(orders, (a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject order : orders) {
			String code = order.getString("statusCode");
			int n = Integer.parseInt(code);
			boolean shown = status == null || status.isEmpty() || "0".equals(status)
					|| ("5".equals(status) ? n >= 5 && n <= 9 : status.equals(code));
			if (!shown) {
				continue;
			}
			JSONArray goods = goodsList(call, order);
			JSONObject first = goods.getJSONObject(0);
			JSONObject goodsRecord = call.store.find("goods", "id", first.getString("goodsId"));
			int count = 0;
			for (Object o : order.getJSONArray("goods")) {
				count += ((JSONObject) o).getIntValue("count");
			}
			JSONObject item = new JSONObject(true);
			item.put("orderId", order.getString("id"));
			item.put("orderSn", order.getString("orderSn"));
			item.put("status", statusText(code));
			item.put("statusCode", code);
			item.put("shopId", order.getString("shopId"));
			item.put("shopName", first.getString("shopName"));
			item.put("goodsName", first.getString("goodsName"));
			item.put("goodsImg", first.getString("goodsImg"));
			item.put("goodsCount", String.valueOf(count));
			item.put("goodsPrice", first.getString("goodsPrice"));
			item.put("goodsOldPrice", goodsRecord == null ? first.getString("goodsPrice") : Store.money(goodsRecord.getDoubleValue("price")));
			item.put("orderTotalPrice", Store.money(total(order)));
			items.add(item);
		}
		return ShopListsApi.page(items, call.str("pageNo"), call.str("pageSize"), "list");
	}

	static JSONObject order(Call call) throws ApiError {
		return call.store.need("orders", "id", call.need("orderId"));
	}

	/**
	 * data: OrderInfoItem of the order (its shipping number and latest step when shipped).
	 */
	static Object orderDetail(Call call) throws ApiError {
		JSONObject order = order(call);
		JSONObject data = new JSONObject(true);
		data.put("orderId", order.getString("id"));
		data.put("orderSn", order.getString("orderSn"));
		data.put("userId", order.getString("userId"));
		data.put("status", order.getString("statusCode"));
		data.put("payTime", order.getString("payTime"));
		data.put("createTime", order.getString("createTime"));
		for (String key : new String[] { "receiver", "mobile", "province", "city", "county", "address" }) {
			data.put(key, order.getString(key));
		}
		data.put("totalPrice", Store.money(total(order)));
		JSONObject logistics = call.store.find("logistics", "orderId", order.getString("id"));
		if (logistics != null) {
			data.put("logisticsNum", logistics.getString("company") + " " + logistics.getString("logisticsNo"));
			JSONArray steps = logistics.getJSONArray("steps");
			if (!steps.isEmpty()) {
				data.put("logisticsMsg", steps.getJSONObject(0).getString("statusDesc"));
			}
		}
		data.put("goodsList", goodsList(call, order));
		return data;
	}

	/**
	 * data: the shipping of one of the user's orders {company, logisticsNo, list: [{statusDesc,
	 * time}]}; an order not shipped yet has none.
	 */
	static Object orderLogistics(Call call) throws ApiError {
		JSONObject order = AdapterApi.order(call);
		JSONObject logistics = call.store.need("logistics", "orderId", order.getString("id"));
		JSONObject data = new JSONObject(true);
		data.put("company", logistics.getString("company"));
		data.put("logisticsNo", logistics.getString("logisticsNo"));
		data.put("list", logistics.getJSONArray("steps"));
		return data;
	}

	/**
	 * Pays one of the user's orders waiting for payment (1): paytype "0" from the balance (the order
	 * is paid at once: 2), else a trade of the pay service is opened for the order's total and
	 * data gives its number: bn (Alipay "1", WeChat "2") or tn (UnionPay "3"). The order stays
	 * unpaid until that service tells the server of the payment.
	 */
	static Object userPay(Call call) throws ApiError {
		JSONObject order = AdapterApi.order(call);
		AdapterApi.status(order, "1");
		String payType = call.need("paytype");
		double total = total(order);
		if ("0".equals(payType)) {
			ShopPayApi.pay(call, call.user("userId"), "支付订单" + order.getString("orderSn"), total);
			order.put("statusCode", "2");
			order.put("payTime", Store.now());
			return new JSONObject(true);
		}
		if (!payType.matches("[123]")) {
			throw new ApiError(ApiError.PARAM);
		}
		return trade(call, order.getString("userId"), payType, total, "order", order.getString("id"));
	}

	/**
	 * Opens an unpaid trade of a pay service ("trades" {tradeNo, userId, payType, money, for,
	 * forId, status "0" unpaid, createTime}); returns its number as the answer's data: bn
	 * (Alipay "1", WeChat "2") or tn (UnionPay "3").
	 */
	static JSONObject trade(Call call, String userId, String payType, double money, String what, String forId) {
		String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", call.store.list("trades").size() + 1);
		JSONObject trade = new JSONObject(true);
		trade.put("tradeNo", tradeNo);
		trade.put("userId", userId);
		trade.put("payType", payType);
		trade.put("money", Store.money(money));
		trade.put("for", what);
		trade.put("forId", forId);
		trade.put("status", "0");
		trade.put("createTime", Store.now());
		call.store.list("trades").add(trade);
		JSONObject data = new JSONObject(true);
		data.put("bn", "3".equals(payType) ? null : tradeNo);
		data.put("tn", "3".equals(payType) ? tradeNo : null);
		return data;
	}

	// ---- coupons (ShopPayApi's): a shop's in "bonuses" {id, shopId, name, price, lessTotal, nums,
	// outnums, info, startTime, endTime (seconds)}; the users' in "userBonuses" {userId, bonusId,
	// bonusNo, status ("1" not used, "2" used), getTime}

	/**
	 * A time in seconds as the coupon lists show it (yyyy-MM-dd).
	 */
	static String date(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000));
	}

	static boolean over(JSONObject bonus) {
		return bonus.getLongValue("endTime") < System.currentTimeMillis() / 1000;
	}

	/**
	 * data: a page of the shop's coupons (CouponListItem) of the status ("0" or none: all):
	 * "1" can be had, "2" all given out, "4" over.
	 */
	static Object shopBonusList(Call call) throws ApiError {
		JSONObject shop = ShopListsApi.shop(call);
		String status = call.str("status");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject bonus : ShopListsApi.all(call, "bonuses", "shopId", shop.getString("id"))) {
			String state = over(bonus) ? "4" : bonus.getIntValue("outnums") >= bonus.getIntValue("nums") ? "2" : "1";
			if (status != null && !status.isEmpty() && !"0".equals(status) && !status.equals(state)) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("name", bonus.getString("name"));
			item.put("price", bonus.getString("price"));
			item.put("lessTotal", bonus.getString("lessTotal"));
			item.put("nums", bonus.getString("nums"));
			item.put("outnums", bonus.getString("outnums"));
			item.put("status", state);
			item.put("info", bonus.getString("info"));
			item.put("startTime", date(bonus.getString("startTime")));
			item.put("endTime", date(bonus.getString("endTime")));
			items.add(item);
		}
		return ShopListsApi.page(items, call.str("pageNo"), call.str("pageSize"), "list");
	}

	/**
	 * data: a page of the user's coupons (BroundBean) of the status: "1" usable, "2" used, "3"
	 * expired.
	 */
	static Object userBonusList(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		String status = call.need("status");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject got : ShopListsApi.all(call, "userBonuses", "userId", user.getString("id"))) {
			JSONObject bonus = call.store.find("bonuses", "id", got.getString("bonusId"));
			if (bonus == null) {
				continue;
			}
			String state = "2".equals(got.getString("status")) ? "2" : over(bonus) ? "3" : "1";
			if (!state.equals(status)) {
				continue;
			}
			JSONObject shop = call.store.find("shops", "id", bonus.getString("shopId"));
			JSONObject item = new JSONObject(true);
			item.put("bonusNo", got.getString("bonusNo"));
			item.put("name", bonus.getString("name"));
			item.put("price", bonus.getString("price"));
			item.put("shopName", shop == null ? "" : shop.getString("name"));
			item.put("info", bonus.getString("info"));
			item.put("startTime", date(bonus.getString("startTime")));
			item.put("endTime", date(bonus.getString("endTime")));
			items.add(item);
		}
		return ShopListsApi.page(items, call.str("pageNo"), call.str("pageSize"), "list");
	}

	// ---- the profile photo and the top-up

	/**
	 * The "photo" part becomes the user's profile photo.
	 */
	static Object savePhoto(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		user.put("photo", "upload/" + CommunityApi.keepPhoto(call));
		return null;
	}

	/**
	 * Older API: a top-up of the user's balance (user_id, money, paytype 1 Alipay, 2 WeChat, 3
	 * UnionPay) opens a trade of the pay service; data: its number, bn (Alipay, WeChat) or tn
	 * (UnionPay). The balance grows when the service tells the server of the payment.
	 */
	static Object charge(Call call) throws ApiError {
		JSONObject user = call.user("user_id");
		double money;
		try {
			money = Double.parseDouble(call.need("money"));
		} catch (NumberFormatException e) {
			throw new ApiError(ApiError.PARAM);
		}
		String payType = call.need("paytype");
		if (money <= 0 || !payType.matches("[123]")) {
			throw new ApiError(ApiError.PARAM);
		}
		JSONObject answer = new JSONObject(true);
		answer.put("data", trade(call, user.getString("id"), payType, money, "charge", user.getString("id")));
		return answer;
	}
}
