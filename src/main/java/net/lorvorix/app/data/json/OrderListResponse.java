/*
 * Holds orders parsed by OrderListRequest and OrderInfoRequest; the constructor creates an empty
 * list, so getDatas returns null only after setDatas(null).
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;

public class OrderListResponse extends CommonResponse{
	private static final long serialVersionUID = 3977198685063354511L;
	
	private ArrayList<OrderListItem> datas;

	
	public OrderListResponse()
	{
		datas = new ArrayList<OrderListItem>();
	}

	public ArrayList<OrderListItem> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<OrderListItem> datas) {
		this.datas = datas;
	}

	
}
