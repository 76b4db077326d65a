/*
 * Holds one page of NearActListItem; list is public and starts empty, while hasNext is private and
 * read through isHasNext.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.client.domain.NearActListItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetNearbyActResponse extends JavaCommonResponse {

	private boolean hasNext;
	public List<NearActListItem> list = new ArrayList<NearActListItem>();

	public boolean isHasNext() {
		return hasNext;
	}
}
