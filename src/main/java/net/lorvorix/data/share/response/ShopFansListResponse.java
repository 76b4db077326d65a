/*
 * A page of ShopFansListItem entries. The public list starts empty, and hasNext defaults to false.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.ShopFansListItem;

public class ShopFansListResponse extends JavaCommonResponse {

	public boolean hasNext;
	public List<ShopFansListItem> list = new ArrayList<ShopFansListItem>();
}
