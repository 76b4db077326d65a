/*
 * Parsed page of StoreMoreGoodListRequest. Its list field is named List, with a capital letter,
 * unlike the list fields of the other replies.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.DiscountListItem;

public class StoreMoreGoodListResponse extends JavaCommonResponse {

	public boolean hasNext;
	public List<DiscountListItem> List = new ArrayList<DiscountListItem>();
}
