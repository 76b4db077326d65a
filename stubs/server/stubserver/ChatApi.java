// Part of the stand-in for the app's servers (stubs/server): the chats of the community screens.
// Friend requests, one-to-one and group messages, groups ("communities": a shop's group holds its
// followers), red packets and the online state; every message is pushed to its recipients' chat
// sessions through XmppServer, as JSON in the body, from "<sender's userId>@<domain>". A user's
// chat account is "yj-<loginName>" with the user's password.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ChatApi {
	/**
	 * The chat server's port and domain in the app's settings (openfire_port,
	 * openfire_service_name).
	 */
	public static final int XMPP_PORT = 5222;
	public static final String DOMAIN = "lorvorix";

	/**
	 * Someone who is not (or no longer) a member of the group.
	 */
	static final String NOT_MEMBER = "1209";

	/**
	 * A red packet can be taken for a day.
	 */
	static final long RED_PACKET_LIFE = 24L * 3600 * 1000;

	private final XmppServer xmpp;
	private final Random random = new Random();

	private ChatApi(XmppServer xmpp) {
		this.xmpp = xmpp;
	}

	/**
	 * Starts the chat server (port 0: a free one) and registers the methods that push to it.
	 */
	static XmppServer register(Api api, Store store, int xmppPort) throws IOException {
		XmppServer xmpp = new XmppServer(xmppPort, DOMAIN, (node, password) -> canLogin(store, node, password));
		ChatApi chat = new ChatApi(xmpp);
		api.service("user/checkUserOnlineStatus", chat::userStatus);
		api.service("community/applyFriend", chat::applyFriend);
		api.service("community/getFriendsList", ChatApi::friendsList);
		api.service("community/sendPointToPointMessage", chat::pointMessage);
		api.service("community/getCommunityList", ChatApi::communityList);
		api.service("community/getCommunityMemberList", ChatApi::memberList);
		api.service("community/createCommunity", ChatApi::createCommunity);
		api.service("community/addUserToCommunity", ChatApi::addUsers);
		api.service("community/modifyCommunityInfo", ChatApi::modifyCommunity);
		api.service("community/operationCommunity", ChatApi::handOver);
		api.service("community/exitCommunity", chat::exitCommunity);
		api.service("community/sendCommunityMessage", chat::communityMessage);
		api.service("community/buildRedPacket", chat::buildRedPacket);
		api.service("community/getRedPacket", chat::getRedPacket);
		api.service("community/getRedPacketDetail", ChatApi::redPacketDetail);
		api.service("community/getRedPacketList", ChatApi::redPacketList);
		return xmpp;
	}

	// ---------------------------------------------------------------- accounts

	/**
	 * The chat account of a user.
	 */
	static String chatLogin(JSONObject user) {
		return "yj-" + user.getString("loginName");
	}

	/**
	 * The chat account of a shop ("ys-" and its login of shopDetails, else its id).
	 */
	static String shopChatLogin(Call call, JSONObject shop) {
		JSONObject detail = call.store.find("shopDetails", "shopId", shop.getString("id"));
		return "ys-" + (detail != null && detail.getString("loginName") != null ? detail.getString("loginName") : shop.getString("id"));
	}

	/**
	 * The chat account a login name names: a chat account as it is, a bare login name as a user's.
	 */
	static String chatNode(String loginName) {
		return loginName.startsWith("yj-") || loginName.startsWith("ys-") ? loginName : "yj-" + loginName;
	}

	/**
	 * Whether the chat node is a user's ("yj-" and the login name) and the password is that user's.
	 */
	static boolean canLogin(Store store, String node, String password) {
		JSONObject user = node.startsWith("yj-") ? store.userByLogin(node.substring(3)) : null;
		return user != null && user.getString("password").equals(password);
	}

	/**
	 * A person as the member and friend lists show it (CommunityMemberItem).
	 */
	static JSONObject member(Call call, JSONObject user) {
		JSONObject item = new JSONObject(true);
		putPerson(call, item, user);
		item.put("is_check", "0");
		return item;
	}

	// ---------------------------------------------------------------- friends and 1:1 chat

	/**
	 * data: {result: "1"} when the account of the login name (phone) has a chat session, else "0".
	 */
	Object userStatus(Call call) throws ApiError {
		call.user("userId");
		JSONObject data = new JSONObject(true);
		data.put("result", xmpp.isOnline(chatNode(call.need("phone"))) ? "1" : "0");
		return data;
	}

	/**
	 * A friend request of the user to the user of ownerId (ownerTag "0"): pushed to that user as a
	 * system message (msg_type "adminchatadd") that its system messages screen accepts.
	 */
	Object applyFriend(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		JSONObject owner = call.user("ownerId");
		if (!"0".equals(call.need("ownerTag")) || !"add".equals(call.str("handle")) || user == owner) {
			throw new ApiError(ApiError.PARAM);
		}
		if (MainPageApi.friendIds(call, user.getString("id")).contains(owner.getString("id"))) {
			throw new ApiError(ShopListsApi.FOLLOWED);
		}
		String remarks = call.str("remarks");
		JSONObject body = new JSONObject(true);
		body.put("msg_type", "adminchatadd");
		body.put("title", "好友请求");
		body.put("message", UserApi.showName(user) + "请求添加您为好友");
		body.put("nickName", UserApi.showName(user));
		body.put("avator", call.img(user.getString("photo")));
		body.put("userId", user.getString("id"));
		body.put("tag", "0");
		body.put("remarks", remarks == null || remarks.isEmpty() ? "我是" + UserApi.showName(user) : remarks);
		body.put("time", System.currentTimeMillis());
		xmpp.send(user.getString("id"), chatLogin(owner), body.toJSONString());
		return null;
	}

	/**
	 * data: GetFriendsListResponse {list: [CommunityMemberItem]}.
	 */
	static Object friendsList(Call call) throws ApiError {
		String userId = call.user("userId").getString("id");
		JSONArray list = new JSONArray();
		for (JSONObject friend : MainPageApi.friends(call, userId)) {
			list.add(member(call, friend));
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return data;
	}

	/**
	 * Pushes the message (content, msg_type "pointchat") to the account of loginname_to.
	 */
	Object pointMessage(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		if (!chatLogin(user).equals(chatNode(call.need("loginname_from")))) {
			throw new ApiError(ApiError.PARAM);
		}
		xmpp.send(user.getString("id"), chatNode(call.need("loginname_to")), content(call, "content").toJSONString());
		return null;
	}

	static JSONObject content(Call call, String key) throws ApiError {
		try {
			JSONObject content = JSON.parseObject(call.need(key));
			if (content == null) {
				throw new ApiError(ApiError.PARAM);
			}
			return content;
		} catch (com.alibaba.fastjson.JSONException e) {
			throw new ApiError(ApiError.PARAM);
		}
	}

	// ---------------------------------------------------------------- groups

	/**
	 * The group of the parameter community_id, or the no-data error.
	 */
	static JSONObject community(Call call) throws ApiError {
		return call.store.need("communities", "id", call.need("community_id"));
	}

	/**
	 * The ids of a group's members: its own list, then the followers of its shop, less those who
	 * left it.
	 */
	static Set<String> members(Call call, JSONObject community) {
		Set<String> ids = new LinkedHashSet<String>();
		JSONArray own = community.getJSONArray("members");
		if (own != null) {
			for (Object id : own) {
				ids.add(String.valueOf(id));
			}
		}
		String shopId = community.getString("shopId");
		if (shopId != null) {
			ids.addAll(ShopListsApi.fanIds(call, shopId, "1"));
		}
		JSONArray left = community.getJSONArray("left");
		if (left != null) {
			for (Object id : left) {
				ids.remove(String.valueOf(id));
			}
		}
		return ids;
	}

	/**
	 * The group and the user of userId, who must be one of its members.
	 */
	static JSONObject memberOf(Call call, JSONObject community, String userKey) throws ApiError {
		JSONObject user = call.user(userKey);
		if (!members(call, community).contains(user.getString("id"))) {
			throw new ApiError(NOT_MEMBER);
		}
		return user;
	}

	static void join(JSONObject community, String userId) {
		list(community, "left").remove(userId);
		if (!list(community, "members").contains(userId)) {
			list(community, "members").add(userId);
		}
	}

	static JSONArray list(JSONObject o, String key) {
		JSONArray list = o.getJSONArray(key);
		if (list == null) {
			list = new JSONArray();
			o.put(key, list);
		}
		return list;
	}

	/**
	 * The group of a shop, made when first asked for: named after the shop, its followers as
	 * members.
	 */
	static JSONObject shopCommunity(Call call, JSONObject shop) {
		JSONObject community = call.store.find("communities", "shopId", shop.getString("id"));
		if (community == null) {
			community = new JSONObject(true);
			community.put("id", call.store.nextId("communities"));
			community.put("shopId", shop.getString("id"));
			community.put("name", shop.getString("name") + "粉丝群");
			community.put("ownerName", shop.getString("name"));
			community.put("photo", shop.getString("img"));
			community.put("introduce", "");
			community.put("members", new JSONArray());
			call.store.list("communities").add(community);
		}
		return community;
	}

	/**
	 * Fills a followed shop's row of community/getFollowers (ShopFansListItem): the shop as the
	 * chat peer (userId the shop's id, its chat account) and its group.
	 */
	static void putShopCommunity(Call call, JSONObject row, JSONObject shop) {
		JSONObject community = shopCommunity(call, shop);
		row.put("userId", shop.getString("id"));
		row.put("userName", shop.getString("name"));
		row.put("userPhoto", call.img(shop.getString("img")));
		row.put("loginName", shopChatLogin(call, shop));
		row.put("communityId", community.getString("id"));
		row.put("communityName", community.getString("name"));
		row.put("communityMemNum", String.valueOf(members(call, community).size()));
		row.put("communityOwnerName", community.getString("ownerName"));
	}

	/**
	 * A group as CommunityItem.
	 */
	static JSONObject communityItem(Call call, JSONObject community) {
		JSONObject item = new JSONObject(true);
		item.put("community_id", community.getString("id"));
		item.put("cname", community.getString("name"));
		item.put("cphoto", call.img(community.getString("photo")));
		item.put("cintroduce", community.getString("introduce"));
		item.put("cerma", call.qr("community:" + community.getString("id")));
		item.put("owner", community.getString("ownerId"));
		return item;
	}

	/**
	 * The groups the user is a member of; data: a list page of CommunityItem.
	 */
	static Object communityList(Call call) throws ApiError {
		String userId = call.user("userId").getString("id");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : call.store.list("communities")) {
			JSONObject community = (JSONObject) o;
			if (members(call, community).contains(userId)) {
				rows.add(communityItem(call, community));
			}
		}
		return ShopListsApi.page(rows, call.str("pageNo"), null, "list");
	}

	/**
	 * data: GetCommunityMemberListResponse {list: [CommunityMemberItem]}, for a member.
	 */
	static Object memberList(Call call) throws ApiError {
		JSONObject community = community(call);
		memberOf(call, community, "userId");
		JSONArray list = new JSONArray();
		for (String id : members(call, community)) {
			JSONObject user = call.store.user(id);
			if (user != null) {
				list.add(member(call, user));
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return data;
	}

	/**
	 * A new group of the user (user_id) and the users of add; data: CreateGroupResponse
	 * {mCommunityItem}.
	 */
	static Object createCommunity(Call call) throws ApiError {
		JSONObject owner = call.user("user_id");
		JSONArray add = call.params.getJSONArray("add");
		if (add == null || add.isEmpty()) {
			throw new ApiError(ApiError.PARAM);
		}
		JSONObject community = new JSONObject(true);
		community.put("id", call.store.nextId("communities"));
		community.put("name", UserApi.showName(owner) + "的群组");
		community.put("ownerId", owner.getString("id"));
		community.put("ownerName", UserApi.showName(owner));
		community.put("photo", owner.getString("photo"));
		community.put("introduce", "");
		community.put("members", new JSONArray());
		join(community, owner.getString("id"));
		joinUsers(call, community, add);
		call.store.list("communities").add(community);
		JSONObject data = new JSONObject(true);
		data.put("mCommunityItem", communityItem(call, community));
		return data;
	}

	/**
	 * A member adds the users of person_list to the group.
	 */
	static Object addUsers(Call call) throws ApiError {
		JSONObject community = community(call);
		memberOf(call, community, "userId");
		JSONArray persons = call.params.getJSONArray("person_list");
		if (persons == null || persons.isEmpty()) {
			throw new ApiError(ApiError.PARAM);
		}
		joinUsers(call, community, persons);
		return null;
	}

	/**
	 * The users of the ids join the group; none does when one of them is no user.
	 */
	static void joinUsers(Call call, JSONObject community, JSONArray ids) throws ApiError {
		for (Object id : ids) {
			if (call.store.user(String.valueOf(id)) == null) {
				throw new ApiError(ApiError.NO_USER);
			}
		}
		for (Object id : ids) {
			join(community, String.valueOf(id));
		}
	}

	/**
	 * The owner of the group changes its name (project_key "cname") or introduction
	 * ("cintroduce").
	 */
	static Object modifyCommunity(Call call) throws ApiError {
		JSONObject community = community(call);
		JSONObject user = memberOf(call, community, "userId");
		String value = call.need("project_value");
		if (!user.getString("id").equals(community.getString("ownerId"))) {
			throw new ApiError(ApiError.PARAM);
		}
		if ("cname".equals(call.str("project_key"))) {
			community.put("name", value);
		} else if ("cintroduce".equals(call.str("project_key"))) {
			community.put("introduce", value);
		} else {
			throw new ApiError(ApiError.PARAM);
		}
		return null;
	}

	/**
	 * The owner of the group hands it over to the member touser_id.
	 */
	static Object handOver(Call call) throws ApiError {
		JSONObject community = community(call);
		JSONObject user = memberOf(call, community, "userId");
		JSONObject to = memberOf(call, community, "touser_id");
		if (!user.getString("id").equals(community.getString("ownerId")) || to == user) {
			throw new ApiError(ApiError.PARAM);
		}
		community.put("ownerId", to.getString("id"));
		community.put("ownerName", UserApi.showName(to));
		return null;
	}

	/**
	 * The user leaves the group; the members left get a notice (type "5").
	 */
	Object exitCommunity(Call call) throws ApiError {
		JSONObject community = community(call);
		JSONObject user = memberOf(call, community, "userId");
		String userId = user.getString("id");
		list(community, "members").remove(userId);
		if (!list(community, "left").contains(userId)) {
			list(community, "left").add(userId);
		}
		JSONObject body = new JSONObject(true);
		body.put("msg_type", "communitychat");
		body.put("type", "5");
		body.put("message", UserApi.showName(user) + "退出了群组");
		body.put("community_id", community.getString("id"));
		body.put("id", userId);
		body.put("nickName", UserApi.showName(user));
		body.put("avator", call.img(user.getString("photo")));
		body.put("login_name", chatLogin(user));
		toMembers(call, community, userId, body);
		return null;
	}

	/**
	 * A member's message (content, msg_type "communitychat") to every member, the sender too;
	 * the server adds its time (systime, ms).
	 */
	Object communityMessage(Call call) throws ApiError {
		JSONObject community = community(call);
		JSONObject user = memberOf(call, community, "userId");
		JSONObject content = content(call, "content");
		content.put("community_id", community.getString("id"));
		toMembers(call, community, user.getString("id"), content);
		return null;
	}

	void toMembers(Call call, JSONObject community, String fromId, JSONObject body) {
		body.put("systime", System.currentTimeMillis());
		String text = body.toJSONString();
		for (String id : members(call, community)) {
			JSONObject member = call.store.user(id);
			if (member != null) {
				xmpp.send(fromId, chatLogin(member), text);
			}
		}
	}

	// ---------------------------------------------------------------- red packets

	static JSONObject redPacket(Call call) throws ApiError {
		return call.store.need("redPackets", "id", call.need("redId"));
	}

	static double cents(long cents) {
		return cents / 100.0;
	}

	/**
	 * The person of a member list's row or of a red packet's record (GetRedBagRecord,
	 * RedBagListItem): loginName, tag, userName, userPhoto, user_id.
	 */
	static void putPerson(Call call, JSONObject item, JSONObject user) {
		item.put("loginName", chatLogin(user));
		item.put("tag", "0");
		item.put("userName", UserApi.showName(user));
		item.put("userPhoto", call.img(user.getString("photo")));
		item.put("user_id", user.getString("id"));
	}

	/**
	 * A member puts money (from the balance) in a red packet of count shares for the group; the
	 * packet (content, type "3") goes to every member with its redpacket_id.
	 */
	Object buildRedPacket(Call call) throws ApiError {
		JSONObject community = community(call);
		JSONObject user = memberOf(call, community, "userId");
		long total;
		int count;
		try {
			total = Math.round(Double.parseDouble(call.need("money")) * 100);
			count = Integer.parseInt(call.need("count"));
		} catch (NumberFormatException e) {
			throw new ApiError(ApiError.PARAM);
		}
		// the app holds a share in whole units (GetRedBagRecord.money, RedBagListItem.money)
		if (total <= 0 || total > 2000000 || count < 1 || count > 100 || total % 100 != 0 || total / 100 < count) {
			throw new ApiError(ApiError.PARAM);
		}
		JSONObject content = content(call, "content");
		ShopPayApi.pay(call, user, "发红包：" + community.getString("name"), cents(total));
		// the shares in whole units (kept in cents), each at least 1: a random part of up to twice the mean of what is left
		JSONArray shares = new JSONArray();
		long rest = total / 100;
		for (int left = count; left > 1; left--) {
			long most = Math.max(1, Math.min(rest - (left - 1), 2 * rest / left));
			long share = 1 + (long) (random.nextDouble() * most);
			share = Math.min(share, rest - (left - 1));
			shares.add(share * 100);
			rest -= share;
		}
		shares.add(rest * 100);
		JSONObject packet = new JSONObject(true);
		packet.put("id", call.store.nextId("redPackets"));
		packet.put("communityId", community.getString("id"));
		packet.put("userId", user.getString("id"));
		packet.put("total", total);
		packet.put("count", count);
		packet.put("shares", shares);
		packet.put("records", new JSONArray());
		packet.put("time", System.currentTimeMillis());
		call.store.list("redPackets").add(packet);
		content.put("redpacket_id", packet.getString("id"));
		content.put("community_id", community.getString("id"));
		toMembers(call, community, user.getString("id"), content);
		return null;
	}

	/**
	 * A member takes a share of a red packet; data: GetRedBagResponse {record: GetRedBagRecord
	 * (the sender's name and photo, the share taken, status 1 taken now, 5 taken before, 3 none
	 * left, 2 expired)}. The sender is told (message, type "4") when another member takes one.
	 */
	Object getRedPacket(Call call) throws ApiError {
		JSONObject packet = redPacket(call);
		JSONObject community = call.store.find("communities", "id", packet.getString("communityId"));
		JSONObject user = memberOf(call, community, "userId");
		JSONObject owner = call.store.user(packet.getString("userId"));
		JSONObject message = content(call, "message");
		JSONArray records = list(packet, "records");
		JSONArray shares = list(packet, "shares");
		int status;
		long money = 0;
		JSONObject mine = null;
		for (Object o : records) {
			if (user.getString("id").equals(((JSONObject) o).getString("userId"))) {
				mine = (JSONObject) o;
			}
		}
		if (mine != null) {
			status = 5;
			money = mine.getLongValue("money");
		} else if (shares.isEmpty()) {
			status = 3;
		} else if (System.currentTimeMillis() - packet.getLongValue("time") > RED_PACKET_LIFE) {
			status = 2;
		} else {
			status = 1;
			money = shares.getLongValue(0);
			shares.remove(0);
			JSONObject record = new JSONObject(true);
			record.put("userId", user.getString("id"));
			record.put("money", money);
			record.put("time", Store.now());
			records.add(record);
			ShopPayApi.addBalance(call, user, "领取红包：来自" + UserApi.showName(owner), cents(money));
			if (!user.getString("id").equals(owner.getString("id"))) {
				message.put("owner_id", Integer.parseInt(owner.getString("id")));
				message.put("none_tag", shares.isEmpty() ? 1 : 0);
				message.put("systime", System.currentTimeMillis());
				xmpp.send(user.getString("id"), chatLogin(owner), message.toJSONString());
			}
		}
		JSONObject record = new JSONObject(true);
		putPerson(call, record, owner);
		record.put("money", money / 100);
		record.put("status", status);
		record.put("updatetime", mine != null ? mine.getString("time") : Store.now());
		record.put("is_check", "0");
		JSONObject data = new JSONObject(true);
		data.put("record", record);
		return data;
	}

	/**
	 * data: GetRedBagDetailResponse {redBag: RedBagInfo}.
	 */
	static Object redPacketDetail(Call call) throws ApiError {
		call.user("userId");
		JSONObject packet = redPacket(call);
		JSONObject owner = call.store.user(packet.getString("userId"));
		long left = 0;
		for (Object share : list(packet, "shares")) {
			left += ((Number) share).longValue();
		}
		JSONObject info = new JSONObject(true);
		info.put("user_id", owner.getString("id"));
		info.put("userName", UserApi.showName(owner));
		info.put("userPhoto", call.img(owner.getString("photo")));
		info.put("num", packet.getString("count"));
		info.put("left_num", String.valueOf(list(packet, "shares").size()));
		info.put("total_money", Store.money(cents(packet.getLongValue("total"))));
		info.put("left_money", Store.money(cents(left)));
		info.put("tag", "0");
		info.put("is_check", "0");
		JSONObject data = new JSONObject(true);
		data.put("redBag", info);
		return data;
	}

	/**
	 * Who took the shares of a red packet, in order; data: a list page of RedBagListItem.
	 */
	static Object redPacketList(Call call) throws ApiError {
		call.user("userId");
		JSONObject packet = redPacket(call);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : list(packet, "records")) {
			JSONObject record = (JSONObject) o;
			JSONObject taker = call.store.user(record.getString("userId"));
			JSONObject row = new JSONObject(true);
			row.put("red_packet_id", packet.getString("id"));
			putPerson(call, row, taker);
			row.put("money", record.getLongValue("money") / 100);
			row.put("status", "1");
			row.put("total", Store.money(cents(packet.getLongValue("total"))));
			row.put("receive", Store.money(cents(record.getLongValue("money"))));
			row.put("updatetime", record.getString("time"));
			row.put("is_check", "0");
			rows.add(row);
		}
		return ShopListsApi.page(rows, call.str("pageNo"), null, "list");
	}
}
