package net.lorvorix.app.bean;

import java.io.Serializable;

/**
 * A shop type of the home page, kept in the local store.
 */
public class ShopType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String shopName;

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
