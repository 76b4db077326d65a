/*
 * Holds the order-save reply; all five fields stay null unless the request saw result 1.
 */
package net.lorvorix.app.data.json;

public class SupplyOrderInfoResponse extends CommonResponse {

	private static final long serialVersionUID = 7605139466644671430L;

	public String payStatus;
	public String order_sn;
	public String total;
	public String tn;
	public String goodsName;
}
