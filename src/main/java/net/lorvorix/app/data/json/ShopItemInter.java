/*
 * Holds one keyword-matched goods of a shop: its name, price and unit, all strings written only
 * through setters.
 */
package net.lorvorix.app.data.json;

import java.io.Serializable;

/**
 * A goods of a shop that matches the search keyword.
 */
public class ShopItemInter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String goodsName;
	private String shopPrice;
	private String goodsUnit;

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit;
	}
}
