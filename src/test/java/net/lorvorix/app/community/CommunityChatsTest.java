/*
 * Checks chats through the app and through the server's Java-service API. One-to-one messages are
 * sent from the UI or posted with call() as another user's phone would, then awaited in the
 * receiver's chat list, local chat store or notifications once pushService has run for the
 * logged-in user. The group case picks a friend to create a group, reopens its chat to see the
 * message kept, and renames it, checking the server's store.
 */
package net.lorvorix.app.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.lorvorix.app.R;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.mainPage.ShopFansActivity;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ChatGroupItem;
import net.lorvorix.data.share.domain.ChatItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * One-to-one chats, their push, and the chat of a group made from friends.
 */
public class CommunityChatsTest extends OnCommunity {

	@Test
	public void textSentShowsToReceiverAndInSendersChatList() throws Exception {
		login("13800000001", "123456");
		// pushService follows each login, so the push connection belongs to the user now logged
		// in.
		pushService();
		ShopFansActivity tab = communityTab();
		tab.findViewById(R.id.ll_fans).performClick();
		FansListActivity fans = open(tab, FansListActivity.class);
		ListView friends = (ListView) fans.findViewById(R.id.lv_community);
		// The logged-in user has one friend, who is then clicked by position.
		await(() -> rows(friends).getCount() == 1);
		friends.performItemClick(null, 0, 0);
		DistributionChatActivity chat = open(fans, DistributionChatActivity.class);
		EditText input = (EditText) chat.findViewById(R.id.et_chat);
		// Whitespace is sent first; only the real text shows in the list below, so a blank message
		// is not shown.
		input.setText("   ");
		chat.findViewById(R.id.tv_send).performClick();
		input.setText("晓燕，你好");
		chat.findViewById(R.id.tv_send).performClick();
		ListView shown = (ListView) chat.findViewById(R.id.lv);
		// The list counts one message, from the second send only.
		await(() -> rows(shown).getCount() == 1);

		// A fresh community tab shows the sender's chat list, whose first item carries the last
		// message.
		ListView ownChats = (ListView) communityTab().findViewById(R.id.lv_community);
		assertEquals("晓燕，你好", ((ChatItem) rows(ownChats).getItem(0)).getMessage());

		// the message waits for the receiver's chat session; the blank one was never sent
		login("13800000002", "123456");
		pushService();
		// The wait ends once the local store holds a chat for the receiver's login name, after her
		// push service has run.
		await(() -> !DataJavaProvider.getInstance().getLastPointChat("yj-13800000002").isEmpty());
		ShopFansActivity receiver = communityTab();
		((ListView) receiver.findViewById(R.id.lv_community)).performItemClick(null, 0, 0);
		ListView received = (ListView) open(receiver, DistributionChatActivity.class).findViewById(R.id.lv);
		// Exactly one message arrived, so the whitespace send never reached her.
		assertEquals(1, rows(received).getCount());
		assertEquals("晓燕，你好", ((ChatItem) rows(received).getItem(0)).getMessage());
	}

	/**
	 * The reply of the Java-service API to what another user's phone sends.
	 */
	private static JSONObject call(String method, JSONObject params) throws IOException {
		// Any HTTP error status makes getInputStream throw IOException, failing the test or the
		// await that calls it.
		HttpURLConnection post = (HttpURLConnection) new URL(server.javaBaseUrl() + method).openConnection();
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/json");
		// The body is written and the stream closed before the response is read, which is when
		// HttpURLConnection completes the request.
		try (OutputStream out = post.getOutputStream()) {
			out.write(params.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = post.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void messageToLoggedInUserArrivesAsNotification() throws Exception {
		login("13800000001", "123456");
		pushService();
		JSONObject online = new JSONObject();
		online.put("userId", "10003");
		online.put("phone", "13800000001");
		// Polled until the server answers "1" for the logged-in phone, so the message below is
		// sent only after that answer.
		await(() -> "1".equals(call("user/checkUserOnlineStatus", online).getJSONObject("data").getString("result")));
		JSONObject message = new JSONObject();
		message.put("msg_type", "pointchat");
		message.put("type", "1");
		message.put("id", "10003");
		message.put("login_name", "yj-13800000003");
		message.put("nickName", "13800000003");
		message.put("tag", "0");
		message.put("title", "来自13800000003的消息");
		message.put("message", "在吗？");
		JSONObject send = new JSONObject();
		send.put("userId", "10003");
		send.put("loginname_from", "yj-13800000003");
		send.put("loginname_to", "yj-13800000001");
		// The message itself travels as a JSON string in content; its title and message fields
		// become the notification's title and text.
		send.put("content", message.toJSONString());
		assertEquals("success", call("community/sendPointToPointMessage", send).getString("result"));

		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("来自13800000003的消息", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("在吗？", shown.extras.getString(Notification.EXTRA_TEXT));
		// The notification's pending intent opens the chat with the sender, named by the loginName
		// extra.
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(DistributionChatActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("yj-13800000003", opens.getStringExtra("loginName"));
	}

	@Test
	public void groupOfFriendsKeepsItsChatAndTakesANewName() throws Exception {
		loginToMine("13800000001", "123456");
		pushService();
		FriendsListActivity pick = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
		ListView friends = (ListView) pick.findViewById(R.id.country_lvcountry);
		await(() -> rows(friends).getCount() == 1);
		// The row view is built through the adapter and passed with the click, unlike the null
		// views used in the other lists.
		friends.performItemClick(rows(friends).getView(0, null, friends), 0, 0);
		// The right title button makes the group from the picked friend, finishes the picker and
		// starts the group chat with the new communityId.
		pick.findViewById(R.id.tv_title_text_right).performClick();
		await(pick::isFinishing);
		Intent open = shadowOf(pick).getNextStartedActivity();
		String communityId = open.getStringExtra("communityId");

		// The chat is built from the same intent the picker started, so it opens that group.
		ActivityController<CommunityChatActivity> chat = Robolectric.buildActivity(CommunityChatActivity.class, open).setup();
		((EditText) chat.get().findViewById(R.id.et_chat)).setText("大家好");
		chat.get().findViewById(R.id.tv_send).performClick();
		ListView shown = (ListView) chat.get().findViewById(R.id.community_news_list);
		await(() -> rows(shown).getCount() == 1);
		// Destroying the first chat screen and building a second from the same intent shows the
		// message is loaded again, not only held by the first screen.
		chat.pause().stop().destroy();
		ListAdapter history = rows((ListView) Robolectric.buildActivity(CommunityChatActivity.class, open).setup().get()
				.findViewById(R.id.community_news_list));
		assertEquals(1, history.getCount());
		assertEquals("大家好", ((ChatGroupItem) history.getItem(0)).getMessage());

		CommunityNameSettingActivity rename = Robolectric.buildActivity(CommunityNameSettingActivity.class,
				new Intent().putExtra("communityId", communityId)).setup().get();
		// An empty name is refused with a toast before anything is sent.
		rename.findViewById(R.id.tv_title_text_right).performClick();
		assertEquals("请输入群组名称！", ShadowToast.getTextOfLatestToast());
		((EditText) rename.findViewById(R.id.et_community_name)).setText("周末爬山群");
		rename.findViewById(R.id.tv_title_text_right).performClick();
		await(rename::isFinishing);
		// The new name is read from the server's communities record.
		assertEquals("周末爬山群", server.store().find("communities", "id", communityId).getString("name"));
	}

	@Test
	public void notificationOpensTheChatOfTheLatestSender() throws Exception {
		login("13800000001", "123456");
		pushService();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		for (String from : new String[] { "13800000003", "13800000002" }) {
			JSONObject message = JSON.parseObject("{\"msg_type\":\"pointchat\",\"type\":\"1\",\"tag\":\"0\"}");
			// The sender's id is "1000" plus the phone's last digit: "13800000003".charAt(10) is
			// '3', giving "10003".
			message.put("id", "1000" + from.charAt(10));
			message.put("login_name", "yj-" + from);
			message.put("message", "在吗？" + from);
			JSONObject send = new JSONObject();
			send.put("userId", message.get("id"));
			send.put("loginname_from", "yj-" + from);
			send.put("loginname_to", "yj-13800000001");
			send.put("content", message.toJSONString());
			assertEquals("success", call("community/sendPointToPointMessage", send).getString("result"));
			// Each send waits until the first notification shows that sender's text, so the second
			// message arrives strictly after the first.
			await(() -> !shadowOf(notifications).getAllNotifications().isEmpty() && ("在吗？" + from)
					.equals(shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
		}
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		// After both sends, the first notification opens the chat of the second, latest sender.
		assertEquals("yj-13800000002", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("loginName"));
	}
}
