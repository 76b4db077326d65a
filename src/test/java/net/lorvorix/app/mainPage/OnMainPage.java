package net.lorvorix.app.mainPage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.R;
import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.domain.ShopNearbyItem;

import org.robolectric.RuntimeEnvironment;

/**
 * The main page's screens as the program joins them: a tab of MainActivity, the screen a tap
 * starts, the rows a list shows.
 */
public abstract class OnMainPage extends OnServer {

	/**
	 * The shop's page (either copy) as the widget starts it, once its details have come.
	 */
	static <T extends Activity> T shopPage(Class<T> copy, String shopId) throws Exception {
		JSONObject shop = server.store().find("shops", "id", shopId);
		ShopNearbyItem item = JacksonUtil.readValue(new JSONObject().fluentPut("shopId", shopId)
				.fluentPut("shopName", shop.getString("name")).fluentPut("shopImg", server.baseUrl() + "img/" + shop.getString("img") + ".png")
				.toJSONString(), ShopNearbyItem.class);
		T page = start(new Intent(RuntimeEnvironment.getApplication(), copy).putExtra("shopinfo", item));
		final TextView intro = (TextView) page.findViewById(R.id.tv_intro);
		await(() -> intro.getText().length() > 0);
		return page;
	}

	/**
	 * The items of the list's rows, headers and footers left out.
	 */
	@SuppressWarnings("unchecked")
	static <T> List<T> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<T> items = new ArrayList<T>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			items.add((T) adapter.getItem(i));
		}
		return items;
	}

	/**
	 * The view of the list's row of the item, once the list has laid its rows out.
	 */
	static View row(ListView list, int item) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(list.getHeaderViewsCount() + item - list.getFirstVisiblePosition());
	}
}
