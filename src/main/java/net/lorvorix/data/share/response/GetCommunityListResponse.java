/*
 * A page of CommunityItem entries. The list starts empty rather than null, and hasNext defaults to
 * false.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.CommunityItem;

public class GetCommunityListResponse extends JavaCommonResponse {

	public boolean hasNext;
	public List<CommunityItem> list = new ArrayList<CommunityItem>();
}
