/*
 * Carries one CommunityItem in mCommunityItem, created empty at construction.
 */
package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.CommunityItem;

public class CreateGroupResponse extends JavaCommonResponse {

	public CommunityItem mCommunityItem = new CommunityItem();
}
