/*
 * One page of orders with paging data; pages and totalRecords are strings, hasNext is a boolean,
 * and the list starts empty.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.client.domain.OrderListBean;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetOrderListResponse extends JavaCommonResponse{
	public String pages;
	public String totalRecords;
	public boolean hasNext;
	public String extData;
	public List<OrderListBean> list = new ArrayList<OrderListBean>();
}
