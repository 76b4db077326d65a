/*
 * Parsed page of StoreWelfareListRequest: WelfareListItem entries in a list that starts empty,
 * plus hasNext.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.WelfareListItem;

public class StoreWelfareListResponse extends JavaCommonResponse {

	public boolean hasNext;
	public List<WelfareListItem> list = new ArrayList<WelfareListItem>();
}
