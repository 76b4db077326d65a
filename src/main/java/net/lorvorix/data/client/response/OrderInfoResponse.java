/*
 * Wraps one order detail, filled by parsing the whole reply as an OrderInfoItem.
 */
package net.lorvorix.data.client.response;

import net.lorvorix.data.client.domain.OrderInfoItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class OrderInfoResponse extends JavaCommonResponse {
	public OrderInfoItem data = new OrderInfoItem();
}
