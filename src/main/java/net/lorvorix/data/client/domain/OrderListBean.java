/*
 * Serializable summary row of an order showing one goods item; status is held both as text and as
 * statusCode, and all prices are strings.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

public class OrderListBean implements Serializable {
	public String orderId;
	public String orderSn;
	public String status;
	public String statusCode;
	public String shopId;
	public String shopName;
	public String goodsName;
	public String goodsImg;
	public String goodsCount;
	public String goodsPrice;
	public String goodsOldPrice;
	public String orderTotalPrice;
}
