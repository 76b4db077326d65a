/*
 * Drives the community screens as a user would, using OnCommunity's helpers: each test logs in,
 * opens the community tab and follows taps into the screens they start. The friend test runs as
 * two users in turn. It sends the request as one, then logs in as the other and starts that user's
 * chat service so the request arrives before the system messages are opened. friends() reopens the
 * tab for whoever is logged in at that moment, so it must follow the matching login.
 */
package net.lorvorix.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.ShopFansActivity;
import net.lorvorix.app.mainPage.act.SearchByKeyActivity;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ShopFansListItem;
import net.lorvorix.data.share.domain.SystemInfoItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The community tab and friends: a request through the friend search, accepted among the
 * system messages.
 */
public class CommunityTest extends OnCommunity {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void communityTabShowsManagerAndCountsFromServer() throws Exception {
		login("13800000002", "123456");
		ShopFansActivity tab = communityTab();
		// The officer's name is awaited because the tab fills its texts after a server answer; the
		// two counts are then read without waiting, so they are expected to be set by the time the
		// name is.
		await(() -> "客户经理小王".equals(text(tab, R.id.tv_officer)));
		assertEquals("我的好友（1）", text(tab, R.id.tv_fans));
		assertEquals("关注商铺（1）", text(tab, R.id.tv_shop));
	}

	@Test
	public void acceptedRequestMakesEachTheOthersFriend() throws Exception {
		login("13800000001", "123456");
		ShopFansActivity tab = communityTab();
		tab.findViewById(R.id.iv_search).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_add_friend_community).performClick();
		SearchByKeyActivity search = open(tab, SearchByKeyActivity.class);
		((EditText) search.findViewById(R.id.search_edit)).setText("13800000003");
		ListView found = (ListView) search.findViewById(R.id.lv_infor_list_inforlist);
		// The adapter is null until the first results come, and rows() would then give back null,
		// so the null check must come first; exactly one row means the search found only that
		// number.
		await(() -> found.getAdapter() != null && rows(found).getCount() == 1);
		// getView builds row 0 directly, so its button can be clicked without waiting for the list
		// to lay out its children.
		rows(found).getView(0, null, found).findViewById(R.id.tv_button).performClick();
		VertifyActivity verify = open(search, VertifyActivity.class);
		((EditText) verify.findViewById(R.id.search_edit)).setText("我是小明");
		verify.findViewById(R.id.tv_title_text_right).performClick();
		await(verify::isFinishing);

		// the request waits for the other user's chat session
		login("13800000003", "654321");
		pushService();
		// The provider must hold the request under this key before the tab is opened, or the
		// system list would open without it.
		await(() -> !DataJavaProvider.getInstance().getSystemInfoItem("10003system").isEmpty());
		tab = communityTab();
		tab.findViewById(R.id.ll_system).performClick();
		SystemChatActivity system = open(tab, SystemChatActivity.class);
		ListView requests = (ListView) system.findViewById(R.id.lv_infor_list_inforlist);
		ListAdapter rows = rows(requests);
		assertEquals(1, rows.getCount());
		assertEquals("我是小明", ((SystemInfoItem) rows.getItem(0)).getRemarks());
		rows.getView(0, null, requests).findViewById(R.id.tv_button).performClick();
		// rows was fetched once, so the new state must show on the item that the same adapter
		// holds.
		await(() -> ((SystemInfoItem) rows.getItem(0)).getState() == 2);

		assertTrue(friends().contains("张小明"));
		login("13800000001", "123456");
		// Seen from the first user, the new friend is listed under the phone number rather than a
		// name.
		assertTrue(friends().contains("13800000003"));
	}

	/**
	 * The names in the logged-in user's friends list, opened from the community tab.
	 */
	private List<String> friends() throws Exception {
		ShopFansActivity tab = communityTab();
		tab.findViewById(R.id.ll_fans).performClick();
		FansListActivity fans = open(tab, FansListActivity.class);
		ListView list = (ListView) fans.findViewById(R.id.lv_community);
		// Waits for at least one row, so an empty friends list would keep this from returning.
		await(() -> rows(list).getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			names.add(((ShopFansListItem) rows(list).getItem(i)).userName);
		}
		return names;
	}

	@Test
	public void cancelledShopLeavesFollowedShops() throws Exception {
		login("13800000001", "123456");
		ShopFansActivity tab = communityTab();
		tab.findViewById(R.id.ll_shop).performClick();
		ShopListActivity shops = open(tab, ShopListActivity.class);
		ListView list = (ListView) shops.findViewById(R.id.lv_list);
		await(() -> rows(list).getCount() == 2);
		// The long-click listener is called directly, for list position 1 and with no view; the
		// popup it shows then cancels that shop, which the awaited count going from 2 to 1
		// confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_title).performClick();
		await(() -> rows(list).getCount() == 1);
	}
}
