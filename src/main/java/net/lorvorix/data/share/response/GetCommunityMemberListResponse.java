/*
 * One list of CommunityMemberItem entries that starts empty. Unlike the paged replies here, it has
 * no hasNext flag.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.CommunityMemberItem;

public class GetCommunityMemberListResponse extends JavaCommonResponse {

	public List<CommunityMemberItem> list = new ArrayList<CommunityMemberItem>();
}
