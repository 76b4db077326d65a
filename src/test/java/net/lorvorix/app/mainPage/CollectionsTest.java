/*
 * Opens the logged-in user's collections from the home tab and checks both the items and what each
 * visible row shows, before and after removing the first collection. The removal is also checked
 * in the server's store. rowsShowTheirOwnNames compares list children with adapter items by
 * position, so rows left after a removal cannot keep another item's names.
 */
package net.lorvorix.app.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.act.MineCollection;
import net.lorvorix.data.client.domain.MineCollectItem;

import org.junit.Test;

/**
 * The user's collections, opened from the home page's shortcut.
 */
public class CollectionsTest extends OnMainPage {

	/**
	 * Checks that each row on screen shows its own item's name and shop name; gives the items.
	 */
	private static List<MineCollectItem> rowsShowTheirOwnNames(ListView list) {
		List<MineCollectItem> items = rows(list);
		// Called only so the main looper runs and the list lays out its children; the view it
		// returns is dropped.
		row(list, 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child index to item index: with one header and first visible position 0, child 0
			// gives -1 and is skipped, and child 1 gives item 0.
			int item = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
			if (item >= 0 && item < items.size()) {
				View row = list.getChildAt(i);
				assertEquals(items.get(item).showName, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
				assertEquals(TextUtils.isEmpty(items.get(item).shopName) ? "" : items.get(item).shopName,
						((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
			}
		}
		return items;
	}

	@Test
	public void serversCollectionsShowAndARemovalLeavesRowsWithTheirOwnNames() throws Exception {
		login("13800000001", "123456");
		MineCollection collections = start(opens(tab(0), R.id.lv_type5, MineCollection.class));
		final ListView list = (ListView) collections.findViewById(R.id.lv_infor_list_inforlist);
		await(() -> rows(list).size() == 4);
		List<MineCollectItem> items = rowsShowTheirOwnNames(list);
		assertEquals("红玫瑰花束（11枝）", items.get(0).showName);
		assertEquals("花语鲜花店", items.get(0).shopName);

		row(list, 0).findViewById(R.id.tv_button).performClick();
		await(() -> rows(list).size() == 3);
		assertNull(server.store().find("collections", "collectIdentity", "3004"));
		// Rechecked after the removal, when the remaining rows have shifted up.
		rowsShowTheirOwnNames(list);
	}
}
