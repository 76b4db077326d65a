/*
 * Parsed page of StoreMoreNewGoodListRequest: NewGoodsListItem entries in a list that starts
 * empty, plus hasNext.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.NewGoodsListItem;

public class StoreMoreNewGoodListResponse extends JavaCommonResponse {

	public boolean hasNext;
	public List<NewGoodsListItem> list = new ArrayList<NewGoodsListItem>();
}
