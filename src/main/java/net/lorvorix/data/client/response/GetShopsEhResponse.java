/*
 * Holds a page of ShopNearbyItem read from the data text; pages is a string, and hasNext and list
 * are public besides their getters, with list starting empty.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;

import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetShopsEhResponse extends JavaCommonResponse {

	private String pages;
	public boolean hasNext;
	public ArrayList<ShopNearbyItem> list = new ArrayList<ShopNearbyItem>();

	public String getPages() {
		return pages;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public ArrayList<ShopNearbyItem> getList() {
		return list;
	}
}
