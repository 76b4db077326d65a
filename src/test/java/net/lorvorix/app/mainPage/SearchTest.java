/*
 * Searches shops from the home tab's search screen by typed keyword, empty input and hot word, and
 * searches shops and people from the community tab's popup. It also checks that deleted search
 * history stays deleted after a refresh. firstShop() and findsFromPopup() accept only exactly one
 * result, so each search must narrow to a single match.
 */
package net.lorvorix.app.mainPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.QrProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.act.SearchByKey;
import net.lorvorix.app.mainPage.act.SearchByKeyActivity;
import net.lorvorix.app.mainPage.act.SearchShopActivity;
import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.share.domain.SearchInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The home page's search with its hot words, and the community's search of shops and people.
 */
public class SearchTest extends OnMainPage {

	/**
	 * Null unless there is exactly one row, so an await on the name fails while results are
	 * missing or too many.
	 */
	private static String firstShop(Activity search) {
		List<ShopNearbyItem> shops = rows((ListView) search.findViewById(R.id.lv_infor_list_inforlist));
		return shops.size() == 1 ? shops.get(0).getShopName() : null;
	}

	@Test
	public void searchIconFindsShopsByKeywordAndHotWord() throws Exception {
		MainPageActivityNewEx1 home = tab(0);
		// The home's search icon is driven with a touch-down event, not a click, before the screen
		// it started is taken.
		home.findViewById(R.id.iv_title_setting).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		final SearchByKey search = start(started(home, SearchByKey.class));

		search.findViewById(R.id.iv_title_setting).performClick();
		// Searching with an empty box only shows this toast.
		assertEquals("请输入检索内容", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.search_edit)).setText("饺子");
		search.findViewById(R.id.iv_title_setting).performClick();
		await(() -> "德发长饺子馆".equals(firstShop(search)));

		// The hot words are the children of this layout's first child; five are awaited before one
		// is tapped.
		final ViewGroup hotWords = (ViewGroup) ((ViewGroup) search.findViewById(R.id.sub_root_lin1)).getChildAt(0);
		await(() -> hotWords.getChildCount() == 5);
		for (int i = 0; i < hotWords.getChildCount(); i++) {
			if ("鲜花".equals(((TextView) hotWords.getChildAt(i)).getText().toString())) {
				hotWords.getChildAt(i).performClick();
			}
		}
		await(() -> "花语鲜花店".equals(firstShop(search)));
	}

	@Test
	public void communitySearchesFindAShopAndAUser() throws Exception {
		login("13800000001", "123456");
		ShopFansActivity community = tab(2);
		assertEquals("老孙家泡馍", findsFromPopup(community, R.id.tv_add_shop_community, SearchShopActivity.class, "泡馍"));
		assertEquals("李晓燕", findsFromPopup(community, R.id.tv_add_friend_community, SearchByKeyActivity.class, "13800000002"));
	}

	/**
	 * Opens the community's "+" popup, taps the item, types the text into the screen it starts and
	 * gives the names found.
	 */
	private static String findsFromPopup(ShopFansActivity community, int item, Class<?> screen, String text)
			throws Exception {
		community.findViewById(R.id.iv_search).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
				.performClick();
		// No search button is tapped: only the text is set and the results awaited, so typing must
		// start the search.
		final Activity search = start(started(community, screen));
		((EditText) search.findViewById(R.id.search_edit)).setText(text);
		final List<String> names = new ArrayList<String>();
		await(() -> {
			names.clear();
			for (SearchInfo found : OnMainPage.<SearchInfo>rows((ListView) search.findViewById(R.id.lv_infor_list_inforlist))) {
				names.add(found.userName);
			}
			return names.size() == 1;
		});
		return names.get(0);
	}

	@Test
	public void deletedSearchHistoryStaysGone() throws Exception {
		// Built directly, without a login or the home tab.
		final SearchByKey search = Robolectric.buildActivity(SearchByKey.class).setup().get();
		((EditText) search.findViewById(R.id.search_edit)).setText("饺子");
		search.findViewById(R.id.iv_title_setting).performClick();
		final ViewGroup history = (ViewGroup) search.findViewById(R.id.sub_root_lin2);
		// The history entry is awaited together with the result, so there is one entry to delete.
		await(() -> "德发长饺子馆".equals(firstShop(search)) && history.getChildCount() == 1);

		search.findViewById(R.id.sub_root_delete).performClick();
		// the next answer redraws the history from what is stored
		search.onRefresh();
		// The loading dialog's static field going back to null marks the refresh as done, after
		// which the history is read.
		await(() -> QrProgressDialog.loadingDialog == null);
		assertEquals(0, history.getChildCount());
	}
}
