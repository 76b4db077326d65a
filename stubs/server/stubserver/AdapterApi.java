// Part of the stand-in for the app's servers (stubs/server): the methods that list rows send from
// their buttons: the order list's cancel, delete, confirm receipt and remind seller, and the system
// messages' accepting of a friend request.
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class AdapterApi {

	/**
	 * An order that its state does not allow the operation on.
	 */
	static final String ORDER_STATE = "1007";

	static void register(Api api) {
		api.service("superiorProducts/cancelOrder", AdapterApi::cancelOrder);
		api.service("superiorProducts/delOrder", AdapterApi::delOrder);
		api.service("superiorProducts/orderShip", AdapterApi::orderShip);
		api.service("superiorProducts/remindDeliver", AdapterApi::remindDeliver);
		api.service("community/adoptFreid", AdapterApi::adoptFriend);
	}

	/**
	 * The order of the parameter orderId that belongs to the user of userId, or the error of no data.
	 */
	static JSONObject order(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		JSONObject order = MineApi.order(call);
		if (!user.getString("id").equals(order.getString("userId"))) {
			throw new ApiError(ApiError.NO_DATA);
		}
		return order;
	}

	/**
	 * The order's status, or the error of a wrong state when it is none of the given ones.
	 */
	static String status(JSONObject order, String... allowed) throws ApiError {
		String status = order.getString("statusCode");
		for (String s : allowed) {
			if (s.equals(status)) {
				return status;
			}
		}
		throw new ApiError(ORDER_STATE);
	}

	/**
	 * An order waiting for payment (1) or for shipping (2) is closed (10).
	 */
	static Object cancelOrder(Call call) throws ApiError {
		JSONObject order = order(call);
		status(order, "1", "2");
		order.put("statusCode", "10");
		return null;
	}

	/**
	 * A finished (4) or closed (10, 11) order leaves the user's orders.
	 */
	static Object delOrder(Call call) throws ApiError {
		JSONObject order = order(call);
		status(order, "4", "10", "11");
		call.store.list("orders").remove(order);
		return null;
	}

	/**
	 * The buyer confirms receipt of a shipped order (3): the deal is done (4).
	 */
	static Object orderShip(Call call) throws ApiError {
		JSONObject order = order(call);
		status(order, "3");
		order.put("statusCode", "4");
		return null;
	}

	/**
	 * Reminds the shop of an order waiting for shipping (2): the reminder is kept in
	 * "orderReminders" for the shop.
	 */
	static Object remindDeliver(Call call) throws ApiError {
		JSONObject order = order(call);
		status(order, "2");
		if (!order.getString("shopId").equals(call.need("shopId"))) {
			throw new ApiError(ApiError.PARAM);
		}
		JSONObject reminder = new JSONObject(true);
		reminder.put("orderId", order.getString("id"));
		reminder.put("shopId", order.getString("shopId"));
		reminder.put("userId", order.getString("userId"));
		reminder.put("content", call.need("content"));
		reminder.put("time", Store.now());
		call.store.list("orderReminders").add(reminder);
		return null;
	}

	/**
	 * The user of ownerId accepts the friend request of the user of userId (ownerTag "0", a user):
	 * the two become friends, kept in "fans" as {userId, ownerId, ownerTag "0"}. Accepting two who
	 * are friends already changes nothing.
	 */
	static Object adoptFriend(Call call) throws ApiError {
		String asker = call.user("userId").getString("id");
		String owner = call.user("ownerId").getString("id");
		if (!"0".equals(call.need("ownerTag")) || !"add".equals(call.str("handle")) || asker.equals(owner)) {
			throw new ApiError(ApiError.PARAM);
		}
		if (!MainPageApi.friendIds(call, asker).contains(owner)) {
			ShopListsApi.addFan(call, asker, owner, "0");
		}
		return null;
	}
}
