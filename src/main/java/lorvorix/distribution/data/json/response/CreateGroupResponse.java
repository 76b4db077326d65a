/*
 * Adds one public CommunityItem to JavaCommonResponse, created with the object so it is never null
 * unless reassigned.
 */
package lorvorix.distribution.data.json.response;

import net.lorvorix.data.share.domain.CommunityItem;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * 创建群组
 */
public class CreateGroupResponse extends JavaCommonResponse {

	private static final long serialVersionUID = -5039646556125648849L;

	public CommunityItem mCommunityItem = new CommunityItem();

}
