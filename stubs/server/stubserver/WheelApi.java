// Part of the stand-in for the app's servers (stubs/server): the lucky wheel's methods of the
// older API.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class WheelApi {
	private static final int WINNERS_SHOWN = 10;
	private static final Random RANDOM = new Random();

	static void register(Api api) {
		api.old("Member/packet", WheelApi::packet);
	}

	static JSONObject wheel(Store store) {
		return store.data.getJSONObject("wheel");
	}

	/**
	 * The prize of a game (the wheel, or ShopPayApi's shake: {prizes, records, daily plays}) with
	 * the id, or null.
	 */
	static JSONObject prize(JSONObject game, int id) {
		for (Object o : game.getJSONArray("prizes")) {
			if (((JSONObject) o).getIntValue("id") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * A prize of the game drawn at random.
	 */
	static JSONObject draw(JSONObject game) {
		JSONArray prizes = game.getJSONArray("prizes");
		return prizes.getJSONObject(RANDOM.nextInt(prizes.size()));
	}

	/**
	 * The plays of the game the user has left today, of the daily plays under dailyKey.
	 */
	static int leftToday(JSONObject game, String dailyKey, String userId) {
		String today = LocalDate.now().toString();
		int used = 0;
		for (Object o : game.getJSONArray("records")) {
			JSONObject record = (JSONObject) o;
			if (userId.equals(record.getString("userId")) && record.getString("addtime").startsWith(today)) {
				used++;
			}
		}
		return Math.max(0, game.getIntValue(dailyKey) - used);
	}

	/**
	 * The draws the user has left today.
	 */
	static int drawsLeft(Store store, String userId) {
		return leftToday(wheel(store), "dailyDraws", userId);
	}

	/**
	 * The game's latest records that won a prize (id not 0), newest first.
	 */
	static List<JSONObject> latestWins(JSONObject game) {
		List<JSONObject> wins = new ArrayList<JSONObject>();
		for (Object o : game.getJSONArray("records")) {
			JSONObject record = (JSONObject) o;
			if (record.getIntValue("prizeId") != 0) {
				wins.add(record);
			}
		}
		wins.sort(Comparator.comparing((JSONObject r) -> r.getString("addtime")).reversed());
		return wins.subList(0, Math.min(WINNERS_SHOWN, wins.size()));
	}

	/**
	 * The wheel's prizes (price: [{id, price}], id 0 wins nothing), the latest winners (data:
	 * [{addtime, uname, name: the coins won}]) and its rules with the user's draws left (info).
	 */
	static Object packet(Call call) throws ApiError {
		JSONObject user = call.user("user_id");
		JSONArray prices = new JSONArray();
		for (Object o : wheel(call.store).getJSONArray("prizes")) {
			JSONObject prize = (JSONObject) o;
			JSONObject item = new JSONObject(true);
			item.put("id", prize.getIntValue("id"));
			item.put("price", prize.getString("price"));
			prices.add(item);
		}
		JSONArray winners = new JSONArray();
		for (JSONObject record : latestWins(wheel(call.store))) {
			JSONObject winner = call.store.user(record.getString("userId"));
			JSONObject item = new JSONObject(true);
			item.put("addtime", record.getString("addtime"));
			item.put("uname", winner == null ? "" : maskedName(winner));
			item.put("name", prize(wheel(call.store), record.getIntValue("prizeId")).getString("price"));
			winners.add(item);
		}
		JSONArray info = new JSONArray();
		info.add("每人每天可抽奖" + wheel(call.store).getIntValue("dailyDraws") + "次");
		info.add("今日还可抽奖" + drawsLeft(call.store, user.getString("id")) + "次");
		info.add("抽中的易币直接存入账户余额");
		JSONObject payload = new JSONObject(true);
		payload.put("price", prices);
		payload.put("data", winners);
		payload.put("info", info);
		return payload;
	}

	/**
	 * The winner's name; a phone number shows only its first three and last four digits.
	 */
	static String maskedName(JSONObject user) {
		String name = UserApi.showName(user);
		return name.matches("[0-9]{11}") ? name.substring(0, 3) + "****" + name.substring(7) : name;
	}
}
