/*
 * Adds a public list of CommunityMemberItem to JavaCommonResponse, starting as an empty ArrayList
 * so parsers can append members without creating it first.
 */
package lorvorix.distribution.data.json.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.share.domain.CommunityMemberItem;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * 获取群组成员列表
 */
public class GetCommunityMemberListResponse extends JavaCommonResponse {

	private static final long serialVersionUID = 3739772131188573542L;

	public List<CommunityMemberItem> mCommunityMemberList = new ArrayList<CommunityMemberItem>();

}
