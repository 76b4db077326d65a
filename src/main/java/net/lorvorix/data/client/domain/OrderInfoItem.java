/*
 * Order detail record whose ids, times, receiver, address parts, logistics and total are all
 * strings.
 */
package net.lorvorix.data.client.domain;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoItem {
	public String orderId;
	public String orderSn;
	public String userId;
	public String payTime;
	public String createTime;
	public String receiver;
	public String mobile;
	public String address;
	public String logisticsNum;
	public String totalPrice;
	public String logisticsMsg;
	/**
	 * Starts as an empty list rather than null, so the goods of a new instance can be iterated at
	 * once.
	 */
	public List<OrderGoodListItem> goodsList = new ArrayList<OrderGoodListItem>();
	public String status;
	public String city;
	public String county;
	public String province;
	
}
