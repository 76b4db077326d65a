/*
 * Response holding a report's order, day and money values as strings, each filled through its own
 * setter.
 */
package lorvorix.distribution.data.json.response;

import net.lorvorix.app.data.json.CommonResponse;

/**
 * A shop's report: orders, days and money.
 */
public class DataReportPageResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * All three values are kept as strings, so no number parsing happens here.
	 */
	private String order;
	private String day;
	private String money;

	public void setOrder(String order) {
		this.order = order;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
