/*
 * Read-only goods bean: each field has a getter and no setter in this class, and prices such as
 * shopPrice are kept as text, so callers parse them before doing arithmetic.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * 新品: one new goods of a shop.
 */
public class NewGoodsListItem implements Serializable {
	/**
	 * DiscountListItem extends this class, so these fields are part of its serialized form too.
	 */
	private static final long serialVersionUID = 1L;

	private String goodId;
	private String goodsName;
	private String goodsImg;
	private String goodsDesc;
	private String shopPrice;
	private String goodsUnit;

	public String getGoodId() {
		return goodId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public String getGoodsUnit() {
		return goodsUnit;
	}
}
