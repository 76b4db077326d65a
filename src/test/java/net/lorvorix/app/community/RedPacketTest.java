/*
 * Sends red packets as one user in a followed shop's group chat and takes them as another,
 * checking the server's balance against what the screens show. groupChat() restarts the logged-in
 * user's chat service before opening the chat, so each login must come before it. buildRedPacket()
 * fills amount and count and confirms, leaving the caller to watch for the build screen finishing
 * or for a popup.
 */
package net.lorvorix.app.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.ChargeActivity;
import net.lorvorix.app.mainPage.ShopFansActivity;
import net.lorvorix.app.utils.DecimalFormatUtil;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ChatGroupItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Red packets in the group of a followed shop: built from the chat, taken by another member.
 */
public class RedPacketTest extends OnCommunity {

	/**
	 * The chat of the first followed shop's group, opened from the community tab.
	 */
	private CommunityChatActivity groupChat() throws Exception {
		// Started first so the chat screen binds the current user's service.
		pushService();
		ShopFansActivity tab = communityTab();
		tab.findViewById(R.id.ll_shop).performClick();
		ShopListActivity shops = open(tab, ShopListActivity.class);
		ListView list = (ListView) shops.findViewById(R.id.lv_list);
		await(() -> rows(list).getCount() > 0);
		list.performItemClick(null, 1, 1);
		return open(shops, CommunityChatActivity.class);
	}

	private static BuildNewRedActivity buildRedPacket(CommunityChatActivity chat, String money, String count) throws Exception {
		chat.findViewById(R.id.tv_send_red_packet).performClick();
		BuildNewRedActivity build = open(chat, BuildNewRedActivity.class);
		((EditText) build.findViewById(R.id.et_money)).setText(money);
		((EditText) build.findViewById(R.id.et_num)).setText(count);
		build.findViewById(R.id.btn_confirm).performClick();
		return build;
	}

	/**
	 * Null until the app has shown any popup, hence the null checks before isShowing.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void amountAboveBalanceOffersRecharge() throws Exception {
		// User 13800000002 is expected to lack a balance of 100, so confirming shows a popup whose
		// confirm item opens the recharge screen.
		loginToMine("13800000002", "123456");
		BuildNewRedActivity build = buildRedPacket(groupChat(), "100", "2");
		await(() -> popup() != null && popup().isShowing());
		popup().getContentView().findViewById(R.id.tv_confirm).performClick();
		open(build, ChargeActivity.class);
	}

	@Test
	public void takenShareIsWhatTheBalanceGainedAndTheDetailShows() throws Exception {
		loginToMine("13800000001", "123456");
		BuildNewRedActivity build = buildRedPacket(groupChat(), "10", "2");
		await(build::isFinishing);

		login("13800000002", "123456");
		// The group is found in the server's store by the shop it belongs to.
		String groupId = server.store().find("communities", "shopId", "2001").getString("id");
		// the packet reaches the member's chat session, and the chat's history shows it
		pushService();
		// The packet must be in this group's chat history in the provider before the chat opens,
		// so its row is there to find.
		await(() -> !DataJavaProvider.getInstance().getChatGroupItem(groupId, 0, 20).isEmpty());
		CommunityChatActivity chat = groupChat();
		ListView list = (ListView) chat.findViewById(R.id.community_news_list);
		ListAdapter rows = rows(list);
		int packet = 0;
		// The first row whose content type is 3 is taken as the packet's; the loop has no other
		// stop, so the packet must be among the rows.
		while (((ChatGroupItem) rows.getItem(packet)).getMessageContentType() != 3) {
			packet++;
		}
		// Read before the tap, so the difference below is what taking the share added.
		double before = server.store().user("10002").getDoubleValue("balance");
		rows.getView(packet, null, list).findViewById(R.id.iv_img).performClick();
		await(() -> popup() != null && popup().isShowing());
		// Rounded to cents: a difference of 5.369999... times 100 is 536.9999..., which rounds to
		// 537 and gives 5.37, so floating error cannot break the text comparison.
		double gained = Math.round((server.store().user("10002").getDoubleValue("balance") - before) * 100) / 100.0;
		String share = ((TextView) popup().getContentView().findViewById(R.id.tv_e_nums)).getText().toString();
		assertEquals(DecimalFormatUtil.convertValidStr(String.valueOf(gained)) + "易币", share);

		popup().getContentView().findViewById(R.id.tv_check_detail).performClick();
		ListView records = (ListView) open(chat, RedBagDetailActivity.class).findViewById(R.id.lv_records);
		await(() -> rows(records).getCount() == 1);
		View taken = rows(records).getView(0, null, records);
		// The detail screen's single record must show the same text as the popup.
		assertEquals(share, ((TextView) taken.findViewById(R.id.tv_e_nums)).getText().toString());
	}
}
