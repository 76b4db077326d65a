/*
 * Adds a public friends list to JavaCommonResponse, holding CommunityMemberItem, the same type as
 * group members, and starting as an empty ArrayList.
 */
package lorvorix.distribution.data.json.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.share.domain.CommunityMemberItem;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * 获取好友列表
 */
public class GetFriendsListResponse extends JavaCommonResponse {

	private static final long serialVersionUID = -5039646556125648849L;

	public List<CommunityMemberItem> mFriendsList = new ArrayList<CommunityMemberItem>();

}
