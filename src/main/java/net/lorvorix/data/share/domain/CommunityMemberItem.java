/*
 * Serializable entry for one community member: login and display names, photo, user ID, tag,
 * friend flag and check flag, all strings.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class CommunityMemberItem implements Serializable {

	private static final long serialVersionUID = 6759163208203235529L;

	public String loginName;
	public String tag;
	public String userName;
	public String userPhoto;//用户图片
	public String user_id;
	public String isFriendFlag;

	public String is_check;

}
