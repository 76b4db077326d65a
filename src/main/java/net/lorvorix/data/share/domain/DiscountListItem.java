package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * 特价: one discounted goods of a shop.
 */
public class DiscountListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String goodId;
	private String goodsName;
	private String goodsImg;
	private String goodsDesc;
	private String shopPrice;
	private String marketPrice;
	private String goodsUnit;
	private String discount;
	private String dsctType;
	private String startTime;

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

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getGoodsUnit() {
		return goodsUnit;
	}

	public String getDiscount() {
		return discount;
	}

	public String getDsctType() {
		return dsctType;
	}

	public String getStartTime() {
		return startTime;
	}
}
