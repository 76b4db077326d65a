/*
 * Adds a list of shops to the common reply; the list starts empty, so getShopList returns an empty
 * list when none were added.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;

/**
 * A page of shops.
 */
public class HomeShopListResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	private ArrayList<ShopItem> shopList = new ArrayList<ShopItem>();

	public ArrayList<ShopItem> getShopList() {
		return shopList;
	}
}
