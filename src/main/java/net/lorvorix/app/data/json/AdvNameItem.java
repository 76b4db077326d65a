/*
 * Holds one ad-list shop's id, picture and name; they are written only through the setters, as the
 * class has no getters.
 */
package net.lorvorix.app.data.json;

import java.io.Serializable;

/**
 * A shop shown in the ad list.
 */
public class AdvNameItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int shopId;
	private String shopImg;
	private String shopName;

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
