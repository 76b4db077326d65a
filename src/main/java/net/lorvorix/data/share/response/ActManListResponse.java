/*
 * A page of ActManListItem entries with hasNext. The list is exposed as a List through a getter
 * only and starts as an empty ArrayList.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.ActManListItem;

public class ActManListResponse extends JavaCommonResponse {

	public boolean hasNext;
	private List<ActManListItem> list = new ArrayList<ActManListItem>();

	public List<ActManListItem> getList() {
		return list;
	}
}
