/*
 * Serializable line of an order: one goods item, with its count and price as strings, plus its
 * shop's id and name.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

/**
 * @describe:  订单--返回的商品对应的bean
 */
public class OrderGoodListItem implements Serializable {
	public String goodsCount;
	public String goodsPrice;
	public String goodsImg;
	public String goodsName;
	public String goodsId;
	public String shopId;
	public String shopName;
}
