// Part of the stand-in for the app's servers (stubs/server): the home page's methods of the
// Java-service API (top banner, category tile ads).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HomeApi {

	static void register(Api api) {
		api.service("index/getIndexImgTop", HomeApi::indexImgTop);
		api.service("index/getIndexImg", HomeApi::indexImg);
	}

	/**
	 * The banners of the request's city and those of the whole country; data:
	 * GetIndexImgTopResponse {list: [{img, imgType, mainId, name, url}]}.
	 */
	static Object indexImgTop(Call call) throws ApiError {
		String city = call.str("city");
		JSONArray list = new JSONArray();
		for (Object o : call.store.list("banners")) {
			JSONObject banner = (JSONObject) o;
			String bannerCity = banner.getString("city");
			if (bannerCity.isEmpty() || city == null || city.isEmpty() || city.contains(bannerCity) || bannerCity.contains(city)) {
				JSONObject item = new JSONObject(true);
				item.put("img", call.img(banner.getString("img")));
				item.put("imgType", banner.getString("imgType"));
				item.put("mainId", banner.getString("mainId"));
				item.put("name", banner.getString("name"));
				item.put("url", banner.getString("url"));
				list.add(item);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return data;
	}

	/**
	 * The ads of one category tile (shopType 1..16), those of the shops nearest to the request's
	 * place first; data: GetIndexImgResponse {list: [{img}]}.
	 */
	static Object indexImg(Call call) throws ApiError {
		String shopType = call.need("shopType");
		if (!shopType.matches("[0-9]+") || Integer.parseInt(shopType) < 1 || Integer.parseInt(shopType) > 16) {
			throw new ApiError(ApiError.PARAM);
		}
		List<JSONObject> ads = new ArrayList<JSONObject>();
		for (Object o : call.store.list("tileAds")) {
			JSONObject ad = (JSONObject) o;
			if (shopType.equals(ad.getString("shopType"))) {
				ads.add(ad);
			}
		}
		Double lat = number(call.str("latitude"));
		Double lng = number(call.str("longitude"));
		if (lat != null && lng != null) {
			ads.sort(Comparator.comparingDouble(ad -> distance(call.store.find("shops", "id", ad.getString("shopId")), lat, lng)));
		}
		JSONArray list = new JSONArray();
		for (JSONObject ad : ads) {
			JSONObject item = new JSONObject(true);
			item.put("img", call.img(ad.getString("img")));
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return data;
	}

	/**
	 * The number of a parameter's text, or null when there is none or it is no number.
	 */
	static Double number(String text) {
		try {
			return text == null ? null : Double.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Kilometres from the shop to the place (a shop unknown or without a place is the farthest).
	 */
	static double distance(JSONObject shop, double lat, double lng) {
		if (shop == null || !shop.containsKey("lat") || !shop.containsKey("lng")) {
			return Double.MAX_VALUE;
		}
		double dLat = Math.toRadians(shop.getDoubleValue("lat") - lat);
		double dLng = Math.toRadians(shop.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
		return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
	}

	/**
	 * Sorts the shops nearest to the place first; no place (lat or lng null): leaves them.
	 */
	static void nearestFirst(List<JSONObject> shops, Double lat, Double lng) {
		if (lat != null && lng != null) {
			shops.sort(Comparator.comparingDouble(shop -> distance(shop, lat, lng)));
		}
	}

	/**
	 * The shop's distance to the place in whole metres as text; no place: "".
	 */
	static String metres(JSONObject shop, Double lat, Double lng) {
		return lat != null && lng != null ? String.valueOf(Math.round(distance(shop, lat, lng) * 1000)) : "";
	}
}
