/*
 * Holds a shipment's logistics number, company and entries; list has no initialiser, so it starts
 * null.
 */
package net.lorvorix.data.client.response;

import java.util.List;

import net.lorvorix.data.client.domain.OrderInfoListBean;
import net.lorvorix.data.json.JavaCommonResponse;

public class OrderInfoListResponse extends JavaCommonResponse {
	public String logisticsNo;
	public String company;
	public List<OrderInfoListBean> list;
}
