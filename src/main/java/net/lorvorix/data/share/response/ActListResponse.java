/*
 * Reply holding a page of ActListItem entries. list starts as an empty ArrayList rather than null,
 * and hasNext defaults to false.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.ActListItem;

public class ActListResponse extends JavaCommonResponse {

	public boolean hasNext;
	private ArrayList<ActListItem> list = new ArrayList<ActListItem>();

	public ArrayList<ActListItem> getList() {
		return list;
	}
}
