/*
 * Extends the new-goods bean with a market price, a discount and its type, and a start and end
 * time, all read-only strings, so it also inherits every goods field and getter.
 */
package net.lorvorix.data.share.domain;

/**
 * 特价: one discounted goods of a shop.
 */
public class DiscountListItem extends NewGoodsListItem {
	/**
	 * Its own UID, separate from the parent's; both classes take part in the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	private String marketPrice;
	private String discount;
	private String dsctType;
	private String startTime;
	private String endTime;

	public String getMarketPrice() {
		return marketPrice;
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

	public String getEndTime() {
		return endTime;
	}
}
