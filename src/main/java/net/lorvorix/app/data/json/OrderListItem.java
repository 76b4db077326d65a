/*
 * Holds one order as plain strings: its number, payment name, id, total and time, the shop, a
 * single goods line with its picture, name, count, price and spec, its status, and the delivery
 * address with the receiver's name and phone. Each field has its own setter and none has a getter
 * here. Numbers and times stay strings, so a reader that needs arithmetic or dates must parse them
 * itself.
 */
package net.lorvorix.app.data.json;

import java.io.Serializable;

/**
 * An order with its goods and delivery address.
 */
public class OrderListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * order_sn and id are kept as two separate strings; neither is derived from the other.
	 */
	private String order_sn;
	private String payName;
	private String id;
	private String total;
	private String addtime;
	private String shopName;
	private String shopId;
	private String goodsImage;
	private String goodsName;
	/**
	 * Count and price stay strings, and total is stored apart from them rather than computed from
	 * them here.
	 */
	private String goodsNums;
	private String goodsPrice;
	private String spec;
	private String status;
	/**
	 * The street line; province, city and country below complete the delivery address.
	 */
	private String address;
	private String province;
	private String city;
	private String country;
	private String shipName;
	private String shipPhone;

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsNums(String goodsNums) {
		this.goodsNums = goodsNums;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setShipName(String shipName) {
		this.shipName = shipName;
	}

	public void setShipPhone(String shipPhone) {
		this.shipPhone = shipPhone;
	}
}
