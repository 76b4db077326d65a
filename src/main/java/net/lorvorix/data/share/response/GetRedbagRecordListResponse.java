/*
 * A page of RedBagListItem entries. The list starts as an empty ArrayList, and hasNext defaults to
 * false.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.RedBagListItem;

public class GetRedbagRecordListResponse extends JavaCommonResponse {

	public boolean hasNext;
	public List<RedBagListItem> list = new ArrayList<RedBagListItem>();
}
