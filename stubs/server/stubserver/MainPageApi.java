// Part of the stand-in for the app's servers (stubs/server): the methods of the Java-service API
// that the tab pages and their fragments send (local specialties, the community page, followed
// shops and friends, shops of a category, a shop's member activities, goods and their likes,
// logout).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainPageApi {
	static void register(Api api) {
		api.service("user/loginOut", MainPageApi::loginOut);
		api.service("community/getCommunityIndex", MainPageApi::communityIndex);
		api.service("community/getFollowers", MainPageApi::followers);
		api.service("community/cancelAttention", MainPageApi::cancelAttention);
		api.service("country/getCountryAdv", MainPageApi::countryAdv);
		api.service("country/getCountryList", MainPageApi::countryList);
		api.service("country/getGoodsByCate", MainPageApi::goodsByCate);
		api.service("goods/getShopGoodList", MainPageApi::shopGoodList);
		api.service("goods/updateZanStatus", MainPageApi::updateZanStatus);
		api.service("active/getActList", MainPageApi::actList);
		api.service("index/getShops", MainPageApi::shops);
	}

	/**
	 * The user logs out: the session that user/login began ends.
	 */
	static Object loginOut(Call call) throws ApiError {
		call.user("userId").put("loggedIn", false);
		return null;
	}

	/**
	 * data: CommunityIndexResponse {bean: the user, the counts of friends and followed shops,
	 * and the customer service's account manager}.
	 */
	static Object communityIndex(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		String userId = user.getString("id");
		JSONObject bean = new JSONObject(true);
		bean.put("userId", userId);
		bean.put("userName", UserApi.showName(user));
		bean.put("userPhoto", call.img(user.getString("photo")));
		bean.put("loginName", user.getString("loginName"));
		bean.put("friendNum", String.valueOf(friendIds(call, userId).size()));
		bean.put("shopFollowerNum", String.valueOf(followedShops(call, userId).size()));
		JSONObject manager = call.store.data.getJSONObject("customerService");
		if (manager != null) {
			bean.put("cusMUserId", manager.getString("userId"));
			bean.put("cusMUserName", manager.getString("name"));
			bean.put("cusMUserPhoto", call.img(manager.getString("photo")));
			bean.put("cusMLoginName", manager.getString("loginName"));
		}
		JSONObject data = new JSONObject(true);
		data.put("bean", bean);
		return data;
	}

	/**
	 * The user's friends (userTag "1") or followed shops (userTag "2"), a page of them when pageNo
	 * is given, else all; data: ShopFansListResponse (a list page of ShopFansListItem).
	 */
	static Object followers(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		String userId = user.getString("id");
		String userTag = call.need("userTag");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if ("1".equals(userTag)) {
			for (JSONObject friend : friends(call, userId)) {
				JSONObject row = new JSONObject(true);
				row.put("userId", friend.getString("id"));
				row.put("loginName", ChatApi.chatLogin(friend));
				row.put("userName", UserApi.showName(friend));
				row.put("userPhoto", call.img(friend.getString("photo")));
				row.put("tag", "0");
				rows.add(row);
			}
		} else if ("2".equals(userTag)) {
			for (JSONObject shop : followedShops(call, userId)) {
				JSONObject row = new JSONObject(true);
				row.put("shopId", shop.getString("id"));
				row.put("shopName", shop.getString("name"));
				row.put("shopImg", call.img(shop.getString("img")));
				row.put("shopAddress", shop.getString("address"));
				row.put("userPhone", shop.getString("phone"));
				row.put("tag", "1");
				ChatApi.putShopCommunity(call, row, shop);
				rows.add(row);
			}
		} else {
			throw new ApiError(ApiError.PARAM);
		}
		String pageNo = call.str("pageNo");
		return ShopListsApi.page(rows, pageNo, pageNo == null ? String.valueOf(Math.max(rows.size(), 1)) : null, "list");
	}

	/**
	 * Ends the following of a shop (ownerTag "1", ownerId the shop) or the friendship with a user
	 * (ownerTag "0", ownerId the user); fails with the no-data code when there is none.
	 */
	static Object cancelAttention(Call call) throws ApiError {
		String userId = call.user("userId").getString("id");
		String ownerId = call.need("ownerId");
		String ownerTag = call.need("ownerTag");
		if (!"cancel".equals(call.str("handle"))) {
			throw new ApiError(ApiError.PARAM);
		}
		if (!"1".equals(ownerTag) && !"0".equals(ownerTag)) {
			throw new ApiError(ApiError.PARAM);
		}
		boolean removed = false;
		for (Iterator<Object> it = call.store.list("fans").iterator(); it.hasNext();) {
			JSONObject fan = (JSONObject) it.next();
			if (ownerTag.equals(fan.getString("ownerTag"))
					&& ((userId.equals(fan.getString("userId")) && ownerId.equals(fan.getString("ownerId")))
							|| ("0".equals(ownerTag) && ownerId.equals(fan.getString("userId")) && userId.equals(fan.getString("ownerId"))))) {
				it.remove();
				removed = true;
			}
		}
		if (!removed) {
			throw new ApiError(ApiError.NO_DATA);
		}
		return null;
	}

	/**
	 * The specialty banners of the request's city; data: GetCountryListAdvResponse
	 * {galleryList: [{image, galleryId}]}.
	 */
	static Object countryAdv(Call call) throws ApiError {
		String city = call.str("city");
		JSONArray galleryList = new JSONArray();
		for (Object o : call.store.list("countryGalleries")) {
			JSONObject gallery = (JSONObject) o;
			if (sameCity(gallery.getString("city"), city)) {
				JSONObject item = new JSONObject(true);
				item.put("image", call.img(gallery.getString("img")));
				item.put("galleryId", gallery.getString("id"));
				galleryList.add(item);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("galleryList", galleryList);
		return data;
	}

	/**
	 * A page of the counties of the request's city (only the featured ones while is_feature is
	 * 1), with the specialty categories, the cities that have counties, and the city itself as
	 * defaultCity when it has any; data: GetCountryListResponse.
	 */
	static Object countryList(Call call) throws ApiError {
		String city = call.str("city");
		boolean featuredOnly = "1".equals(call.str("is_feature"));
		List<JSONObject> counties = new ArrayList<JSONObject>();
		String defaultCity = null;
		JSONArray hotCity = new JSONArray();
		List<String> cities = new ArrayList<String>();
		for (Object o : call.store.list("counties")) {
			JSONObject county = (JSONObject) o;
			if (!cities.contains(county.getString("city"))) {
				cities.add(county.getString("city"));
				JSONObject name = new JSONObject(true);
				name.put("name", county.getString("city"));
				hotCity.add(name);
			}
			if (sameCity(county.getString("city"), city)) {
				defaultCity = county.getString("city");
				if (!featuredOnly || "1".equals(county.getString("featured"))) {
					counties.add(county);
				}
			}
		}
		List<JSONObject> countyInfo = new ArrayList<JSONObject>();
		for (JSONObject county : counties) {
			JSONObject item = new JSONObject(true);
			item.put("county", county.getString("county"));
			item.put("proxyId", county.getString("proxyId"));
			item.put("districtLogo", call.img(county.getString("logo")));
			item.put("specialty", county.getString("specialty"));
			countyInfo.add(item);
		}
		JSONArray cate = new JSONArray();
		for (Object o : call.store.list("countryCates")) {
			JSONObject c = (JSONObject) o;
			JSONObject item = new JSONObject(true);
			item.put("cateId", c.getString("id"));
			item.put("cateName", c.getString("name"));
			item.put("cateImg", call.img(c.getString("img")));
			cate.add(item);
		}
		JSONObject data = ShopListsApi.page(countyInfo, call.str("pageNo"), null, "countyInfo");
		data.put("cate", cate);
		data.put("hotCity", hotCity);
		if (defaultCity != null) {
			JSONObject name = new JSONObject(true);
			name.put("name", defaultCity);
			data.put("defaultCity", name);
		}
		return data;
	}

	/**
	 * The specialty goods of one category ("-1": all) from the counties of the city; data:
	 * GetCountryByCateResponse {goodsList: [CountryGoodListItem]}.
	 */
	static Object goodsByCate(Call call) throws ApiError {
		String cateId = call.need("cateId");
		String city = call.str("cityName");
		JSONArray goodsList = new JSONArray();
		for (Object o : call.store.list("specialties")) {
			JSONObject good = (JSONObject) o;
			JSONObject county = call.store.find("counties", "proxyId", good.getString("proxyId"));
			if (county == null || !sameCity(county.getString("city"), city)) {
				continue;
			}
			if (!"-1".equals(cateId) && !cateId.equals(good.getString("cateId"))) {
				continue;
			}
			JSONObject shop = call.store.find("shops", "id", good.getString("shopId"));
			JSONObject item = new JSONObject(true);
			item.put("goodsId", good.getString("id"));
			item.put("goodsName", good.getString("name"));
			item.put("goodsImg", call.img(good.getString("img")));
			item.put("goodsPrice", Store.money(good.getDoubleValue("price")));
			item.put("goodsUnit", good.getString("unit"));
			item.put("goodsDesc", good.getString("desc"));
			item.put("saleCounts", good.getString("sales"));
			item.put("shopId", good.getString("shopId"));
			item.put("shopName", shop != null ? shop.getString("name") : "");
			goodsList.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("goodsList", goodsList);
		return data;
	}

	/**
	 * A page of the goods of the shops in the city (all when no city is given), each with its
	 * like count and whether the user (when given) likes it; data: GetShopGoodListResponse.
	 */
	static Object shopGoodList(Call call) throws ApiError {
		String city = call.str("cityName");
		String userId = call.str("userId");
		List<JSONObject> goods = new ArrayList<JSONObject>();
		for (Object o : call.store.list("goods")) {
			JSONObject good = (JSONObject) o;
			JSONObject shop = call.store.find("shops", "id", good.getString("shopId"));
			if (city == null || city.isEmpty() || (shop != null && sameCity(shop.getString("city"), city))) {
				goods.add(good);
			}
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject good : goods) {
			int likes = 0;
			boolean mine = false;
			for (Object o : call.store.list("goodsLikes")) {
				JSONObject like = (JSONObject) o;
				if (good.getString("id").equals(like.getString("goodsId"))) {
					likes++;
					mine |= like.getString("userId").equals(userId);
				}
			}
			JSONObject item = new JSONObject(true);
			item.put("goodsId", good.getString("id"));
			item.put("goodsName", good.getString("name"));
			item.put("goodsImg", call.img(good.getString("img")));
			item.put("shopPrice", Store.money(good.getDoubleValue("price")));
			item.put("goodsSpec", good.getString("spec"));
			item.put("isUserDoLike", mine ? "1" : "0");
			item.put("doLikeNumer", String.valueOf(likes));
			list.add(item);
		}
		return ShopListsApi.page(list, call.str("pageNo"), null, "list");
	}

	/**
	 * The user likes (status "1") or no longer likes (status "0") the goods.
	 */
	static Object updateZanStatus(Call call) throws ApiError {
		String userId = call.user("userId").getString("id");
		String goodsId = call.need("goodsId");
		String status = call.need("status");
		call.store.need("goods", "id", goodsId);
		JSONArray likes = call.store.list("goodsLikes");
		JSONObject found = null;
		for (Object o : likes) {
			JSONObject like = (JSONObject) o;
			if (userId.equals(like.getString("userId")) && goodsId.equals(like.getString("goodsId"))) {
				found = like;
			}
		}
		if ("1".equals(status)) {
			if (found == null) {
				JSONObject like = new JSONObject(true);
				like.put("userId", userId);
				like.put("goodsId", goodsId);
				likes.add(like);
			}
		} else if ("0".equals(status)) {
			likes.remove(found);
		} else {
			throw new ApiError(ApiError.PARAM);
		}
		return null;
	}

	/**
	 * A page of one shop's member activities of one type; data: ActListResponse (a list page of
	 * ActListItem, times in seconds).
	 */
	static Object actList(Call call) throws ApiError {
		String shopId = call.need("shopId");
		String type = call.need("type");
		List<JSONObject> acts = new ArrayList<JSONObject>();
		for (Object o : call.store.list("memberActs")) {
			JSONObject act = (JSONObject) o;
			if (shopId.equals(act.getString("shopId")) && type.equals(act.getString("type"))) {
				JSONObject item = new JSONObject(true);
				item.put("saleInfoId", act.getString("id"));
				item.put("shopId", act.getString("shopId"));
				item.put("name", act.getString("name"));
				item.put("type", act.getIntValue("type"));
				item.put("desc", act.getString("desc"));
				item.put("info", act.getString("info"));
				item.put("status", act.getIntValue("status"));
				item.put("startTime", act.getString("startTime"));
				item.put("endTime", act.getString("endTime"));
				JSONArray amount = act.getJSONArray("amount");
				item.put("amount", amount != null ? amount : new JSONArray());
				JSONArray src = new JSONArray();
				JSONArray imgs = act.getJSONArray("imgs");
				if (imgs != null) {
					for (Object img : imgs) {
						src.add(call.img((String) img));
					}
				}
				item.put("src", src);
				acts.add(item);
			}
		}
		return ShopListsApi.page(acts, call.str("pageNo"), null, "list");
	}

	/**
	 * A page of shops: within radius metres of longitude/latitude, nearest first (locateType
	 * 1), or in the city (locateType 2); of one type (typeId, "0" or none: all), with an
	 * activity tag (activeTypeId) or holding a keyword; data: GetShopsEhResponse, pages being the
	 * page returned.
	 */
	static Object shops(Call call) throws ApiError {
		String typeId = call.str("typeId");
		String activeTypeId = call.str("activeTypeId");
		String keyword = call.str("keyword");
		boolean byPlace = !"2".equals(call.str("locateType"));
		Double lat = HomeApi.number(call.str("latitude"));
		Double lng = HomeApi.number(call.str("longitude"));
		Double radius = HomeApi.number(call.str("radius"));
		String city = call.str("city");
		List<JSONObject> shops = new ArrayList<JSONObject>();
		for (Object o : call.store.list("shops")) {
			JSONObject shop = (JSONObject) o;
			JSONObject extra = call.store.find("shopExtras", "shopId", shop.getString("id"));
			if (typeId != null && !typeId.isEmpty() && !"0".equals(typeId) && !"null".equals(typeId)
					&& !typeId.equals(shop.getString("type"))) {
				continue;
			}
			if (activeTypeId != null && !activeTypeId.isEmpty()
					&& (extra == null || !tags(extra.getString("activeType")).contains(activeTypeId))) {
				continue;
			}
			if (keyword != null && !keyword.trim().isEmpty() && !shop.getString("name").contains(keyword.trim())
					&& !shop.getString("address").contains(keyword.trim())) {
				continue;
			}
			if (byPlace && lat != null && lng != null) {
				if (radius != null && HomeApi.distance(shop, lat, lng) * 1000 > radius) {
					continue;
				}
			} else if (!byPlace && !sameCity(shop.getString("city"), city)) {
				continue;
			}
			shops.add(shop);
		}
		if (byPlace) {
			HomeApi.nearestFirst(shops, lat, lng);
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject shop : shops) {
			list.add(ShopListsApi.shopItem(call, shop, byPlace ? HomeApi.metres(shop, lat, lng) : ""));
		}
		String pageNo = call.str("pageNo");
		JSONObject data = ShopListsApi.page(list, pageNo, null, "list");
		// FragmentTypeList reads pages as the number of the page it got
		data.put("pages", pageNo == null ? "1" : pageNo.trim());
		return data;
	}

	/**
	 * The ids of the user's friends: the users it follows or that follow it (ownerTag "0" in
	 * "fans"), each once.
	 */
	static List<String> friendIds(Call call, String userId) {
		List<String> ids = new ArrayList<String>();
		for (Object o : call.store.list("fans")) {
			JSONObject fan = (JSONObject) o;
			if (!"0".equals(fan.getString("ownerTag"))) {
				continue;
			}
			String other = userId.equals(fan.getString("userId")) ? fan.getString("ownerId")
					: userId.equals(fan.getString("ownerId")) ? fan.getString("userId") : null;
			if (other != null && !ids.contains(other)) {
				ids.add(other);
			}
		}
		return ids;
	}

	/**
	 * The user's friends that are (still) users.
	 */
	static List<JSONObject> friends(Call call, String userId) {
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (String friendId : friendIds(call, userId)) {
			JSONObject friend = call.store.user(friendId);
			if (friend != null) {
				users.add(friend);
			}
		}
		return users;
	}

	/**
	 * The shops the user follows (ownerTag "1" in "fans").
	 */
	static List<JSONObject> followedShops(Call call, String userId) {
		List<JSONObject> shops = new ArrayList<JSONObject>();
		for (JSONObject fan : ShopListsApi.all(call, "fans", "userId", userId)) {
			JSONObject shop = call.store.find("shops", "id", fan.getString("ownerId"));
			if ("1".equals(fan.getString("ownerTag")) && shop != null) {
				shops.add(shop);
			}
		}
		return shops;
	}

	/**
	 * Whether a place's city is the one asked for, with or without its "市" (no city asked: any).
	 */
	static boolean sameCity(String placeCity, String city) {
		if (city == null || city.trim().isEmpty()) {
			return true;
		}
		if (placeCity == null) {
			return false;
		}
		return placeCity.replace("市", "").equals(city.trim().replace("市", ""));
	}

	private static List<String> tags(String text) {
		List<String> tags = new ArrayList<String>();
		if (text != null) {
			for (String tag : text.split(",")) {
				tags.add(tag.trim());
			}
		}
		return tags;
	}
}
