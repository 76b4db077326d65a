/*
 * Wraps a CheckPaymentStatusBean created at construction, so the outer status field starts
 * non-null.
 */
package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.CheckPaymentStatusBean;

public class CheckPaymentStatusResponse extends JavaCommonResponse {

	/**
	 * status.status: "1" 账单发送中, "2" 付款中, "3" 已付款.
	 */
	public CheckPaymentStatusBean status = new CheckPaymentStatusBean();
}
