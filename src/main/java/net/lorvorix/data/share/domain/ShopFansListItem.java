/*
 * Serializable follower of a shop, combining the user's identity, phone and photo, the shop's
 * name, address, image and ID, and the user's community details.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class ShopFansListItem implements Serializable {

	public String loginName;
	public String shopName;
	public String shopAddress;
	public String userPhone;
	public String communityName;
	public String communityMemNum;
	public String communityOwnerName;
	public String userId;
	public String shopId;
	public String userName;
	public String shopImg;
	public String communityId;
	public String userPhoto;
	public String tag;
	public String isCheck;

}
