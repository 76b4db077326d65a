/*
 * Holds one shop of a list as read-only values, each kept as a String, including the coordinates,
 * the distance and the shipping flag. Only getters are declared, one for each field.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

/**
 * One shop of a shop list (passed to the shop detail screen as an extra).
 */
public class ShopNearbyItem implements Serializable {
	/**
	 * A fixed version id lets instances serialized with a compatible set of fields be read back.
	 */
	private static final long serialVersionUID = 1L;

	private String shopId;
	private String shopName;
	private String shopImg;
	private String shopDesc;
	private String shopAddress;
	private String shopTel;
	private String shopDistance;
	private String shopActiveType;
	private String longitude;
	private String latitude;
	private String isShipping;
	private String shippingDes;

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopImg() {
		return shopImg;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public String getShopTel() {
		return shopTel;
	}

	public String getShopDistance() {
		return shopDistance;
	}

	public String getShopActiveType() {
		return shopActiveType;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getIsShipping() {
		return isShipping;
	}

	public String getShippingDes() {
		return shippingDes;
	}
}
