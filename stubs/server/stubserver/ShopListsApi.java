// Part of the stand-in for the app's servers (stubs/server): the methods of the shop lists (shop
// types, a shop's new and discount goods, welfares and full-reduction activities, the activities
// nearby), the search and follow of people and shops, the user's collections, income records and
// profile edits.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ShopListsApi {

	/**
	 * A follow that already exists.
	 */
	static final String FOLLOWED = "1008";

	static final int PAGE_SIZE = 10;

	static void register(Api api) {
		api.service("index/getNearbyAct", ShopListsApi::nearbyAct);
		api.service("shop/getShopTypeList", ShopListsApi::shopTypeList);
		api.service("shop/getNewGoodsList", ShopListsApi::newGoodsList);
		api.service("shop/getDiscountGoodsList", ShopListsApi::discountGoodsList);
		api.service("shop/getWelfareList", ShopListsApi::welfareList);
		api.service("active/getActManList", ShopListsApi::actManList);
		api.service("community/searchInfo", ShopListsApi::searchInfo);
		api.service("community/setFans", ShopListsApi::setFans);
		api.service("community/setFanBySearch", ShopListsApi::setFans);
		api.service("user/getCollectList", ShopListsApi::collectList);
		api.service("user/cancelCollect", ShopListsApi::cancelCollect);
		api.service("bills/getMoneyList", ShopListsApi::moneyList);
		api.service("user/updateUserInfoClient", ShopListsApi::updateUserInfo);
	}

	/**
	 * One page (pageNo from 1) of the items: {pages, totalRecords, hasNext, extData, &lt;key&gt;}.
	 */
	static JSONObject page(List<JSONObject> items, String pageNo, String pageSize, String key) throws ApiError {
		int no;
		int size;
		try {
			no = pageNo == null ? 1 : Integer.parseInt(pageNo.trim());
			size = pageSize == null ? PAGE_SIZE : Integer.parseInt(pageSize.trim());
		} catch (NumberFormatException e) {
			throw new ApiError(ApiError.PARAM);
		}
		if (no < 1 || size < 1) {
			throw new ApiError(ApiError.PARAM);
		}
		int from = Math.min((no - 1) * size, items.size());
		int to = Math.min(from + size, items.size());
		JSONObject data = new JSONObject(true);
		data.put("pages", String.valueOf((items.size() + size - 1) / size));
		data.put("totalRecords", String.valueOf(items.size()));
		data.put("hasNext", to < items.size());
		data.put("extData", "");
		data.put(key, new JSONArray(new ArrayList<Object>(items.subList(from, to))));
		return data;
	}

	/**
	 * The shop of the parameter shopId, or the error of no data.
	 */
	static JSONObject shop(Call call) throws ApiError {
		return call.store.need("shops", "id", call.need("shopId"));
	}

	/**
	 * The records of the list whose key has the value.
	 */
	static List<JSONObject> all(Call call, String listName, String key, String value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : call.store.list(listName)) {
			JSONObject item = (JSONObject) o;
			if (value.equals(item.getString(key))) {
				found.add(item);
			}
		}
		return found;
	}

	/**
	 * Whether the item (startTime, endTime in seconds) runs now.
	 */
	static boolean running(JSONObject item) {
		long now = System.currentTimeMillis() / 1000;
		return item.getLongValue("startTime") <= now && now <= item.getLongValue("endTime");
	}

	/**
	 * The records of the list (manActs, memberActs, bonuses) of the shop that run now.
	 */
	static List<JSONObject> runningOf(Call call, String listName, String shopId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject item : all(call, listName, "shopId", shopId)) {
			if (running(item)) {
				found.add(item);
			}
		}
		return found;
	}

	/**
	 * The shop's welfares not yet ended.
	 */
	static List<JSONObject> openWelfares(Call call, String shopId) {
		long now = System.currentTimeMillis() / 1000;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject w : all(call, "welfares", "shopId", shopId)) {
			if (w.getLongValue("endTime") >= now) {
				found.add(w);
			}
		}
		return found;
	}

	/**
	 * The shop's discount goods running now, newest first (records of shopGoods).
	 */
	static List<JSONObject> runningDiscounts(Call call, String shopId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject g : shopGoods(call, "discountGoods", "startTime", shopId)) {
			if (running(g)) {
				found.add(g);
			}
		}
		return found;
	}

	/**
	 * A NearActListItem of an activity of the shop.
	 */
	static JSONObject nearAct(Call call, JSONObject shop, String distance, int type, String classify,
			String title, String desc, String img, JSONObject times) {
		JSONObject item = new JSONObject(true);
		item.put("shopId", shop.getString("id"));
		item.put("shopName", shop.getString("name"));
		item.put("shopImg", call.img(shop.getString("img")));
		item.put("shopDistance", distance);
		item.put("activeImg", call.img(img != null ? img : shop.getString("img")));
		item.put("activeTitle", title);
		item.put("activeDes", desc);
		item.put("activeStartTime", times.getString("startTime"));
		item.put("activeEndTime", times.getString("endTime"));
		item.put("activeType", String.valueOf(type));
		item.put("activeClassify", classify);
		return item;
	}

	/**
	 * A page of the activities running now in the shops within radius metres of
	 * longitude/latitude, nearest first (locateType 1 with a place), or in the city: welfares
	 * (activeType 1), discount goods (2), full-reduction activities (3), open coupons (4,
	 * bonusNum: the coupons left) and member activities (5). data: GetNearbyActResponse {list:
	 * [NearActListItem]}.
	 */
	static Object nearbyAct(Call call) throws ApiError {
		boolean byPlace = !"2".equals(call.str("locateType"));
		Double lat = call.params.getDouble("latitude");
		Double lng = call.params.getDouble("longitude");
		Double radius = call.params.getDouble("radius");
		List<JSONObject> shops = new ArrayList<JSONObject>();
		for (Object o : call.store.list("shops")) {
			JSONObject shop = (JSONObject) o;
			if (byPlace && lat != null && lng != null) {
				if (radius == null || HomeApi.distance(shop, lat, lng) * 1000 <= radius) {
					shops.add(shop);
				}
			} else if (MainPageApi.sameCity(shop.getString("city"), call.str("city"))) {
				shops.add(shop);
			}
		}
		if (byPlace) {
			HomeApi.nearestFirst(shops, lat, lng);
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject shop : shops) {
			String id = shop.getString("id");
			String distance = byPlace ? HomeApi.metres(shop, lat, lng) : "";
			for (JSONObject w : openWelfares(call, id)) {
				items.add(nearAct(call, shop, distance, 1, "", w.getString("name"), w.getString("info"), w.getString("img"), w));
			}
			for (JSONObject g : runningDiscounts(call, id)) {
				items.add(nearAct(call, shop, distance, 2, "", g.getString("name"), g.getString("desc"), g.getString("img"), g));
			}
			for (JSONObject a : runningOf(call, "manActs", id)) {
				// the full-reduction kinds 2, 3, 4 are the classes 1, 2, 3 of the list
				items.add(nearAct(call, shop, distance, 3, String.valueOf(a.getIntValue("type") - 1), a.getString("name"), a.getString("desc"), null, a));
			}
			for (JSONObject b : ShopPayApi.openBonuses(call, id)) {
				JSONObject item = nearAct(call, shop, distance, 4, "", b.getString("name"), b.getString("info"), null, b);
				item.put("bonusNum", String.valueOf(b.getIntValue("nums") - b.getIntValue("outnums")));
				items.add(item);
			}
			for (JSONObject a : runningOf(call, "memberActs", id)) {
				// a charge activity (type 3) is the class 2 of the list, the gifts the class 3
				JSONArray imgs = a.getJSONArray("imgs");
				items.add(nearAct(call, shop, distance, 5, a.getIntValue("type") == 3 ? "2" : "3", a.getString("name"), a.getString("desc"),
						imgs != null && !imgs.isEmpty() ? imgs.getString(0) : null, a));
			}
		}
		return page(items, call.str("pageNo"), call.str("pageSize"), "list");
	}

	/**
	 * The shop types; defaulty 1: only those the home page shows. data: {list: [{shopTypeId,
	 * typeName, typeSrc}]}.
	 */
	static Object shopTypeList(Call call) throws ApiError {
		boolean home = "1".equals(call.str("defaulty"));
		JSONArray list = new JSONArray();
		for (Object o : call.store.list("shopTypes")) {
			JSONObject type = (JSONObject) o;
			if (!home || type.getBooleanValue("home")) {
				JSONObject item = new JSONObject(true);
				item.put("shopTypeId", type.getString("id"));
				item.put("typeName", type.getString("name"));
				item.put("typeSrc", call.img(type.getString("img")));
				list.add(item);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return data;
	}

	/**
	 * The goods of the shop that the list names (newGoods or discountGoods), newest first, each
	 * merged with its goods record.
	 */
	static List<JSONObject> shopGoods(Call call, String listName, String timeKey, String shopId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : call.store.list(listName)) {
			JSONObject entry = (JSONObject) o;
			JSONObject goods = call.store.find("goods", "id", entry.getString("goodsId"));
			if (goods != null && shopId.equals(goods.getString("shopId"))) {
				JSONObject merged = new JSONObject(true);
				merged.putAll(goods);
				merged.putAll(entry);
				found.add(merged);
			}
		}
		found.sort(Comparator.comparingLong((JSONObject g) -> g.getLongValue(timeKey)).reversed());
		return found;
	}

	/**
	 * A NewGoodsListItem of a record of shopGoods.
	 */
	static JSONObject newGoodsItem(Call call, JSONObject g) {
		JSONObject item = new JSONObject(true);
		item.put("goodId", g.getString("goodsId"));
		item.put("goodsName", g.getString("name"));
		item.put("goodsImg", call.img(g.getString("img")));
		item.put("goodsDesc", g.getString("desc"));
		item.put("shopPrice", Store.money(g.getDoubleValue("price")));
		item.put("goodsUnit", g.getString("unit"));
		return item;
	}

	/**
	 * A DiscountListItem of a record of shopGoods: its NewGoodsListItem, priced at the goods' price
	 * times the discount.
	 */
	static JSONObject discountItem(Call call, JSONObject g) {
		JSONObject item = newGoodsItem(call, g);
		item.put("shopPrice", Store.money(g.getDoubleValue("price") * g.getDoubleValue("discount")));
		item.put("marketPrice", Store.money(g.getDoubleValue("price")));
		item.put("discount", g.getString("discount"));
		item.put("dsctType", "1");
		item.put("startTime", g.getString("startTime"));
		item.put("endTime", g.getString("endTime"));
		return item;
	}

	/**
	 * A WelfareListItem of a record of "welfares" (times in seconds).
	 */
	static JSONObject welfareItem(Call call, JSONObject w) {
		JSONObject item = new JSONObject(true);
		item.put("freeId", w.getString("id"));
		item.put("name", w.getString("name"));
		item.put("imgSrc", call.img(w.getString("img")));
		item.put("nums", w.getIntValue("nums"));
		item.put("lessNums", w.getIntValue("lessNums"));
		item.put("info", w.getString("info"));
		item.put("startTime", w.getString("startTime"));
		item.put("endTime", w.getString("endTime"));
		return item;
	}

	/**
	 * A ShopNearbyItem of a shop, with its distance text.
	 */
	static JSONObject shopItem(Call call, JSONObject shop, String distance) {
		JSONObject extra = call.store.find("shopExtras", "shopId", shop.getString("id"));
		String shipping = extra != null ? extra.getString("shippingDes") : null;
		JSONObject item = new JSONObject(true);
		item.put("shopId", shop.getString("id"));
		item.put("shopName", shop.getString("name"));
		item.put("shopImg", call.img(shop.getString("img")));
		item.put("shopDesc", extra != null ? extra.getString("desc") : "");
		item.put("shopAddress", shop.getString("address"));
		item.put("shopTel", shop.getString("phone"));
		item.put("shopDistance", distance);
		item.put("shopActiveType", extra != null ? extra.getString("activeType") : "");
		item.put("longitude", shop.getString("lng"));
		item.put("latitude", shop.getString("lat"));
		item.put("isShipping", shipping != null && !shipping.isEmpty() ? "1" : "");
		item.put("shippingDes", shipping);
		return item;
	}

	/**
	 * A page of the shop's new goods; data: StoreMoreNewGoodListResponse {list:
	 * [NewGoodsListItem]}.
	 */
	static Object newGoodsList(Call call) throws ApiError {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject g : shopGoods(call, "newGoods", "addTime", shop(call).getString("id"))) {
			items.add(newGoodsItem(call, g));
		}
		return page(items, call.str("pageNo"), null, "list");
	}

	/**
	 * A page of the shop's discount goods running now; data: StoreMoreGoodListResponse {List:
	 * [DiscountListItem]}.
	 */
	static Object discountGoodsList(Call call) throws ApiError {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject g : runningDiscounts(call, shop(call).getString("id"))) {
			items.add(discountItem(call, g));
		}
		return page(items, call.str("pageNo"), null, "List");
	}

	/**
	 * A page of the shop's welfares not yet ended; data: StoreWelfareListResponse {list:
	 * [WelfareListItem]}.
	 */
	static Object welfareList(Call call) throws ApiError {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject w : openWelfares(call, shop(call).getString("id"))) {
			items.add(welfareItem(call, w));
		}
		return page(items, call.str("pageNo"), null, "list");
	}

	/**
	 * A page of the shop's full-reduction activities running now (times in seconds); data:
	 * ActManListResponse {list: [ActManListItem]}.
	 */
	static Object actManList(Call call) throws ApiError {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject a : runningOf(call, "manActs", shop(call).getString("id"))) {
			JSONObject item = new JSONObject(true);
			item.put("activesId", a.getString("id"));
			item.put("shopId", a.getString("shopId"));
			item.put("name", a.getString("name"));
			item.put("desc", a.getString("desc"));
			item.put("type", a.getIntValue("type"));
			item.put("amount", a.getJSONArray("amount"));
			item.put("startTime", a.getString("startTime"));
			item.put("endTime", a.getString("endTime"));
			items.add(item);
		}
		return page(items, call.str("pageNo"), null, "list");
	}

	/**
	 * The ids of the users who follow a user (ownerTag "0") or a shop ("1").
	 */
	static List<String> fanIds(Call call, String ownerId, String ownerTag) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject fan : all(call, "fans", "ownerId", ownerId)) {
			if (ownerTag.equals(fan.getString("ownerTag"))) {
				ids.add(fan.getString("userId"));
			}
		}
		return ids;
	}

	/**
	 * The user's follow of the shop (ownerTag "1") or user ("0") of ownerId, or null.
	 */
	static JSONObject fan(Call call, String userId, String ownerId, String ownerTag) {
		for (JSONObject fan : all(call, "fans", "userId", userId)) {
			if (ownerId.equals(fan.getString("ownerId")) && ownerTag.equals(fan.getString("ownerTag"))) {
				return fan;
			}
		}
		return null;
	}

	/**
	 * A new follow, kept in "fans" as {userId, ownerId, ownerTag}.
	 */
	static void addFan(Call call, String userId, String ownerId, String ownerTag) {
		JSONObject fan = new JSONObject(true);
		fan.put("userId", userId);
		fan.put("ownerId", ownerId);
		fan.put("ownerTag", ownerTag);
		call.store.list("fans").add(fan);
	}

	/**
	 * flag "0": the users whose phone holds the text; "1": the shops whose name holds it. data:
	 * SearchInfoResponse {list: [SearchInfo]}.
	 */
	static Object searchInfo(Call call) throws ApiError {
		String text = call.need("mobile");
		String flag = call.need("flag");
		JSONArray list = new JSONArray();
		if ("0".equals(flag)) {
			for (Object o : call.store.list("users")) {
				JSONObject user = (JSONObject) o;
				if (user.getString("loginName").contains(text)) {
					JSONObject item = new JSONObject(true);
					item.put("loginName", user.getString("loginName"));
					item.put("user_id", user.getString("id"));
					item.put("userName", UserApi.showName(user));
					item.put("userPhoto", call.img(user.getString("photo")));
					item.put("tag", "0");
					item.put("personCount", String.valueOf(fanIds(call, user.getString("id"), "0").size()));
					item.put("contact", user.getString("loginName"));
					list.add(item);
				}
			}
		} else if ("1".equals(flag)) {
			for (Object o : call.store.list("shops")) {
				JSONObject shop = (JSONObject) o;
				if (shop.getString("name").contains(text)) {
					JSONObject item = new JSONObject(true);
					item.put("user_id", shop.getString("id"));
					item.put("userName", shop.getString("name"));
					item.put("userPhoto", call.img(shop.getString("img")));
					item.put("tag", "1");
					item.put("personCount", String.valueOf(fanIds(call, shop.getString("id"), "1").size()));
					item.put("contact", shop.getString("phone"));
					list.add(item);
				}
			}
		} else {
			throw new ApiError(ApiError.PARAM);
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return data;
	}

	/**
	 * handle "add": the user of userId follows the shop (ownerTag "1") or the user ("0") of
	 * ownerId; kept in "fans" as {userId, ownerId, ownerTag}.
	 */
	static Object setFans(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		String ownerId = call.need("ownerId");
		String ownerTag = call.need("ownerTag");
		if (!"add".equals(call.str("handle"))) {
			throw new ApiError(ApiError.PARAM);
		}
		if ("1".equals(ownerTag)) {
			call.store.need("shops", "id", ownerId);
		} else if ("0".equals(ownerTag)) {
			if (call.store.user(ownerId) == null) {
				throw new ApiError(ApiError.NO_USER);
			}
			if (ownerId.equals(user.getString("id"))) {
				throw new ApiError(ApiError.PARAM);
			}
		} else {
			throw new ApiError(ApiError.PARAM);
		}
		if (fan(call, user.getString("id"), ownerId, ownerTag) != null) {
			throw new ApiError(FOLLOWED);
		}
		addFan(call, user.getString("id"), ownerId, ownerTag);
		return null;
	}

	/**
	 * A page of the user's collections, the latest first. A collected goods (collectType "2")
	 * shows its goods and shop; a district ("1") or a search ("3") shows what it was collected
	 * with. data: MineCollectionResponse {list: [MineCollectItem]}.
	 */
	static Object collectList(Call call) throws ApiError {
		List<JSONObject> mine = all(call, "collections", "userId", call.user("userId").getString("id"));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = mine.size() - 1; i >= 0; i--) {
			JSONObject c = mine.get(i);
			JSONObject item = new JSONObject(true);
			item.put("collectIdentity", c.getString("collectIdentity"));
			item.put("collectType", c.getString("collectType"));
			if ("2".equals(c.getString("collectType"))) {
				JSONObject goods = call.store.find("goods", "id", c.getString("collectIdentity"));
				if (goods == null) {
					continue;
				}
				JSONObject shop = call.store.find("shops", "id", goods.getString("shopId"));
				item.put("goodsId", goods.getString("id"));
				item.put("showImg", call.img(goods.getString("img")));
				item.put("showName", goods.getString("name"));
				item.put("showDesc", "￥" + Store.money(goods.getDoubleValue("price")));
				item.put("shopName", shop == null ? "" : shop.getString("name"));
			} else {
				item.put("proxyId", c.getString("collectIdentity"));
				item.put("proxyName", c.getString("proxyName"));
				item.put("showImg", call.img(c.getString("showImg")));
				item.put("showName", c.getString("showName"));
				item.put("showDesc", c.getString("showDesc"));
			}
			items.add(item);
		}
		return page(items, call.str("pageNo"), call.str("pageSize"), "list");
	}

	/**
	 * The user's collection of that type and identity leaves "collections".
	 */
	static Object cancelCollect(Call call) throws ApiError {
		String identity = call.need("collectIdentity");
		String type = call.need("collectType");
		for (JSONObject c : all(call, "collections", "userId", call.user("userId").getString("id"))) {
			if (identity.equals(c.getString("collectIdentity")) && type.equals(c.getString("collectType"))) {
				call.store.list("collections").remove(c);
				return null;
			}
		}
		throw new ApiError(ApiError.NO_DATA);
	}

	/**
	 * A page of the user's income and payment records, the latest first; data:
	 * TakeCashRecodeResponse {list: [RecodesBean {id, message, createTime, money}]}.
	 */
	static Object moneyList(Call call) throws ApiError {
		List<JSONObject> records = all(call, "moneyRecords", "userId", call.user("userId").getString("id"));
		records.sort(Comparator.comparing((JSONObject r) -> r.getString("createTime")).reversed());
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject r : records) {
			JSONObject item = new JSONObject(true);
			item.put("id", r.getString("id"));
			item.put("message", r.getString("message"));
			item.put("createTime", r.getString("createTime"));
			item.put("money", Store.money(r.getDoubleValue("money")));
			items.add(item);
		}
		return page(items, call.str("pageNo"), call.str("pageSize"), "list");
	}

	/**
	 * Changes the user's nickname (userName) or sex (userSex: "0" secret, "1" male, "2"
	 * female); the one not sent keeps its value.
	 */
	static Object updateUserInfo(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		String name = call.str("userName");
		String sex = call.str("userSex");
		if ((name == null && sex == null) || (sex != null && !sex.matches("[012]"))) {
			throw new ApiError(ApiError.PARAM);
		}
		if (name != null) {
			if (name.trim().isEmpty()) {
				throw new ApiError(ApiError.PARAM);
			}
			user.put("name", name.trim());
		}
		if (sex != null) {
			user.put("sex", sex);
		}
		return null;
	}
}
