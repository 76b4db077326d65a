/*
 * Plain holder of string fields for a user, their shop and community, with counts kept as strings
 * and a second set of cusM-prefixed user fields.
 */
package net.lorvorix.data.client.domain;

public class CommunityBean {
	public String userId;
	public String tag;
	public String userName;
	public String userPhoto;
	public String loginName;
	public String shopId;
	public String communityId;
	public String communityName;
	public String communityMemNum;
	public String friendNum;
	public String shopFollowerNum;
	public String cusMUserId;
	public String cusMUserName;
	public String cusMUserPhoto;
	public String cusMLoginName;
}
