package net.lorvorix.app.data.json;

/**
 * A follower of a shop. The fields are those of the shared bean; this adds the accessors the old
 * API's parser and the adapters use.
 */
public class ShopFansListItem extends net.lorvorix.data.share.domain.ShopFansListItem {
	private static final long serialVersionUID = 1L;

	public String getShopName() {
		return shopName;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
