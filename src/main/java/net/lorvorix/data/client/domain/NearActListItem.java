package net.lorvorix.data.client.domain;

import java.io.Serializable;

/**
 * One activity of a shop near the user (passed to the shop detail screen as an extra).
 */
public class NearActListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String shopId;
	public String shopName;
	public String shopImg;
	public String shopDistance;// 米
	public String activeImg;
	public String activeTitle;
	public String activeDes;
	public String activeStartTime;
	public String activeEndTime;
	public String activeType;
	public String activeClassify;
	public String bonusNum;

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}
}
